/*
 * Calls into native code through the Java bridge classes and checks the Java-side results. It
 * covers how request text becomes JSON, how AdManager routes a request to a registered LoadedAd,
 * what config lookups return, and how native log lines land in the Android log.
 */
package com.quarotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import app.ads.manager.AdDispatcher;
import app.ads.manager.AdManager;
import app.ads.manager.AdRequest;

import com.alvanex.bridge.LogBridge;
import com.evnotia.akxnsy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import protect.sdk.app.core.helper.NativeAdViewHelper;
import sdk.ads.core.model.LoadedAd;

/** The native library that the Application loads, reached through the bridge classes. */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgesTest {
    @Test
    public void anAdRequestTextComesBackAsTheJsonAdManagerParses() {
        // Each key=value pair becomes a string field, and the quotes inside a value are escaped. A
        // key with no '=', such as "flag", gets an empty value.
        assertEquals("{\"type\":\"banner\",\"say\":\"a \\\"b\\\"\",\"flag\":\"\"}",
                zkgten.eBjMvQiBbJnnqOeXaT("type=banner&say=a \"b\"&flag", 1, 2, 3, 4, 0));
        // Text that is already a JSON object comes back unchanged when every number argument is 0.
        assertEquals("{\"id\":\"7\"}", zkgten.eBjMvQiBbJnnqOeXaT("{\"id\":\"7\"}", 0, 0, 0, 0, 0));
    }

    @Test
    public void theAdManagersRequestGoesThroughTheNativeCallToTheLoadedAd() {
        LoadedAd loaded = new LoadedAd(new AdRequest());
        AdDispatcher.getInstance().registerAd(5, loaded);
        // the request's hidden marker key reads as "" here; the native call turns the text into the JSON AdManager parses
        assertSame(loaded, AdManager.getInstance().requestAd("id=5&=1"));
        // The ad registered under id 5 is returned only when the request also carries the marker
        // pair. With the id alone, requestAd returns null.
        assertNull(AdManager.getInstance().requestAd("id=5"));
    }

    @Test
    public void aConfigLookupAsksTheLoadedLibraryWhichHoldsNoValueForTheKey() {
        // isReady confirms the native helper is up before the lookups, and both lookups answer ""
        // for "channel".
        assertTrue(NativeAdViewHelper.getInstance().isReady());
        assertEquals("", akxnsy.getConfigValue("channel"));
        assertEquals("", akxnsy.fetchNativeValue("channel"));
    }

    @Test
    public void aNativeLogLineReachesTheAppsLog() {
        LogBridge.logIfEnabled(Log.WARN, "native line");
        // The line must land under the "native" tag at WARN priority. endsWith allows a prefix
        // before the text.
        assertTrue(ShadowLog.getLogsForTag("native").stream()
                .anyMatch(item -> item.type == Log.WARN && item.msg.endsWith("native line")));
    }
}
