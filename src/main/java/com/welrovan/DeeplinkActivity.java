package com.welrovan;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import app.common.util.text.StringDecoder.BaseSdk;
import app.common.util.text.StringDecoder.StringDecoder2;
import app.sdk.bridge.LaunchController;
import app.sdk.bridge.SdkBridge;
import app.config2.ConfigLoader;
import app.sdk.core.base.launch.LaunchRouter;
import ad.sdk.bridge.Reporter;
import app.sdk.core.util.log.Logger2;
import app.device.util.PrefsStore;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DeeplinkActivity extends Activity {
    private final String TAG = StringDecoder2.decode(new byte[]{}, 24);
    private final String TASK_DATA = BaseSdk.decode(new byte[]{}, 214);
    private Bundle intentBundle;
    private Uri intentData;

    private HashMap<String, String> parserIntentForScheme(Intent intent) {
        if (intent == null) {
            return null;
        }
        HashMap<String, String> mr = new HashMap<>();
        String action = intent.getAction();
        Logger2.debug(BaseSdk.decode(new byte[]{}, 237),
                StringDecoder2.decode(new byte[]{}, 101) + intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 165),
                        StringDecoder2.decode(new byte[]{}, 148) + key + BaseSdk.decode(new byte[]{}, 76) +
                                bundle.get(key));
                mr.put(key, bundle.getString(key));
            }
        }
        Uri uri = intent.getData();
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 223) + uri);

        if (!TextUtils.isEmpty(action) && uri != null) {
            String host = uri.getHost();
            String scheme = uri.getScheme();
            Logger2.debug(BaseSdk.decode(new byte[]{}, 146),
                    BaseSdk.decode(new byte[]{}, 12) + host + BaseSdk.decode(new byte[]{}, 5) + scheme);

            if (TextUtils.equals(BaseSdk.decode(new byte[]{}, 153), scheme) && host != null &&
                    host.startsWith(BaseSdk.decode(new byte[]{}, 74))) {
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                for (String queryName : queryParameterNames) {
                    String queryValue = uri.getQueryParameter(queryName);
                    mr.put(queryName, queryValue);

                    Logger2.debug(BaseSdk.decode(new byte[]{}, 123),
                            BaseSdk.decode(new byte[]{}, 222) + queryName + BaseSdk.decode(
                                    new byte[]{}, 82) + queryValue);
                }
            }
        }
        return mr;
    }

    public void getActivityList() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(BaseSdk.decode(new byte[]{}, 83));
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(10);
        if (rti == null) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < rti.size(); i++) {
            Log.d(BaseSdk.decode(new byte[]{}, 248),
                    BaseSdk.decode(new byte[]{}, 105) + rti.get(i).baseActivity.toShortString() + BaseSdk.decode(
                            new byte[]{}, 177) + rti.get(i).id);
            String shorActivity = rti.get(i).baseActivity.toShortString();
            if (TextUtils.isEmpty(shorActivity)) {
                continue;
            }

            if (i == rti.size() - 1) {
                stringBuffer.append(shorActivity);
            } else {
                stringBuffer.append(shorActivity + StringDecoder2.decode(new byte[]{}, 217));
            }
        }

        if (stringBuffer.length() > 0) {
            PrefsStore.putString(BaseSdk.decode(new byte[]{}, 245), stringBuffer.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigLoader.getInstance();
        Intent currIntent = getIntent();
        HashMap<String, String> mr = parserIntentForScheme(currIntent);
        if (mr != null && mr.size() > 0) {
            SdkBridge.getInstance().setDeeplinkParams(mr);
        }
        // A task brought back to the front is routed elsewhere instead of being launched again
        if (currIntent != null && (Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT & currIntent.getFlags()) != 0) {
            LaunchRouter.route(null, currIntent);
            finish();
            return;
        }

        LaunchController.getInstance().onActivityStarted(this);
        Reporter.setLevel(2);

        if (getIntent() != null) {
            Bundle extr = getIntent().getExtras();
            if (extr != null) {
                intentBundle = new Bundle(extr);
            }
            if (getIntent().getDataString() != null) {
                intentData = getIntent().getData();
            }
        }

        LaunchController.getInstance().handleLaunch(this, intentData, intentBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME: {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger2.info(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 163) + requestCode);

        switch (requestCode) {
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        PrefsStore.putLong(StringDecoder2.decode(new byte[]{}, 160), System.currentTimeMillis());
                    }
                    Logger2.info(StringDecoder2.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 25)
                            + permissions[i] + BaseSdk.decode(new byte[]{}, 87) + grantResults[i]);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Reporter.reportName(BaseSdk.decode(new byte[]{}, 116));
                }
                LaunchController.getInstance().launchFallback(this);
                break;
            }
            default: {
                break;
            }
        }
    }
}
