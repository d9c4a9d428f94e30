/*
 * Holder for a view's size and touch coordinates in pixels; MonitorReporter converts them to dp
 * when filling URL macros.
 */
package ads.analytics;

public class TrackingParams {
    public int width;
    public int height;
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int viewX;
    public int viewY;
    public int offsetX;
    public int offsetY;
    public int touchX;
    public int touchY;
}
