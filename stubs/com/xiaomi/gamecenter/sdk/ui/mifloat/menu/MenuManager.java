// Stand-in for the float ball's menu (a screen of the game SDK not in this project): it keeps the last
// message and gives the menu panel's size (200 x 120 dp).
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.res.Resources;

import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

public final class MenuManager {
    private static final MenuManager INSTANCE = new MenuManager();
    private MiMsgEntity message;

    private MenuManager() {
    }

    public static MenuManager getInstance() {
        return INSTANCE;
    }

    public int getMenuWidth() {
        return (int) (200 * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getMenuHeight() {
        return (int) (120 * Resources.getSystem().getDisplayMetrics().density);
    }

    public void updateMessage(MiMsgEntity msg) {
        message = msg;
    }

    public void onExit() {
        message = null;
    }
}
