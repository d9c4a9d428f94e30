/*
 * Started with a call id and a MiBuyInfo in its intent, it checks the purchase, may open
 * MiVerifyActivity, and then lets PayLimitHandler choose between the pay SDK and the limit notice.
 * Every ending goes through answer, which finishes the activity and takes the waiting listener out
 * of CallModel by call id, so each call id gets at most one answer. The static helpers let the
 * listener classes drive these steps.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.PayResultListener;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;
import com.xiaomi.hy.dj.PayService;

/**
 * The game SDK's own pay screen (used when the service app is not linked): real name first, then the
 * minor pay limit, then the pay SDK; the answer goes to the call waiting in CallModel.
 */
public class PayListActivity extends Activity {
    public static final String EXTRA_CALL_ID = "callId";
    public static final String EXTRA_BUY_INFO = "buyInfo";
    static final String HARD_LIMIT = "minorLimit";
    private int callId;
    private MiBuyInfo buyInfo;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Paying…");
        setContentView(text);
        // Gives 0 when the extra is missing, and CallModel.remove then runs with 0.
        callId = getIntent().getIntExtra(EXTRA_CALL_ID, 0);
        buyInfo = (MiBuyInfo) getIntent().getSerializableExtra(EXTRA_BUY_INFO);
        // A null or invalid purchase ends at once with -18003, before any other screen appears.
        if (buyInfo == null || !buyInfo.isValid()) {
            onPayFailed(this, -18003, "invalid purchase");
        } else if (HyUtils.needCommitRealName(this)) {
            MiVerifyActivity.verify(this, new PayListRealNameListener(this));
        } else {
            continuePay(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same code, -18003, as an invalid purchase, but with the message cancelled.
        onPayFailed(this, -18003, "cancelled");
    }

    public static int getCallId(PayListActivity activity) {
        return activity.callId;
    }

    public static void continuePay(PayListActivity activity) {
        new PayLimitHandler(activity).check();
    }

    public static void proceedPayment(PayListActivity activity) {
        // Passes the game's order id and amount, and PayListResultCallback receives the pay SDK's
        // result.
        PayService.pay(activity, activity.buyInfo.getCpOrderId(), activity.buyInfo.getAmount(), new PayListResultCallback(activity));
    }

    public static void onPaySucceeded(PayListActivity activity, String result) {
        PayResultListener listener = activity.answer();
        if (listener != null) {
            listener.onPaySuccess(result);
        }
    }

    public static void onPayFailed(PayListActivity activity, int code, String message) {
        PayResultListener listener = activity.answer();
        if (listener != null) {
            listener.onPayFailed(code, message);
        }
    }

    private PayResultListener answer() {
        // A second ending, such as a pay result arriving after Back has already cancelled, returns
        // null and so reports nothing.
        if (answered) {
            return null;
        }
        answered = true;
        finish();
        // Removing by call id means the listener cannot be reached again; an entry that is not a
        // PayResultListener is dropped without an answer.
        Object call = CallModel.remove(callId);
        return call instanceof PayResultListener ? (PayResultListener) call : null;
    }

    /** The minor pay limit: a player verified as a minor gets the limit notice instead of the payment. */
    public static class PayLimitHandler {
        public final PayListActivity activity;

        PayLimitHandler(PayListActivity activity) {
            this.activity = activity;
        }

        void check() {
            UserInfo user = MiAntiSDK.getUserInfo();
            // Payment goes ahead when anti-addiction is off or the player is a known adult; with
            // it on, missing user info counts the same as a minor.
            if (!MiAntiConstants.antiEnabled || (user != null && user.isAdult())) {
                proceedPayment(activity);
            } else {
                new PayLimitNoticeDialog(activity, "Payments are limited for players under 18.",
                        new PayLimitNoticeListener(this, HARD_LIMIT)).show();
            }
        }
    }
}
