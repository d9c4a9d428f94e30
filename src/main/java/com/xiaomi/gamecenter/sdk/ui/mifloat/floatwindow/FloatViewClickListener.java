/*
 * Passes clicks on a MiFloatView to its float listener's onFloatClick. A click is dropped while
 * the view is animating, when its status is NOTHING_CAN_DO, or when no float listener is set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscation.strings.runtime.StringTools.StringDecoder.StringDecoder2;

public class FloatViewClickListener implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	public final MiFloatView view;
	
	public FloatViewClickListener(MiFloatView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		// The log line is written before any check, so a dropped click is still logged, possibly
		// showing a null listener.
		Logger.d(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 80) 
				+ MiFloatView.getFloatListener(view));
		// The animating flag is set and cleared by DisableAnimationListener.
		if(MiFloatView.isAnimating(view))
			return;
		if(view.status != MiFloatView.STATUS.NOTHING_CAN_DO && MiFloatView.getFloatListener(view) != null){
			MiFloatView.getFloatListener(view).onFloatClick();
		}
	}
}
