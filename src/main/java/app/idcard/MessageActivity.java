/*
 * Shows short, centred toasts from an activity. Three runnables each pick a message, either a
 * fixed one or the pendingMessage field, and showToast posts the toast through the Handler made in
 * onCreate. A static MessageCallback field is also held.
 */
package app.idcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import app.core.strings.BaseSdk;
import app.core.strings.StringDecoder2;

public class MessageActivity extends Activity {

    /**
     * This is created in onCreate on the thread running it, so showToast must not be called before
     * onCreate while this is still null.
     */
    public Handler handler;
    public ProgressDialog progressDialog;
    public static MessageCallback serviceImpl;

    public interface MessageCallback {
        void onMessage(String message);
    }

    public String pendingMessage = "";

    public Runnable firstMessageTask = new Runnable() {
        @Override
        public void run() {
            showToast(StringDecoder2.decode(new byte[]{}, 166));
        }
    };

    public Runnable secondMessageTask = new Runnable() {
        @Override
        public void run() {
            showToast(BaseSdk.decode(new byte[]{}, 216));
        }
    };

    /**
     * This task reads pendingMessage when it runs, not when it is created, so set the field before
     * posting the task. The field is empty by default.
     */
    public Runnable pendingMessageTask = new Runnable() {
        @Override
        public void run() {
            showToast(pendingMessage);
        }
    };


    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MessageActivity.this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }
}
