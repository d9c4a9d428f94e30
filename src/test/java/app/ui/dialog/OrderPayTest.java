/*
 * Exercises OrderPayManager's pay flow and its side dialogs on Robolectric. Each test records
 * every ViewConfig sent to the pay result callback. In these tests an approved payment reports
 * status 0 and an unapproved one status 1, getRetryCount carries the amount and getContentType
 * carries the trade id. Paid orders sit in the unshipped list until consumeOrderLocked takes them,
 * once only. checkOrderId asks a local server whose answer drops the order, and the last tests
 * cover the real-name gate, the exit dialog and the market page.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.paysdk.PayBridge;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Pay and orders through OrderPayManager, the way the game's façade calls it, with the app started as Android would
 * (MainApplication's hooks set up the pay types). Hidden keys are "" here, so each JSON the manager builds holds one
 * key, "", with the last value put under it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
    /**
     * The manager is a shared singleton, so listen() sets its callbacks again before every test to
     * keep results per test.
     */
    private final OrderPayManager manager = OrderPayManager.getInstance();
    private final List<ViewConfig> results = new ArrayList<>();

    @Before
    public void listen() {
        manager.setPayResultCallback(results::add);
        // Clearing the trade id listener keeps a listener set elsewhere from running during these
        // tests.
        manager.setTradeIdListener(null);
    }

    private static int unshippedCount(String list) throws Exception {
        // The unshipped list is JSON whose array lies under the empty key; its length is the
        // number of orders not yet consumed.
        return new JSONObject(list).getJSONArray("").length();
    }

    @Test
    public void anOrderStaysUnpaidByDefault() throws Exception {
        // Fee point 1, amount 600, the default pay type and the item name; with no approval
        // queued, the result arrives at once with status 1 and 600, and nothing is listed.
        manager.orderPay(1, 600, manager.getDefaultPayType(), "gems");

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getStatusCode());
        assertEquals(600, results.get(0).getRetryCount());
        assertEquals(0, unshippedCount(manager.getUnshippedOrderList()));
    }

    @Test
    public void aPaymentATestApprovesIsDeliveredListedAndConsumedOnce() throws Exception {
        // approveNextPayment affects only the next payment, so it must come right before the
        // order.
        PayBridge.approveNextPayment();
        manager.orderPay(1);  // fee point 1 of the app's fee table

        ViewConfig paid = results.get(0);
        assertEquals(0, paid.getStatusCode());
        // 100 is the amount the app's fee table holds for point 1.
        assertEquals(100, paid.getRetryCount());
        String tradeId = paid.getContentType();
        assertEquals(1, unshippedCount(manager.getUnshippedOrderList()));

        // The first consume returns something other than "" and the second returns "", so an order
        // is delivered once; after that the list is empty.
        assertNotEquals("", manager.consumeOrderLocked(tradeId));
        assertEquals("", manager.consumeOrderLocked(tradeId));
        assertEquals(0, unshippedCount(manager.getUnshippedOrderList()));
    }

    @Test
    public void theTradeIdKeepsTheOrdersParameters() {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("", "1");  // every hidden key: fee point, price, pay type ... all 1
        manager.orderPay(1, params);

        String tradeId = results.get(0).getContentType();
        assertEquals(1, results.get(0).getStatusCode());
        // With the flag true the stored parameters come back, including the "" key; with false
        // this trade id gives null.
        assertTrue(manager.getPayGiftParam(tradeId, true).containsKey(""));
        assertNull(manager.getPayGiftParam(tradeId, false));
    }

    @Test
    public void theOrderCheckAgainst127001DropsAnOrderItsServerDoesNotConfirm() throws Exception {
        PayBridge.approveNextPayment();
        manager.orderPay(1);
        String tradeId = results.get(0).getContentType();
        results.clear();

        List<String> asked = new ArrayList<>();
        CountDownLatch reported = new CountDownLatch(1);
        // A latch-counting callback replaces the list callback, because the check's result arrives
        // asynchronously and the test must wait for it.
        manager.setPayResultCallback(order -> {
            results.add(order);
            reported.countDown();
        });
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // Every path gets the same one-field JSON answer, "unknown order" under the empty key,
            // and each requested path is recorded.
            byte[] body = "{\"\":\"unknown order\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The system property points the order check at this server; it is cleared in finally so
        // it does not leak into later tests.
        System.setProperty(OrderPayManager.ORDER_CHECK_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/check/");
        try {
            manager.checkOrderId(tradeId);
            assertTrue(reported.await(10, TimeUnit.SECONDS));
        } finally {
            System.clearProperty(OrderPayManager.ORDER_CHECK_URL_SETTING);
            server.stop(0);
        }

        // The path after /check/ is Base64 with the default flags; decoding it must give {"":
        // tradeId}, so the check sends the trade id in the URL.
        String order = new String(android.util.Base64.decode(asked.get(0).substring("/check/".length()), 0));
        assertEquals(new JSONObject().put("", tradeId).toString(), order);
        assertEquals(tradeId, results.get(0).getContentType());
        // Since the server does not confirm the order, it is reported with status 1 and removed
        // from the unshipped list.
        assertEquals(1, results.get(0).getStatusCode());
        assertEquals(0, unshippedCount(manager.getUnshippedOrderList()));
    }

    @Test
    public void theRealNameGateStaysClosed() {
        List<Boolean> answers = new ArrayList<>();
        // The answer is checked after idling the main looper: exactly one false must have arrived,
        // and isCertificationed stays false.
        manager.openCertification(answers::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.isCertificationed());
        assertEquals(List.of(false), answers);
    }

    @Test
    public void theExitDialogRunsTheGamesExitCallbackAndTheMarketOpensTheGamesPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> exited = new ArrayList<>();
        manager.setGameExitCallback(() -> exited.add("exit"));

        assertTrue(manager.isExitGame());
        // openExitGame shows an AlertDialog; after idling, its positive button must run the game
        // exit callback exactly once.
        manager.openExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("exit"), exited);

        // openAppraise returns true and starts an activity whose data is the market URI for this
        // app's package name.
        assertTrue(manager.openAppraise());
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + game.getPackageName(), market.getDataString());
    }
}
