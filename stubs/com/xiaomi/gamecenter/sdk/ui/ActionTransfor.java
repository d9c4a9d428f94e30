// Stand-in for the game SDK's hand-over to its own screens: the data a screen gets and answers with.
package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;

public class ActionTransfor {
    public interface ActionCallback {
        void onActionResult(DataAction result);
    }

    public static class DataAction {
        public Bundle bundle = new Bundle();
        public int resultCode;
    }
}
