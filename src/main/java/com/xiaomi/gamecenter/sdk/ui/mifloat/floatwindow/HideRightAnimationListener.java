/*
 * Follows the float view as it slides out on the right edge. The status becomes RIGHT_HIDE as soon
 * as the animation starts. When it ends, the icon is switched to a drawable looked up by name, but
 * only if the icon view is visible at that moment. Repeats do nothing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import obfuscation.strings.runtime.StringTools.StringDecoder.BaseSdk;
import obfuscation.strings.runtime.StringTools.StringDecoder.StringDecoder2;

public class HideRightAnimationListener implements Animation.AnimationListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiFloatView view;
	
	public HideRightAnimationListener(MiFloatView view) {
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).isSupported) {
			return;
		}
		
		// Swap the icon only while it is shown
		if (MiFloatView.getIconView(view).getVisibility() == View.VISIBLE) {
			// The drawable id is resolved by name at run time through ResourceUtils and not from a
			// compiled resource field.
			int res_id = ResourceUtils.getDrawableId(view.getContext(), BaseSdk.decode(new byte[]{}, 108));
			MiFloatView.getIconView(view).setImageResource(res_id);
		}
		
		Logger.d(MiFloatView.getLogTag(),StringDecoder2.decode(new byte[]{}, 61));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {
		// This callback has no PatchProxy check, so the status change always runs.
		view.status = MiFloatView.STATUS.RIGHT_HIDE;
	}
}
