/*
 * Drives the update part with Robolectric in three tests. An update check whose config names no
 * newer version marks the update handled. A download enqueued through Downloader ends as a failed
 * WorkManager work, and no connection ever reaches a local socket. A forced exit runs
 * ExitDialogWorker, whose dialog then stays over the game activity and ignores back. awaitEnd
 * polls WorkManager by tag while idling the main looper, and tearDown resets WorkManagerImpl's
 * delegate after each test.
 */
package app.model.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.base.common.download.Downloader;
import app.core.base.feature.manager.AppManager;
import app.core.base.feature.state.AppState;
import app.update.ui.worker.ExitDialogWorker;

/**
 * The update part from the program's start: the update check, a download through WorkManager, the forced exit.
 * Every hidden name is "" here, so all the keys a config or a work's input is read by are one key.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    private Application app;
    private Activity game;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void updateCheckWithoutANewVersionLetsTheGameGoOn() {
        // updateHandled is reset first, so the assertion below can only pass if checkUpdate sets
        // it.
        AppState.getInstance().setUpdateHandled(false);
        HashMap<String, String> config = new HashMap<>();
        // With every key collapsed into "", each value the check reads from this config is "1".
        config.put("", "1");
        UpdateDialog.getSharedInstance().checkUpdate(config, game, true);
        assertTrue(AppState.getInstance().updateHandled);
    }

    @Test
    public void downloadRunsTheWorkerWhichStopsAtItsHiddenInputNames() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, and the loopback address keeps the socket
        // local; the accept thread counts any connection that arrives.
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            Thread accept = new Thread(() -> {
                try (Socket ignored = server.accept()) {
                    requests.incrementAndGet();
                } catch (Exception closed) {
                    // the test closed the server
                }
            });
            // As a daemon, the thread cannot keep the JVM alive; closing the server at the end of
            // the try makes accept throw, which the catch swallows.
            accept.setDaemon(true);
            accept.start();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/update.apk";
            // awaitEnd finds this work by using the URL as its tag.
            Downloader.getInstance(app).enqueue(new Downloader.Request(url).setResumable(true));
            // url, path, id... share the one empty key: the worker gets no URL and fails before any request
            assertEquals(WorkInfo.State.FAILED, awaitEnd(url));
            assertEquals(0, requests.get());
        }
    }

    @Test
    public void forcedExitShowsTheExitDialogOverTheGame() throws Exception {
        // exit() is expected to enqueue ExitDialogWorker; awaitEnd(null) finds it by the worker's
        // class name, which WorkManager adds as a tag to each work request.
        AppManager.getInstance().exit();
        assertEquals(WorkInfo.State.SUCCEEDED, awaitEnd(null));
        // The work's success alone does not show the dialog; idling the main looper runs what the
        // worker handed there, after which the dialog should be up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.fp4), ((TextView) dialog.findViewById(R.id.kx8)).getText().toString());
        assertTrue(dialog.findViewById(R.id.z0b).hasOnClickListeners());
        // Back must not close the dialog, and the game activity must not be finishing; leaving is
        // left to the dialog's button, which is only checked for a click listener.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    /** Runs WorkManager (its own threads, and the main looper for what it hands there) until the work ends. */
    private WorkInfo.State awaitEnd(String tag) throws Exception {
        // 200 rounds with a 25 ms sleep give the work about 5 s of real time before the test
        // fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> works = tag == null
                    ? WorkManager.getInstance(app).getWorkInfosByTag(ExitDialogWorker.class.getName()).get()
                    : WorkManager.getInstance(app).getWorkInfosByTag(tag).get();
            // Only the first work under the tag is looked at; isFinished is true for SUCCEEDED,
            // FAILED and CANCELLED.
            if (!works.isEmpty() && works.get(0).getState().isFinished()) {
                return works.get(0).getState();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the work did not end");
    }
}
