/*
 * AnalyticsTracker is a process-wide singleton that fans each tracking call out to a list of
 * TrackerPlugin instances and forwards some calls to PluginManager. The plugin list is filled only
 * in applicationAttachBaseContext, which reads XML config entries, pulls class names out of them
 * and instantiates those classes by reflection. Until that runs, every dispatch method loops over
 * an empty list. Most public methods are plain loops that call the same-named plugin method in
 * list order. The event overloads, the level methods, setPlayerLevel and init add map entries or
 * key-behavior events, and PluginManager is probed once so its absence only disables that
 * forwarding.
 */
package com.oi.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoCollector;

import analytics.sdk.events.PluginManager;
import app.sdk.plugin.TrackerPlugin;
import app.device.util.ConfigReader;
import app.device.util.PrefsStore;
import app.device.util.UsageTimer;
import app.base.Singleton;
import com.evnotia.akxnsy;
import app.support.text.codec.impl.StringDecoder;
import app.support.text.codec.impl.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsTracker
  extends Singleton
{
  /**
   * Guards init only; the other methods do not check it, so they dispatch whether or not init has
   * run.
   */
  private boolean initialized = false;
  // -1: not checked yet, 0: PluginManager unavailable, 1: available
  private int keyBehaviorState = -1;
  /**
   * Dispatch order is the order in which addPlugin appended the plugins; nothing in this class
   * removes entries.
   */
  private final List<TrackerPlugin> plugins = new ArrayList();
  
  // Reads plugin class names from the configured XML entries and instantiates them
  private void loadPlugins(Context paramContext)
  {
    // Collects distinct class names first and instantiates them after the try block, so names
    // gathered before a parse failure are still loaded.
    ArrayList localArrayList = new ArrayList();
    try
    {
      // The config key comes from akxnsy; its value names the entry list that ConfigReader reads
      // for this context.
      String localString = akxnsy.getConfigValue(StringDecoder2.decode(new byte[0], 219));
      List<String> localList1 = ConfigReader.readStrings(paramContext, localString);
      // A null or empty list returns before the loading loop, leaving the plugin list unchanged.
      if ((localList1 == null) || (localList1.size() == 0)) {
        return;
      }
      Iterator localIterator = localList1.iterator();
      while (localIterator.hasNext())
      {
        Object localObject = (String)localIterator.next();
        // A fresh factory is built per entry, and each entry string is parsed as a complete XML
        // document.
        DocumentBuilderFactory localFactory = DocumentBuilderFactory.newInstance();
        disableExternalEntities(localFactory);
        // getBytes uses the platform default charset, so each entry must be encodable in it to
        // parse as written.
        localObject = localFactory.newDocumentBuilder().parse(new ByteArrayInputStream(((String)localObject).getBytes())).getDocumentElement();
        if (localObject != null)
        {
          // Only the first matching element counts; an entry without one yields null and adds
          // nothing.
          localObject = (Element)((Element)localObject).getElementsByTagName(StringDecoder2.decode(new byte[0], 198)).item(0);
          // The contains check deduplicates names, so two entries naming the same class give one
          // plugin instance.
          if ((localObject != null) && (!localArrayList.contains(((Element)localObject).getTextContent()))) {
            localArrayList.add(((Element)localObject).getTextContent());
          }
        }
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    catch (ParserConfigurationException localParserConfigurationException)
    {
      localParserConfigurationException.printStackTrace();
    }
    catch (SAXException localSAXException)
    {
      localSAXException.printStackTrace();
    }
    Iterator localIterator2 = localArrayList.iterator();
    while (localIterator2.hasNext()) {
      addPlugin((String)localIterator2.next(), paramContext);
    }
  }
  
  /**
   * Turns off external general and parameter entities, so a config entry cannot pull in outside
   * content while parsing.
   */
  private static void disableExternalEntities(DocumentBuilderFactory paramFactory)
  {
    try
    {
      paramFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      paramFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (ParserConfigurationException localParserConfigurationException)
    {
      // the parser does not support these features
    }
  }
  
  /**
   * Silently skips a name whose class cannot be loaded, is not a TrackerPlugin or cannot be
   * constructed.
   */
  private void addPlugin(String paramString, Context paramContext)
  {
    if (paramString == null) {
      return;
    }
    ClassLoader localClassLoader = getClass().getClassLoader();
    try
    {
      Class localClass1 = TrackerPlugin.class;
      // Uses the tracker's own class loader, so plugin classes must be reachable from it.
      Class localClass2 = localClassLoader.loadClass(paramString);
      if (localClass1.isAssignableFrom(localClass2)) {
        // newInstance needs an accessible no-argument constructor; any exception it throws is
        // absorbed by the catch below.
        this.plugins.add((TrackerPlugin)localClass2.newInstance());
      }
      return;
    }
    catch (Exception localException) {}
  }
  
  public static AnalyticsTracker getInstance()
  {
    return (AnalyticsTracker)Singleton.getInstance(AnalyticsTracker.class);
  }
  
  /**
   * Forwards to PluginManager only after a one-time probe shows it can be obtained; a null map is
   * passed through unchanged.
   */
  public void keyBehaviorEvent(String paramString, HashMap<String, String> paramHashMap)
  {
    if (this.keyBehaviorState == -1)
    {
      // Set to 0 before the probe so a throw leaves it at 0, and later calls skip forwarding
      // without probing again.
      this.keyBehaviorState = 0;
      try
      {
        PluginManager.getInstance();
        this.keyBehaviorState = 1;
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
      }
    }
    if (this.keyBehaviorState == 1) {
      PluginManager.getInstance().keyBehaviorEvent(paramString, paramHashMap);
    }
  }
  
  /**
   * Like the other lifecycle methods, this does nothing unless applicationAttachBaseContext has
   * already loaded plugins.
   */
  public void activityOnActivityResult(final Activity paramActivity, final int paramInt1, final int paramInt2, final Intent paramIntent)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).onActivityResult(paramActivity, paramInt1, paramInt2, paramIntent);
    }
  }
  
  public void activityOnCreate(final Activity paramActivity)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).onCreate(paramActivity);
    }
  }
  
  public void activityOnDestroy(final Activity paramActivity)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).onDestroy(paramActivity);
    }
  }
  
  public void activityOnPause(final Activity paramActivity)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).onPause(paramActivity);
    }
  }
  
  public void activityOnResume(final Activity paramActivity)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).onResume(paramActivity);
    }
  }
  
  /**
   * paramContext is not used. Every call reruns loadPlugins and keeps the plugins already listed,
   * so a second call adds another instance per configured class.
   */
  public void applicationAttachBaseContext(final Application paramApplication, final Context paramContext)
  {
    // Loading must come first so the plugins just created receive this same callback.
    loadPlugins(paramApplication);
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).applicationAttachBaseContext(paramApplication);
    }
  }
  
  public void applicationOnCreate(final Application paramApplication)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).applicationOnCreate(paramApplication);
    }
  }
  
  public void bonus(final double paramDouble, final int paramInt)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).bonus(paramDouble, paramInt);
    }
  }
  
  public void bonus(final String paramString, final int paramInt1, final double paramDouble, final int paramInt2)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).bonus(paramString, paramInt1, paramDouble, paramInt2);
    }
  }
  
  public void buy(final String paramString, final int paramInt, final double paramDouble)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).buy(paramString, paramInt, paramDouble);
    }
  }
  
  /**
   * Names with a particular decoded prefix are rewritten into a map event carrying elapsed time;
   * all others go to each plugin's two-argument event and then to keyBehaviorEvent with no map.
   */
  public void event(final Context paramContext, final String paramString)
  {
    if ((!TextUtils.isEmpty(paramString)) && (paramString.startsWith(StringDecoder2.decode(new byte[0], 26))))
    {
      HashMap localHashMap = new HashMap();
      // The elapsed seconds are capped at 40 in one entry. For 55 seconds, the first put records
      // "40", a second marks the cap, and the shared entry below records "55". For 12 seconds, one
      // entry records "12" and the shared entry records "12".
      int i = UsageTimer.getCurrent().getElapsedSeconds();
      if (i > 40)
      {
        localHashMap.put(StringDecoder.decode(new byte[0], 229), 40 + "");
        localHashMap.put(StringDecoder2.decode(new byte[0], 211), StringDecoder2.decode(new byte[0], 29));
      }
      else
      {
        localHashMap.put(StringDecoder.decode(new byte[0], 123), i + "");
      }
      localHashMap.put(StringDecoder2.decode(new byte[0], 117), i + "");
      // Delegating to the map overload means the plugins' map variant and keyBehaviorEvent both
      // see these entries.
      event(paramContext, paramString, localHashMap);
      return;
    }
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).event(paramContext, paramString);
    }
    keyBehaviorEvent(paramString, null);
  }
  
  /**
   * A null value falls back to the two-argument overload. Otherwise keyBehaviorEvent gets a
   * one-entry map keyed by the event name, so event(ctx, "x", "y") forwards {"x": "y"}.
   */
  public void event(Context paramContext, String paramString1, String paramString2)
  {
    if (paramString2 == null)
    {
      event(paramContext, paramString1);
      return;
    }
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).event(paramContext, paramString1, paramString2);
    }
    HashMap<String, String> localHashMap = new HashMap<String, String>(1);
    localHashMap.put(paramString1, paramString2);
    keyBehaviorEvent(paramString1, localHashMap);
  }
  
  /**
   * A null map makes the copy constructor throw, and the catch absorbs it, so nothing is
   * dispatched.
   */
  public void event(final Context paramContext, final String paramString, HashMap<String, String> paramHashMap)
  {
    try
    {
      // Each plugin and keyBehaviorEvent get their own copy, so a plugin that edits its map does
      // not change what the next one sees.
      final HashMap localHashMap = new HashMap(paramHashMap);
      Iterator localIterator = this.plugins.iterator();
      while (localIterator.hasNext()) {
        ((TrackerPlugin)localIterator.next()).event(paramContext, paramString, new HashMap(localHashMap));
      }
      keyBehaviorEvent(paramString, new HashMap(localHashMap));
      return;
    }
    catch (Throwable localThrowable)
    {
      // A Throwable from any plugin also ends dispatch for the plugins after it and skips
      // keyBehaviorEvent.
      localThrowable.printStackTrace();
    }
  }
  
  /**
   * Unlike event, the caller's map goes to every plugin uncopied and nothing is forwarded to
   * keyBehaviorEvent.
   */
  public void eventValue(final Context paramContext, final String paramString, final HashMap<String, String> paramHashMap, final int paramInt)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).eventValue(paramContext, paramString, paramHashMap, paramInt);
    }
  }
  
  public void failLevel(final String paramString1, final String paramString2)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).failLevel(paramString1, paramString2);
    }
    // Only the level id is joined to the decoded prefix; paramString2 goes to the plugins alone.
    keyBehaviorEvent(StringDecoder2.decode(new byte[0], 206) + paramString1, null);
  }
  
  public void finishLevel(final String paramString1, final String paramString2)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).finishLevel(paramString1, paramString2);
    }
    // Same pattern as failLevel, with a different prefix, so finish and fail stay distinct
    // key-behavior events.
    keyBehaviorEvent(StringDecoder2.decode(new byte[0], 157) + paramString1, null);
  }
  
  /**
   * Runs once per instance, and plugins are initialised before the launch events below so they can
   * record them.
   */
  public void init(Context paramContext)
  {
    boolean bool = this.initialized;
    if (bool) {
      return;
    }
    this.initialized = true;
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).init(paramContext);
    }
    // When the int read here is 0, its default, 1 is written and an extra event is sent ahead of
    // the event sent on every first init call.
    if (PrefsStore.getInt(StringDecoder2.decode(new byte[0], 207), 0) == 0)
    {
      PrefsStore.putInt(StringDecoder.decode(new byte[0], 169), 1);
      event(paramContext, StringDecoder.decode(new byte[0], 103));
    }
    // Both event calls go through the two-argument overload, so a name with the elapsed-time
    // prefix would be rewritten there.
    event(paramContext, StringDecoder.decode(new byte[0], 23));
  }
  
  /**
   * Adds four device readings to the map and sends it only to the plugins, not to
   * keyBehaviorEvent.
   */
  public void limitedEvent(Context paramContext, String paramString, HashMap<String, String> paramHashMap)
  {
    HashMap localHashMap = paramHashMap;
    // When a map is passed, the readings are written into that same map, so the caller sees them
    // afterwards.
    if (paramHashMap == null) {
      localHashMap = new HashMap();
    }
    String localString = DeviceInfoCollector.getWifiSsid();
    localHashMap.put(StringDecoder.decode(new byte[0], 173), localString);
    // Numeric readings become strings through concatenation, so a reading of 85 is stored as "85";
    // the SSID string goes in as returned.
    localString = DeviceInfoCollector.getMediaVolume() + "";
    localHashMap.put(StringDecoder2.decode(new byte[0], 121), localString);
    localString = DeviceInfoCollector.getBatteryLevelIfCharging() + "";
    localHashMap.put(StringDecoder.decode(new byte[0], 143), localString);
    localString = DeviceInfoCollector.getBatteryLevel() + "";
    localHashMap.put(StringDecoder2.decode(new byte[0], 151), localString);
    // Every plugin gets the same map instance here, not a copy.
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).event(paramContext, paramString, localHashMap);
    }
  }
  
  public void onPageEnd(final String paramString)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).onPageEnd(paramString);
    }
  }
  
  public void onPageStart(final String paramString)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).onPageStart(paramString);
    }
  }
  
  public void pay(final double paramDouble1, final double paramDouble2, final int paramInt)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).pay(paramDouble1, paramDouble2, paramInt);
    }
  }
  
  public void pay(final double paramDouble1, final String paramString, final int paramInt1, final double paramDouble2, final int paramInt2)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).pay(paramDouble1, paramString, paramInt1, paramDouble2, paramInt2);
    }
  }
  
  public void profileSignIn(final String paramString)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).profileSignIn(paramString);
    }
  }
  
  public void profileSignIn(final String paramString1, final String paramString2)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).profileSignIn(paramString1, paramString2);
    }
  }
  
  public void profileSignOff()
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).profileSignOff();
    }
  }
  
  public void setAccountId(final String paramString)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).setAccountId(paramString);
    }
  }
  
  public void setFirstLaunchEvent(final Context paramContext, final List<String> paramList)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).setFirstLaunchEvent(paramContext, paramList);
    }
  }
  
  /**
   * The GL10 handle is passed to each plugin as given; this class keeps no reference to it.
   */
  public void setOpenGLContext(GL10 paramGL10)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).setOpenGLContext(paramGL10);
    }
  }
  
  public void setPlayerLevel(final int paramInt)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).setPlayerLevel(paramInt);
    }
    // The numeric level is appended to a decoded prefix, so level 7 forwards that prefix followed
    // by "7".
    keyBehaviorEvent(StringDecoder.decode(new byte[0], 51) + paramInt, null);
  }
  
  public void startLevel(final String paramString)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).startLevel(paramString);
    }
    // Every plugin is told first; the prefixed name then goes to keyBehaviorEvent with no map.
    keyBehaviorEvent(StringDecoder2.decode(new byte[0], 154) + paramString, null);
  }
  
  public void trackCommonParameter(final Map<String, Object> paramMap)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).trackCommonParameter(paramMap);
    }
  }
  
  public void trackCustomParameter(final String paramString)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).trackCustomParameter(paramString);
    }
  }
  
  /**
   * Goes only to the plugins; nothing reaches keyBehaviorEvent.
   */
  public void use(final String paramString, final int paramInt, final double paramDouble)
  {
    Iterator localIterator = this.plugins.iterator();
    while (localIterator.hasNext()) {
      ((TrackerPlugin)localIterator.next()).use(paramString, paramInt, paramDouble);
    }
  }
}
