/*
 * Abstract base for analytics plugins. It covers application and activity lifecycle, custom
 * events, payments and virtual currency, item use and rewards, level progress, page views, sign-in
 * and player properties. Every method is abstract with no body, so a subclass must implement all
 * of them, even those it has no use for.
 */
package app.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/** A game-analytics plugin that com.oi.tracker.AnalyticsTracker loads by the class name its XML config gives. */
public abstract class TrackerPlugin {

    public abstract void init(Context context);

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context context, String event);

    public abstract void event(Context context, String event, String label);

    /**
     * The attribute overloads take HashMap rather than Map, so callers must pass that concrete
     * type.
     */
    public abstract void event(Context context, String event, HashMap<String, String> map);

    /**
     * Same attributes as the map event overload, plus an int measure.
     */
    public abstract void eventValue(Context context, String event, HashMap<String, String> map, int value);

    /**
     * One overload takes money and coin totals; the other names an item with a count and unit
     * price. Both carry an int source whose meaning is set by callers.
     */
    public abstract void pay(double money, double coin, int source);

    public abstract void pay(double money, String item, int number, double price, int source);

    public abstract void buy(String item, int number, double price);

    public abstract void use(String item, int number, double price);

    /**
     * Like pay, bonus comes as a coin amount or as an item with count and price, tagged with an
     * int trigger.
     */
    public abstract void bonus(double coin, int trigger);

    public abstract void bonus(String item, int number, double price, int trigger);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String reason);

    public abstract void failLevel(String level, String reason);

    public abstract void onPageStart(String page);

    public abstract void onPageEnd(String page);

    public abstract void profileSignIn(String userId);

    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();

    public abstract void setAccountId(String accountId);

    /**
     * A Context plus a list of event names, handed over together in one call.
     */
    public abstract void setFirstLaunchEvent(Context context, List<String> events);

    /**
     * Takes the OpenGL ES GL10 interface that Android passes to renderers; what to do with it is
     * left to each plugin.
     */
    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setPlayerLevel(int level);

    /**
     * Common parameters arrive as a Map with Object values. Custom ones arrive as one String,
     * whose format each plugin and its callers must agree on.
     */
    public abstract void trackCommonParameter(Map<String, Object> params);

    public abstract void trackCustomParameter(String params);
}
