/*
 * Locks a MiFloatView for the length of an animation and unlocks it afterwards. On start it marks
 * the view as animating, sets its status to DISABLE and turns off enabled and clickable. On end it
 * re-enables the view, clears the animating flag, sets the status back to NORMAL, tells the view's
 * float listener that the animation finished and clears the background. Repeats do nothing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscation.strings.runtime.StringTools.StringDecoder.BaseSdk;
import obfuscation.strings.runtime.StringTools.StringDecoder.StringDecoder2;

public class DisableAnimationListener implements Animation.AnimationListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiFloatView view;
	
	public DisableAnimationListener(MiFloatView view) {
		this.view = view;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		// When PatchProxy.proxy reports the call as supported, the body is skipped, so none of the
		// state changes below happen.
		if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).isSupported) {
			return;
		}
		Logger.i(MiFloatView.getLogTag(), BaseSdk.decode(new byte[]{}, 244));
		// Set first because FloatViewClickListener checks isAnimating before anything else, so
		// clicks are dropped for the whole animation.
		MiFloatView.setAnimating(view, true);
		view.status = MiFloatView.STATUS.DISABLE;
		view.setEnabled(false);
		view.setClickable(false);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).isSupported) {
			return;
		}
		Logger.i(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 106));
		view.setEnabled(true);
		MiFloatView.setAnimating(view, false);
		view.status = MiFloatView.STATUS.NORMAL;
		// The float listener is told only after the status is back to NORMAL, so it sees the view
		// in its settled state.
		MiFloatView.getFloatListener(view).onAnimationFinished();
		// Colour 0 is fully transparent.
		view.setBackgroundColor(0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
