// Stand-in for the float ball's menu (a screen of the game SDK not in this project): it keeps the last
// message and its size.
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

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
        return 0;
    }

    public int getMenuHeight() {
        return 0;
    }

    public void updateMessage(MiMsgEntity msg) {
        message = msg;
    }

    public void onExit() {
        message = null;
    }
}
