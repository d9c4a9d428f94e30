// Stand-in for the analytics SDK's ad action: an action that also carries the ad's monitor URLs,
// which the tracker calls when it tracks the action.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    private final List<String> monitors = new ArrayList<>();

    AdAction(String name) {
        super(name);
    }

    public AdAction addAdMonitor(List<String> urls) {
        if (urls != null) {
            monitors.addAll(urls);
        }
        return this;
    }

    List<String> getAdMonitors() {
        return monitors;
    }
}
