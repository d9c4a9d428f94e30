/*
 * Returns one id per install by trying the cached field, then the stored preference, and only when
 * both are empty making a random UUID that is written back; the method is synchronized, so two
 * threads racing on the first call cannot each make a different id.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import java.util.UUID;

/** The id of this installation: made once, then kept in the SDK's preferences. */
public class IdManager {
    private static final IdManager INSTANCE = new IdManager();
    private String instanceId;

    public static IdManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getInstanceId() {
        if (TextUtils.isEmpty(instanceId)) {
            instanceId = PreferenceUtil.getString("instance_id");
            if (TextUtils.isEmpty(instanceId)) {
                instanceId = UUID.randomUUID().toString();
                PreferenceUtil.putString("instance_id", instanceId);
            }
        }
        return instanceId;
    }
}
