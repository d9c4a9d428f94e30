// Stand-in for the tracking SDK's numbered step event.
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackNumBean {
    public final int num;
    public final String step;
    public final String eventType;
    public final String exStack;

    private OneTrackNumBean(Builder b) {
        num = b.num;
        step = b.step;
        eventType = b.eventType;
        exStack = b.exStack;
    }

    @Override
    public String toString() {
        return "num " + num + (step == null ? "" : " step " + step);
    }

    public static class Builder {
        private int num;
        private String step;
        private String eventType;
        private String exStack;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder step(String step) {
            this.step = step;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder exStack(String exStack) {
            this.exStack = exStack;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
