/*
 * Carries an order between the pay code and SyncManager's store as plain fields that toMap turns
 * into a string map and the map constructor turns back. A new order starts with empty texts, zero
 * numbers and statusCode 1, so it counts as unpaid until setStatusCode says otherwise.
 */
package app.ui.dialog;

import java.util.HashMap;

/**
 * One pay order as the pay code passes it around: the fee point (pageKey), its price (retryCount), the pay type
 * (pageOffset), the goods' description (keyword), the game's own data (footer), the count (zoomLevel), the order
 * number (title), the trade id the pay service gives (contentType) and the pay state (statusCode: 0 paid or
 * delivered, 1 not paid or not delivered, 2 given up).
 */
public class ViewConfig {
    /**
     * These key names are shared by toMap and the map constructor; renaming one stops orders
     * already kept in the store from being read back.
     */
    public static final String PAGE_KEY = "pageKey";
    public static final String RETRY_COUNT = "retryCount";
    public static final String PAGE_OFFSET = "pageOffset";
    public static final String KEYWORD = "keyword";
    public static final String FOOTER = "footer";
    private static final String ZOOM_LEVEL = "zoomLevel";
    private static final String TITLE = "title";
    private static final String CONTENT_TYPE = "contentType";
    private static final String STATUS_CODE = "statusCode";

    private int pageKey;
    private int retryCount;
    private int pageOffset;
    private String keyword = "";
    private String footer = "";
    private int zoomLevel;
    private String title = "";
    private String contentType = "";
    private int statusCode = 1;

    public ViewConfig() {
    }

    /** An order from its map form (see toMap); absent or unreadable numbers are 0. */
    public ViewConfig(HashMap<String, String> map) {
        pageKey = number(map.get(PAGE_KEY));
        retryCount = number(map.get(RETRY_COUNT));
        pageOffset = number(map.get(PAGE_OFFSET));
        keyword = text(map.get(KEYWORD));
        footer = text(map.get(FOOTER));
        zoomLevel = number(map.get(ZOOM_LEVEL));
        title = text(map.get(TITLE));
        contentType = text(map.get(CONTENT_TYPE));
        // An absent status gives 1, so an entry saved without one is not taken as delivered; a
        // present value is parsed, so "0" gives 0.
        statusCode = map.containsKey(STATUS_CODE) ? number(map.get(STATUS_CODE)) : 1;
    }

    public static HashMap<String, String> toMap(ViewConfig config) {
        HashMap<String, String> map = new HashMap<>();
        // Numbers are written in decimal, so a round trip keeps them: pageKey 5 becomes "5" and
        // number reads it back as 5.
        map.put(PAGE_KEY, String.valueOf(config.pageKey));
        map.put(RETRY_COUNT, String.valueOf(config.retryCount));
        map.put(PAGE_OFFSET, String.valueOf(config.pageOffset));
        map.put(KEYWORD, config.keyword);
        map.put(FOOTER, config.footer);
        map.put(ZOOM_LEVEL, String.valueOf(config.zoomLevel));
        map.put(TITLE, config.title);
        map.put(CONTENT_TYPE, config.contentType);
        map.put(STATUS_CODE, String.valueOf(config.statusCode));
        return map;
    }

    private static int number(String value) {
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12; "12a" or a value beyond int
            // range such as "3000000000" throws NumberFormatException and gives 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(String value) {
        // Turns an absent key into an empty field, so the text getters never return null for a
        // map-built order.
        return value == null ? "" : value;
    }

    public int getPageKey() {
        return pageKey;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getFooter() {
        return footer;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
