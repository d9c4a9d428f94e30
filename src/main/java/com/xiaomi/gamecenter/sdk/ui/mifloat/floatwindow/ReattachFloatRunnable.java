/*
 * Detaches the manager's float view from the container and adds it back with the current
 * screenBounds width and height. It then rebinds the view's listener to the manager's float view
 * listener. Finally it replaces any pending message 1008 with one delayed by 500 ms.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscation.strings.runtime.StringTools.StringDecoder.StringDecoder2;

/**
 * Re-adds the float view to the container, sized to the screen bounds.
 */
public class ReattachFloatRunnable implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;

	public final MiFloatManager manager;
	
	public ReattachFloatRunnable(MiFloatManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		MiFloatManager.getContainer(manager).removeView(MiFloatManager.getFloatView(manager));
		// Bounds are read when the runnable runs, so the view takes whatever screenBounds holds at
		// that moment.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(manager.screenBounds.width, manager.screenBounds.height);
		// removeView only detaches from this container; if the view still has another parent, this
		// is logged and the addView below throws IllegalStateException.
		if (MiFloatManager.getFloatView(manager).getParent() != null) {
			Logger.e(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 49));
		}
		 
		MiFloatManager.getContainer(manager).addView(MiFloatManager.getFloatView(manager), params);

		MiFloatManager.getFloatView(manager).setListener(MiFloatManager.getFloatViewListener(manager));
		MiFloatManager.getHandler(manager).removeMessages(1008);
		// Removing first keeps at most one 1008 pending, firing 500 ms after the latest run.
		MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1008, 500L);
	}
}
