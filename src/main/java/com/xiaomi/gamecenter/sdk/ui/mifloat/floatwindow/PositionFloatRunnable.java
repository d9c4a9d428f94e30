/*
 * Opens the menu beside the float view. It clears handler messages 1000, 1012 and 1001 and posts a
 * fresh 1000, then refreshes the float view and cancels its hide. It then works out left and top
 * margins that keep the menu inside manager.screenBounds. The mask view and then the menu view are
 * re-added to the container, the menu is marked as showing, and a report is sent. Any exception is
 * caught and printed, so a failure leaves the earlier steps in effect.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import obfuscation.strings.runtime.StringTools.StringDecoder.BaseSdk;

public class PositionFloatRunnable implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiFloatManager manager;
	public final View menuView;
	public final MiFloatView floatView;
	
	public PositionFloatRunnable(MiFloatManager manager, MiFloatView floatView, View menu) {
		this.manager = manager;
		this.floatView = floatView;
		this.menuView = menu;
	}
	
	@Override
	public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		try {
			MiFloatManager.getHandler(manager).removeMessages(1000);
			MiFloatManager.getHandler(manager).removeMessages(1012);
			MiFloatManager.getHandler(manager).removeMessages(1001);
			// Because 1000 is removed first, exactly one fresh 1000 is queued by this run.
			MiFloatManager.getHandler(manager).sendEmptyMessage(1000);

			int menuWidth = MenuManager.getInstance().getMenuWidth();
			int menuHeight = MenuManager.getInstance().getMenuHeight();
			
			floatView.refreshView();
			floatView.cancelHide();

			int floatX = floatView.getFloatX();
			int floatY = floatView.getFloatY();
			int floatWidth = floatView.getFloatWidth();
			floatView.getFloatHeight();

			FloatBounds screenBounds = manager.screenBounds;
			
			int newX, newY;
			
			// Put the menu on the side of the float view, kept inside the screen
			if (floatX + floatWidth / 2 < screenBounds.width / 2 && !floatView.isOnRightSide()) {
				// Example: screen width 1080, float at x 0 and 100 wide: its centre 50 is below
				// 540 and it is not on the right side, so the menu starts at x 100, just past the
				// float.
				newX = floatWidth;
			} else {
				// The menu ends floatWidth short of the right screen edge; with width 1080, float
				// 100 and menu 400, newX is 580.
				newX = screenBounds.width - floatWidth - menuWidth;
			}
			// With screen height 1920 and menu height 600, floatY 1200 gives 1800, below 1920, so
			// the menu stays level with the float; floatY 1400 gives 2000, so newY becomes 1320
			// and the menu's bottom meets the screen bottom.
			if (screenBounds.height > floatY + menuHeight) {
				newY = floatY;
			} else {
				newY = screenBounds.height - menuHeight;
			}

			ViewUtils.removeFromParent(this.menuView);
			// The menu gets exactly menuWidth by menuHeight and is placed by its left and top
			// margins.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(menuWidth, menuHeight);
			layoutParams.leftMargin = newX;
			layoutParams.topMargin = newY;

			Logger.d(MiFloatManager.getTag(), BaseSdk.decode(new byte[]{}, 120) + newX + BaseSdk.decode(new byte[]{}, 27) + newY);
			ViewUtils.removeFromParent(MiFloatManager.getMaskView(manager));
			// The mask is added before the menu so the menu draws above it.
			MiFloatManager.getContainer(manager).addView(MiFloatManager.getMaskView(manager));
			MiFloatManager.getContainer(manager).addView(menuView, layoutParams);
			MiFloatManager.setMenuShowing(manager, true);

			// A second refresh runs through the manager's static mFloatView after the menu is in
			// place.
			MiFloatManager.mFloatView.refreshView();
			MiFloatDataReport.b();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
