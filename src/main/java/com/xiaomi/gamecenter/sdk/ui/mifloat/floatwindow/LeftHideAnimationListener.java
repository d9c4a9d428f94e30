/*
 * Counterpart of the right-hide listener for the left edge. The status switches to LEFT_HIDE when
 * the animation starts, and the end callback only logs. The icon is not changed here.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscation.strings.runtime.StringTools.StringDecoder.StringDecoder2;

public class LeftHideAnimationListener implements Animation.AnimationListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiFloatView view;
	
	public LeftHideAnimationListener(MiFloatView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Set at the start rather than the end, so any status check made during the slide already
		// sees LEFT_HIDE.
		view.status = MiFloatView.STATUS.LEFT_HIDE;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// If PatchProxy handles the call, even the log line is skipped.
		if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1314, new Class[]{Animation.class}, Void.TYPE).isSupported) {
			return;
		}
		Logger.d(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 99));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
