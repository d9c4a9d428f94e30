/*
 * Exercises AdClickHandler's click paths and the activate popup under Robolectric. setUp resets
 * the static AppHolder and builds a handler whose MonitorReporter is tagged "test". install()
 * registers a package in the shadow package manager, with a launcher activity and a "game" scheme
 * link filter so that launch and deeplink intents resolve. The download test serves an APK from a
 * loopback server, finds the DownloadTask that AdLoaderCache keeps for the ad, and drives the task
 * listener's events by hand. The other tests read the shadow application's started-activity queue
 * to see which screen a click opens.
 */
package adsdk.internal.core.runtime.module.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import ad.cache.FeeInfo;
import ad.cache.PackageChangeReceiver;
import ad.cache.PopupManager;
import ad.manager.AdLoaderCache;
import ad.manager.DownloadTask;
import ads.analytics.MonitorReporter;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.ad.util.AdInfoCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Ad clicks as the ad views hand them to AdClickHandler: download, open an installed app, landing page; the activate popup. */
@RunWith(RobolectricTestRunner.class)
public class AdClickJobsTest {
    private static final String PKG = "com.example.game";

    private Application app;
    private AdClickHandler<BaseAdInfo> handler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The ad runtime's context home is static: a former test's Application may hold it. Start again as onCreate does.
        AppHolder.appContext = null;
        AppHolder.init(app);
        // Built fresh for each test, so no download callback is carried over between tests.
        handler = new AdClickHandler<>(app, new MonitorReporter<>(app, "test"));
    }

    private static BaseAdInfo ad(String json) {
        // Gson parses leniently here, which lets these literals use unquoted keys and
        // single-quoted strings.
        return new Gson().fromJson(json, BaseAdInfo.class);
    }

    private void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Installing the PackageInfo alone resolves no activity. The filters below are what make
        // launch and view intents find one.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // Both filters below attach to this one Main activity, so a launch and a deeplink both
        // open it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addDataScheme("game");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, link);
    }

    @Test
    public void downloadAdClickRecordsThePopupAndAsksToInstallTheApk() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] apk = "PK-apk".getBytes();
        // Serves the six bytes of "PK-apk" with a matching length.
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
            // targetType 2 with an actionUrl takes the download path.
            BaseAdInfo info = ad("{id:7,targetType:2,packageName:'" + PKG + "',actionUrl:'" + url + "'}");
            handler.reportClick(info);

            // The click makes the download task with the handler's listener. The system's download service is
            // found by a hidden name ("" here: no service, nothing enqueued), so the test reports its events.
            DownloadTask task = null;
            // The task is made asynchronously. This polls for up to 100 × 20 ms = 2 s until
            // AdLoaderCache holds it for this ad.
            for (int i = 0; i < 100 && task == null; i++) {
                Thread.sleep(20);
                task = (DownloadTask) AdLoaderCache.getInstance().handlesByInfo.get(info);
            }
            assertNotNull(task);
            // The same ad clicked in another view: its handler now hears the task's events.
            AdClickHandler<BaseAdInfo> again = new AdClickHandler<>(app, new MonitorReporter<>(app, "test"));
            again.reportClick(info);
            // The second click reuses the task. Its forwarding listener's delegate switches to the
            // new handler's callback, and the loop waits for that switch.
            for (int i = 0; i < 100 && ((AdLoaderCache.ForwardingAdListener) task.listener).delegate != again.downloadCallback; i++) {
                Thread.sleep(20);
            }
            assertSame(again.downloadCallback, ((AdLoaderCache.ForwardingAdListener) task.listener).delegate);
            // Download start records the ad in PopupManager under its package name. removeAdInfo
            // returns the record and takes it out.
            task.listener.onDownloadStart(task);
            BaseAdInfo recorded = PopupManager.getInstance().removeAdInfo(PKG);
            assertEquals(7, recorded.getId());
            assertTrue(recorded.getDownloadStartTime() > 0);

            File file = new File(app.getExternalFilesDir(null), "game.apk");
            // Nothing is enqueued by the system, so the test fetches the APK into the app's
            // external files directory itself.
            try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                out.write(in.readAllBytes());
            }
            // Success starts an installer intent whose URI authority is the app's package name and
            // whose path ends with the file name.
            task.listener.onDownloadSuccess(task, file.getPath());
            Intent installer = shadowOf(app).getNextStartedActivity();
            assertEquals(app.getPackageName(), installer.getData().getAuthority());
            assertTrue(installer.getData().getPath().endsWith("game.apk"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void clickTrackedWithoutTouchPointsStillCallsItsClickMonitors() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Counts down once the server sees "/click". The test thread waits for that on the latch.
        CountDownLatch called = new CountDownLatch(1);
        server.createContext("/click", exchange -> {
            called.countDown();
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/click";
            // track() is called with no touch data. The click monitor URL is still requested,
            // within 10 seconds.
            new MonitorReporter<>(app, "test").track(AdEvent.CLICK, ad("{id:12,clickMonitorUrls:['" + url + "']}"));
            assertTrue(called.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void clickWithTheAppInstalledOpensItsDeeplinkElseLaunchesIt() throws Exception {
        install(PKG);
        // The app is installed and a deeplink is given, so the click opens the link, limited to
        // PKG.
        handler.handleClick(ad("{id:8,targetType:2,packageName:'" + PKG + "',deeplink:'game://level/3',validationInfo:'v1'}"));
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("game://level/3"), link.getData());
        assertEquals(PKG, link.getPackage());

        // No deeplink this time, so the click falls back to the package's launcher activity.
        handler.handleClick(ad("{id:9,targetType:2,packageName:'" + PKG + "'}"));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(PKG + ".Main", launch.getComponent().getClassName());
    }

    @Test
    public void packageAddedWithinTheHourShowsTheActivatePopupWhoseClickOpensTheApp() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        install(PKG);
        BaseAdInfo info = ad("{id:10,targetType:2,packageName:'" + PKG + "',brand:'Game',popupActivate:true,parameters:{}}");
        // The download started a minute ago, inside the hour the popup allows.
        info.setDownloadStartTime(System.currentTimeMillis() - 60_000);
        PopupManager popups = PopupManager.getInstance();
        popups.recordAdInfo(info);

        // The package-added broadcast moves the recorded ad into popupInfoById under its id, 10.
        new PackageChangeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        FeeInfo entry = popups.popupInfoById.get(10L);
        assertEquals(PKG, entry.getPackageName());

        // The queue keeps its entries under hidden keys (the same "" here for the list, its count and the last
        // time), so the test shows the entry itself, as the queue's worker does once the app has focus.
        popups.showPopup(entry, ActivatePopupStyleType.typeOf(entry.getPopStyle()), System.currentTimeMillis());
        // Runs the posted work that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button dismisses the dialog and launches the app's Main activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(PKG + ".Main", launch.getComponent().getClassName());
    }

    @Test
    public void landingPageUrlOpensInTheAdWebPage() {
        // targetType 1 takes the landing-page path.
        BaseAdInfo info = ad("{id:11,targetType:1,landingPageUrl:'http://127.0.0.1/landing.html'}");
        handler.handleClick(info);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The ad is cached by its id, 11, for the web page to look up.
        assertSame(info, AdInfoCache.getAdInfo(11));
        // The click starts the one web page and nothing else.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
