// Stand-in for a platform notice's settings.
package com.xiaomi.gamecenter.sdk.protocol.result;

public class NoticeConfig {
    private final String id;
    private final int type;

    public NoticeConfig(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
