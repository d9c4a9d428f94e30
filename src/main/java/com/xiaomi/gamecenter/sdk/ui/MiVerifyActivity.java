/*
 * The caller registers its listener in a static slot through verify, and the activity then
 * collects a name and an ID number. Submit keeps the trimmed inputs and runs VerifyIdSubmitTask on
 * a worker thread, after which answer runs on the UI thread. The result given to the listener
 * depends only on whether MiAntiSDK holds user info at that moment.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.SDKAccountUtil;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

/** The real-name screen: name and ID card go to the real-name server; the waiting caller gets the answer. */
public class MiVerifyActivity extends Activity {
    /**
     * Static so that it survives the step from verify to onCreate; a second verify before an
     * answer replaces the first listener, which then never hears back.
     */
    private static OnRealNameVerifyProcessListener pending;
    private EditText nameView;
    private EditText idCardView;
    private String realName;
    private String idCard;

    public static void verify(Activity from, OnRealNameVerifyProcessListener listener) {
        pending = listener;
        from.startActivity(new Intent(from, MiVerifyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = new EditText(this);
        nameView.setHint("Real name");
        idCardView = new EditText(this);
        idCardView.setHint("ID card number");
        idCardView.setInputType(InputType.TYPE_CLASS_TEXT);
        MiVerifyFocusListener focusListener = new MiVerifyFocusListener(this);
        nameView.setOnFocusChangeListener(focusListener);
        idCardView.setOnFocusChangeListener(focusListener);
        Button submit = new Button(this);
        submit.setText("Submit");
        submit.setOnClickListener(v -> submit());
        layout.addView(nameView);
        layout.addView(idCardView);
        layout.addView(submit);
        setContentView(layout);
    }

    private void submit() {
        // The trimmed values are kept in fields for getRealName and getIdCard to return.
        realName = nameView.getText().toString().trim();
        idCard = idCardView.getText().toString().trim();
        HyUtils.getExecutor().execute(() -> {
            // Runs synchronously on the worker, so answer follows only once the task's run has
            // returned.
            new VerifyIdSubmitTask(this).run();
            runOnUiThread(this::answer);
        });
    }

    @Override
    public void onBackPressed() {
        // Back answers too, so the listener still hears closeProgress and a result.
        answer();
    }

    private void answer() {
        // The listener is taken and the slot cleared first, so a second answer, such as a Back
        // press after submit, finds no listener and calls nothing.
        OnRealNameVerifyProcessListener listener = pending;
        pending = null;
        finish();
        if (listener != null) {
            listener.closeProgress();
            // Success means MiAntiSDK now has user info; a Back press counts as success if that
            // info was already there.
            if (MiAntiSDK.getUserInfo() != null) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
    }

    /**
     * getAccount returns the uid cached by SDKAccountUtil.onLoginSuccess, while getUid reads the
     * platform's current account; both are null when there is no account.
     */
    public static String getAccount(MiVerifyActivity activity) {
        return SDKAccountUtil.loginAccount;
    }

    public static String getUid(MiVerifyActivity activity) {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        return account == null ? null : account.getUid();
    }

    public static String getRealName(MiVerifyActivity activity) {
        return activity.realName;
    }

    public static String getIdCard(MiVerifyActivity activity) {
        return activity.idCard;
    }
}
