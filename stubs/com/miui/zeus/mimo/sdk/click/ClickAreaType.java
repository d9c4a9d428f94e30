// Stand-in for the ad SDK's click-area type: which part of an ad view was clicked. A view carries
// its area's tag (see getTag), and typeOf turns a tag back into the area.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_PICTURE("picture", "picture"),
    TYPE_VIDEO("video", "video"),
    TYPE_BUTTON("button", "action button"),
    TYPE_SUMMARY("summary", "summary"),
    TYPE_BRAND("brand", "brand"),
    TYPE_ICON("icon", "app icon"),
    TYPE_ADMARK("admark", "ad mark"),
    TYPE_COUNTDOWN("countdown", "countdown"),
    TYPE_FORWARD("forward", "forward arrow"),
    TYPE_OTHER("other", "other area");

    private final String tag;
    private final String describe;

    ClickAreaType(String tag, String describe) {
        this.tag = tag;
        this.describe = describe;
    }

    public String getTag() {
        return tag;
    }

    public String getDescribe() {
        return describe;
    }

    /** The area whose tag (or name) is given; TYPE_OTHER when none matches. */
    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.tag.equals(tag) || type.name().equals(tag)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }
}
