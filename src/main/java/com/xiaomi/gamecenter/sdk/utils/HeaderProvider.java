/*
 * Only delegates: each time the data SDK asks for a refresh, ReportData.initHeader runs on that
 * same call.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/** Refreshes ReportData's header before the data SDK sends an event. */
class HeaderProvider implements DataSDK.HeaderCallback {
    @Override
    public void onRefreshHeader() {
        ReportData.initHeader();
    }
}
