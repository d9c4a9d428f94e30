/*
 * Builds and shows a tip overlay through the MiFloatManager. The tip layout is inflated once and
 * cached in the manager, then detached from any old parent. A new full-screen background view goes
 * into the manager's container, followed by the tip view. The checkbox, close and back buttons are
 * wired up, a frame animation starts on one image, and pending handler messages 1000 and 1012 are
 * removed. As it changes views, it has to run on the thread that owns them.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import obfuscation.strings.runtime.StringTools.StringDecoder.BaseSdk;
import obfuscation.strings.runtime.StringTools.StringDecoder.StringDecoder2;

public class MenuSetupRunnable implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiFloatManager manager;
	
	
	public MenuSetupRunnable(MiFloatManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Inflated only on first use; later runs reuse the cached tip view.
		if (MiFloatManager.getTipView(manager) == null) {
			MiFloatManager.setTipView(manager, LayoutInflater.from(MiFloatManager.getContext(manager)).inflate(
					ResourceUtils.getLayoutId(MiFloatManager.getContext(manager), BaseSdk.decode(new byte[]{}, 168)),
					null));
		}
		
		// The cached tip may still be attached from an earlier run, and addView throws
		// IllegalStateException for a child that already has a parent.
		ViewUtils.removeFromParent(MiFloatManager.getTipView(manager));
		// Full-screen view placed under the tip view
		View mFullScreenView = new View(MiFloatManager.getContext(manager));
		mFullScreenView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mFullScreenView.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(manager), BaseSdk.decode(new byte[]{}, 79)));
		// Touches on the background go to FullScreenTouchListener, which is handed this runnable.
		mFullScreenView.setOnTouchListener(new FullScreenTouchListener(this));
		
		// A later child draws on top, so swapping this call with the next one would hide the tip
		// behind the background.
		MiFloatManager.getContainer(manager).addView(mFullScreenView);
		
		MiFloatManager.getContainer(manager).addView(MiFloatManager.getTipView(manager));
		int checkbox_id = ResourceUtils.getViewId(MiFloatManager.getContext(manager), BaseSdk.decode(new byte[]{}, 22));
		CheckBox remindCheckBox = (CheckBox) MiFloatManager.getTipView(manager).findViewById(checkbox_id);
		remindCheckBox
				.setChecked(false);
		remindCheckBox.setOnClickListener(new RemindCheckClickListener(this));

		int close_id = ResourceUtils.getViewId(MiFloatManager.getContext(manager), StringDecoder2.decode(new byte[]{}, 174));
		View closeBtn = MiFloatManager.getTipView(manager).findViewById(close_id);
		// The close and back listeners get the background view made in this run, since a new one
		// is created each time.
		closeBtn.setOnClickListener(new CloseClickListener(this, mFullScreenView));
		
		
		int back_id = ResourceUtils.getViewId(MiFloatManager.getContext(manager), BaseSdk.decode(new byte[]{}, 206));
		View selBackBtn = MiFloatManager.getTipView(manager).findViewById(back_id);
		selBackBtn.setOnClickListener(new BackClickListener(this, mFullScreenView, remindCheckBox));
		
		
		int useVID = ResourceUtils.getViewId(MiFloatManager.getContext(manager), StringDecoder2.decode(new byte[]{}, 107));
		ImageView useBtn = (ImageView)MiFloatManager.getTipView(manager).findViewById(useVID);
		int useAnimRes = ResourceUtils.getDrawableId(MiFloatManager.getContext(manager), StringDecoder2.decode(new byte[]{}, 193));
		useBtn.setImageResource(useAnimRes);
		// The cast requires the named drawable to be an AnimationDrawable; any other type throws
		// ClassCastException here.
		AnimationDrawable useAnimation = (AnimationDrawable) useBtn.getDrawable();
		useAnimation.start();
		// Only messages already queued with these what codes are dropped; messages posted later
		// are still handled.
		MiFloatManager.getHandler(manager).removeMessages(1000);
		MiFloatManager.getHandler(manager).removeMessages(1012);
	}
}
