// Stand-in for the tracking SDK's page event.
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackEventBean {
    public final String curpageName;
    public final String curpageId;
    public final String curpageEventName;
    public final String curpageEventId;

    private OneTrackEventBean(Builder b) {
        curpageName = b.curpageName;
        curpageId = b.curpageId;
        curpageEventName = b.curpageEventName;
        curpageEventId = b.curpageEventId;
    }

    @Override
    public String toString() {
        return "page " + curpageName + " " + curpageId + " " + curpageEventName;
    }

    public static class Builder {
        private String curpageName;
        private String curpageId;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String v) {
            curpageName = v;
            return this;
        }

        public Builder curpageId(String v) {
            curpageId = v;
            return this;
        }

        public Builder curpageEventName(String v) {
            curpageEventName = v;
            return this;
        }

        public Builder curpageEventId(String v) {
            curpageEventId = v;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
