/*
 * An immutable value: all ten fields are set once in the constructor and only read through
 * getters. toString lists every field, and null ones print as "null".
 */
package app.sdk.bridge;

/**
 * An ad's outcome for the game (posted on EventBus): event type 0 is a click, 3 the result of opening (error code 0 = shown).
 */
public class AdEvent {
    private final String adId;
    private final int eventType;
    /**
     * Read with eventType. For example, a failed open is type 3 with a nonzero code and its
     * message in errorMessage.
     */
    private final int errorCode;
    private final String errorMessage;
    private final String adType;
    private final String platform;
    private final String positionName;
    private final String adSid;
    private final String scene;
    private final String price;

    /**
     * Seven of the ten arguments are Strings in a row, so swapping two of them, such as
     * positionName and adSid, still compiles.
     */
    public AdEvent(String adId, int eventType, int errorCode, String errorMessage, String adType, String platform,
                   String positionName, String adSid, String scene, String price) {
        this.adId = adId;
        this.eventType = eventType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.adType = adType;
        this.platform = platform;
        this.positionName = positionName;
        this.adSid = adSid;
        this.scene = scene;
        this.price = price;
    }

    public String getAdId() {
        return adId;
    }

    public int getEventType() {
        return eventType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getAdType() {
        return adType;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getAdSid() {
        return adSid;
    }

    public String getScene() {
        return scene;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "AdEvent{adId=" + adId + ", eventType=" + eventType + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage
                + ", adType=" + adType + ", platform=" + platform + ", positionName=" + positionName + ", adSid=" + adSid
                + ", scene=" + scene + ", price=" + price + "}";
    }
}
