/*
 * Loads analytics plugins by reflection from class names found in XML config entries, then fans
 * events, payments and activity lifecycle calls out to them. applicationOnCreate stores the
 * Application, fills two static class-name lists through readPluginConfig and loads the app
 * classes at once. init later loads the init classes, only on its first call. Calling init before
 * applicationOnCreate finds an empty list and a null Application. Lifecycle methods notify plugins
 * first and TrackerManager second. Events also reach TrackerManager and EventStore.
 */
package analytics.sdk.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evnotia.akxnsy;
import com.zendanor.epjqgq;

import app.base.Singleton;
import app.config.PromoConfig;
import app.device.util.ConfigReader;
import app.sdk.core.util.log.Logger2;
import app.device.util.PrefsStore;

import analytics.runtime.support.text.decode.StringDecoder;
import analytics.runtime.support.text.decode.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PluginManager extends Singleton {

    /**
     * Set by both application callbacks and null until one runs. It is passed to plugin init and
     * used as the context for events.
     */
    private Application application = null;
    /**
     * Set before any setup work, so a step that throws is not retried on a later init call.
     */
    private boolean initialized = false;

    /**
     * Returned by getActiveFlag only when reading the configured value throws.
     */
    private int activeFlag = 0;

    /**
     * Both lists are static, filled by readPluginConfig after it clears them, and never hold
     * duplicates. The init list is loaded by init, the app list by applicationOnCreate.
     */
    private static final List<String> initClassNames = new ArrayList<>();
    private static final List<String> appClassNames = new ArrayList<>();

    /**
     * Holds only AnalyticsPlugin instances whose init returned true. App-class plugins come first,
     * then init-class plugins, each in config order.
     */
    private final List<AnalyticsPlugin> plugins = new ArrayList<>();

    public static PluginManager getInstance() {
        return (PluginManager) Singleton.getInstance(PluginManager.class);
    }

    private void loadInitClasses() {
        for (String cls : initClassNames) {
            loadPluginClass(cls);
        }
    }

    // Instantiates the named class; analytics plugins are kept if their init succeeds.
    private boolean loadPluginClass(String clsName) {
        if (clsName == null) return false;
        Logger2.e(StringDecoder.decode(new byte[]{}, 110), clsName);

        try {
            Class<AnalyticsPlugin> baseClass = AnalyticsPlugin.class;

            Class c = Class.forName(clsName);

            if (baseClass.isAssignableFrom(c)) {
                AnalyticsPlugin plugin = (AnalyticsPlugin) c.newInstance();

                // A plugin whose init returns false is dropped, but the method still returns true.
                if (plugin.init(this.application)) {
                    plugins.add(plugin);
                }

                return true;
            } else if (ApplicationPlugin.class.isAssignableFrom(c)) {
                ApplicationPlugin applicationPlugin = (ApplicationPlugin) c.newInstance();

                // The initWith result is not checked, and the instance is not kept.
                applicationPlugin.initWith(this.application);

                return true;
            }
        } catch (Exception e) {
            // Missing classes, absent no-arg constructors and exceptions from init give false, and
            // later classes still load. Only Exception is caught, so an Error such as one from a
            // static initializer reaches the caller.
            e.printStackTrace();
        }

        return false;
    }

    private void readPluginConfig() {
        initClassNames.clear();
        appClassNames.clear();

        // The lists are cleared before this early return, so with no Application nothing will
        // load.
        if (this.application == null) return;

        String key = null;
        List<String> items = null;

        try {
            // Any failure getting the key or reading entries aborts parsing and leaves both lists
            // empty.
            key = akxnsy.getConfigValue(StringDecoder.decode(new byte[]{}, 210));

            byte[] logTab = new byte[]{};
            Logger2.d(StringDecoder.decode(logTab, 44), StringDecoder.decode(new byte[]{}, 104) + key);

            items = ConfigReader.readConfig(this.application, key);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        final String TAG = StringDecoder2.decode(new byte[]{}, 219);
        try {
            // If readConfig returned null, this size call throws. The catch below absorbs it, and
            // the lists stay empty.
            Logger2.i(TAG, StringDecoder.decode(new byte[]{}, 84) + items.size());

            // Each item is a separate XML document. A parse error in one ends the loop, keeping
            // names already added but skipping later items.
            for (int i = 0; i < items.size(); i++) {
                String xml = items.get(i).toString();

                Document doc = null;

                DocumentBuilderFactory docBuilderFactory;
                DocumentBuilder docBuilder;
                docBuilderFactory = DocumentBuilderFactory.newInstance();
                try {
                    // Keep external entities from being resolved
                    docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // the parser does not support these features
                }
                docBuilder = docBuilderFactory.newDocumentBuilder();
                // getBytes uses the platform default charset.
                doc = docBuilder.parse(new ByteArrayInputStream(xml.getBytes()));

                Element root = doc.getDocumentElement();

                if (root != null) {
                    Element element = null;

                    final String initTag = StringDecoder2.decode(new byte[]{}, 179);
                    // Only the first matching element in each document counts. Its whole text
                    // content is used as the class name.
                    element = (Element) root.getElementsByTagName(initTag).item(0);
                    if (element != null) {
                        if (!initClassNames.contains(element.getTextContent())) {
                            initClassNames.add(element.getTextContent());
                        }
                    }

                    final String appTag = StringDecoder2.decode(new byte[]{}, 22);
                    element = (Element) root.getElementsByTagName(appTag).item(0);
                    if (element != null) {
                        if (!appClassNames.contains(element.getTextContent())) {
                            appClassNames.add(element.getTextContent());
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onCreate(activity);
        }

        Logger2.d(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 222));

        // Plugins see onCreate first, and then TrackerManager destroys all of its trackers.
        TrackerManager.getInstance().destroyAll();
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onDestroy(activity);
        }

        // After the plugins, TrackerManager checks the destroyed activity.
        TrackerManager.getInstance().checkActivity(activity);
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPause(activity);
        }

        Logger2.d(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 164));

        // Every plugin pauses before TrackerManager pauses all trackers.
        TrackerManager.getInstance().pauseAll();
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onResume(activity);
        }

        Logger2.d(StringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 89));

        // Every plugin resumes before TrackerManager resumes all trackers.
        TrackerManager.getInstance().resumeAll();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // This only stores the Application early. Config is read later, in applicationOnCreate.
        this.application = application;

        Logger2.d(StringDecoder2.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 182));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;

        // This must run before init, since it fills initClassNames, which init loads.
        readPluginConfig();

        for (String cls : appClassNames) {
            loadPluginClass(cls);
        }

        String msg = StringDecoder.decode(new byte[]{}, 69) + appClassNames.size() + StringDecoder.decode(new byte[]{}, 169) + initClassNames.size();
        Logger2.d(StringDecoder.decode(new byte[]{}, 205), msg);
    }

    /**
     * Unlike the map version, this reaches only plugins, not TrackerManager or EventStore. The
     * context is null if no application callback has run.
     */
    public void event(String event, String value) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.event(getApplication(), event, value);
        }
    }

    public void event(String event, HashMap<String, String> map) {
        // A null map becomes empty, so the log line, the plugins and the trackers never see null.
        if (map == null) {
            map = new HashMap<>();
        }

        String msg = StringDecoder.decode(new byte[]{}, 143) + event + StringDecoder2.decode(new byte[]{}, 4) + map.toString();
        Logger2.d(StringDecoder.decode(new byte[]{}, 115), msg);

        HashMap<String, String> copyMap = new HashMap<>();
        try {
            if (map.size() > 0) {
                copyMap.putAll(map);
            }

            for (AnalyticsPlugin plugin : plugins) {
                // Each plugin gets its own copy, so one plugin's changes reach neither later
                // plugins nor TrackerManager and EventStore, which share copyMap. A throwing
                // plugin skips the plugins after it, but tracking and recording below still run.
                plugin.event(getApplication(), event, new HashMap<>(copyMap));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        keyBehaviorEvent(event, copyMap);

        EventStore.getInstance().recordEvent(event, copyMap);
    }

    /**
     * A non-empty config value wins. For "3", it calls saveVersion(3) and returns 3. With no
     * value, it returns the stored PrefsStore int, or 0. Only a throw, such as parseInt on "abc",
     * returns the in-memory activeFlag.
     */
    public int getActiveFlag() {
        try {
            String tab = StringDecoder.decode(new byte[]{}, 129);
            String value = PromoConfig.getInstance().getString(tab);
            if (!TextUtils.isEmpty(value)) {
                int v = Integer.parseInt(value);
                TrackerManager.getInstance().saveVersion(v);

                return v;
            }

            return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 183), 0);
        } catch (Throwable e) {
            e.printStackTrace();

            String msg = StringDecoder.decode(new byte[]{}, 185) + e;
            Logger2.e(StringDecoder.decode(new byte[]{}, 87), msg);

            return this.activeFlag;
        }
    }

    public Application getApplication() {
        return this.application;
    }

    public void init() {
        // This logs on every call, but the setup below runs only once.
        Logger2.d(StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 220));

        if (this.initialized) return;

        this.initialized = true;

        epjqgq.goIwhWTBtmTXMfKomyDm();

        // Init-class plugins load after the call above and before TrackerManager.init.
        loadInitClasses();

        TrackerManager.getInstance().init();
    }

    public boolean isQueryEventTrigger(String event) {
        return EventStore.getInstance().isEventTriggered(event);
    }

    /**
     * As a public method, calling this directly reaches TrackerManager only, bypassing plugins and
     * EventStore.
     */
    public void keyBehaviorEvent(String event, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }

        String msg = StringDecoder.decode(new byte[]{}, 50) + event + StringDecoder2.decode(new byte[]{}, 56) + map;
        Logger2.d(StringDecoder.decode(new byte[]{}, 68), msg);

        TrackerManager.getInstance().event(event, map);
    }

    public void pay(double price, double realPrice, int state) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.pay(price, realPrice, state);
        }
    }

    public void pay(double onlyID, String currencyType, int currencyAmount, double realPrice, int state) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.pay(onlyID, currencyType, currencyAmount, realPrice, state);
        }
    }

    public int queryAdTypeDisPlayCount(String adType) {
        return EventStore.getInstance().getIntSetting(adType);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adType) {
        return EventStore.getInstance().getAdDisplayCountIgnoringOutside(adType);
    }

    /**
     * Returns -1 for an event with no stored time.
     */
    public long queryEventTriggerNewTime(String event) {
        return EventStore.getInstance().getLongSetting(event);
    }

    public void registerMonitorEvent(ArrayList<String> events) {
        EventStore.getInstance().registerMonitorEvents(events);
    }

    public void setActiveFlag(int activeFlag) {
        // The value is saved to TrackerManager at once. getActiveFlag returns it only when reading
        // config fails.
        this.activeFlag = activeFlag;

        TrackerManager.getInstance().saveVersion(this.activeFlag);
    }

    /**
     * This passes through to EventStore, which hands the listener to EventTracker.setListener.
     */
    public void setAppointEventListener(EventStore.EventListener listener) {
        EventStore.getInstance().addEventListener(listener);
    }

}
