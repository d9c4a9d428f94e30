/*
 * Shows the in-app upgrade prompt from a server config map and carries the user's choice through
 * to downloading and opening an APK. checkUpdate builds an AppConfig and decides whether to block
 * the app, mark the update as handled, or schedule a prompt through postDelayedStart, which keeps
 * the config in the shared task field. showDialog builds the full-screen dialog and wires its
 * buttons by the type argument. The buttons then go to the app market, an external URL or one of
 * the Downloader-based methods, which all store the active Downloader in the shared downloader
 * field. AppState's update-handled flag is set as each path finishes, and OneTrackManager events
 * are recorded along the way.
 */
package app.model.config;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.fcxx.pizza.hlpsd.ug.mig.R;
import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.deviceinfo.DeviceInfoCollector;

import app.ad.util2.DeviceInfo;
import app.core.base.common.download.DownloadResult;
import app.core.base.common.download.Downloader;
import app.base.Singleton;
import app.device.util.FileOpener;
import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;
import app.device.util.PrefsHelper;
import app.core.base.feature.manager.AppManager;
import app.core.base.feature.state.AppState;
import app.support.internal.text.decode.StringDecoder;
import app.support.internal.text.decode.StringDecoder2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide single instance obtained through getSharedInstance, so the downloader and task
 * fields are shared by every caller and every dialog it shows.
 */
public class UpdateDialog extends Singleton {
    /**
     * Last Downloader used by any download method here; close buttons cancel through it, and a
     * non-null value is part of the type 1 install check.
     */
    public Downloader downloader;
    /**
     * Config of the most recently scheduled prompt, written by postDelayedStart and read back
     * through getTask.
     */
    public AppConfig task;
    /**
     * URL value taken from the config map on each checkUpdate call; in business mode it also
     * selects the blocking dialog.
     */
    public String downloadUrl;

    /**
     * 获取单例
     */
    public static UpdateDialog getSharedInstance() {
        // The cast holds because the class literal passed in is UpdateDialog itself.
        return (UpdateDialog) Singleton.getInstance(UpdateDialog.class);
    }

    /**
     * Reads the installed versionCode of the calling app's own package; it returns 0 when the
     * package lookup fails, so a failed lookup never matches a server version code.
     */
    public static int getVersionCode(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = pm.getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Static accessor for the task field; it is null until postDelayedStart has run at least once.
     */
    public static AppConfig getTask(UpdateDialog dialog) {
        return dialog.task;
    }

    /**
     * 升级检测调用
     */
    public void checkUpdate(HashMap<String, String> configs, Activity activity,
                            boolean overrideOtherDialog) {
        // Every later decision reads from this AppConfig; only downloadUrl is taken directly from
        // the raw map.
        AppConfig appConfig = new AppConfig(configs);
        downloadUrl = configs.get(StringDecoder.decode(new byte[]{},247));
        String msg2 = StringDecoder.decode(new byte[]{},253) + downloadUrl;
        Log.v(StringDecoder2.decode(new byte[]{},93), msg2);
        // Stored work tag from preferences; when non-empty it is used below to cancel WorkManager
        // jobs and then cleared.
        String sign = PrefsHelper.getString(StringDecoder2.decode(new byte[]{},51), StringDecoder.decode(new byte[]{},54), "");
        // Business mode adds one extra case, a blocking dialog when downloadUrl equals one
        // specific string; every other case follows the same steps as non-business mode.
        boolean business = AppState.getInstance().isBusinessMode();
        if (business) {
            if (downloadUrl != null && downloadUrl.equals(StringDecoder2.decode(new byte[]{},160))) {
                // Blocking dialog: it cannot be cancelled and its only button exits the app, so
                // the user cannot go on past it.
                final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.x88, null);
                final TextView vTitle = linearLayout.findViewById(R.id.aaf);
                final TextView vDismiss = linearLayout.findViewById(R.id.ji_);
                final Dialog dialog = new Dialog(activity, R.style.sii);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                // Aims for a 300dp card and falls back to 90% of the screen when that is too wide;
                // at density 3, 900px on a 720px screen becomes 648px.
                int width = DeviceInfo.dpToPx(activity, 300.0F);
                if (dialog.getWindow() != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    if (width > screenWidth) {
                        width = screenWidth * 9 / 10;
                    }
                }

                final LinearLayout.LayoutParams mGroupLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                mGroupLayoutParams.gravity = Gravity.CENTER;
                dialog.setContentView(linearLayout, mGroupLayoutParams);
                dialog.show();
                // Leaves the update marked unhandled, since this dialog only ends by exiting the
                // app.
                AppState.getInstance().setUpdateHandled(false);
                vTitle.setText(StringDecoder.decode(new byte[]{},171));
                vDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exits through AppManager before dismissing; the dismiss is only reached
                        // if exit returns.
                        AppManager.getInstance().exit();
                        dialog.dismiss();
                    }
                });
            } else {
                if (!TextUtils.isEmpty(sign)) {
                    // Cancels any WorkManager jobs under the stored tag, then blanks the
                    // preference so the next check skips this step.
                    WorkManager.getInstance(activity).cancelAllWorkByTag(sign);
                    PrefsHelper.putString(StringDecoder2.decode(new byte[]{},80), StringDecoder.decode(new byte[]{},0), "");
                }
                // A config with no version name or no URL has nothing to offer, so the update is
                // marked handled and no dialog is scheduled.
                if (TextUtils.isEmpty(appConfig.getVersionName()) || TextUtils.isEmpty(
                        appConfig.getUrl())) {
                    AppState.getInstance().setUpdateHandled(true);
                } else {
                    String msg12 = StringDecoder.decode(new byte[]{},205) + appConfig.getUpdateMode();
                    Logger2.log(StringDecoder2.decode(new byte[]{},139), msg12);
                    // Hands off to the delayed path, which records the config in task and posts
                    // the UpdateDialogController one second later.
                    postDelayedStart(activity, appConfig, overrideOtherDialog);
                }
            }
        } else {
            // Same cancel-and-clear step as the business branch, with its own preference strings.
            if (!TextUtils.isEmpty(sign)) {
                WorkManager.getInstance(activity).cancelAllWorkByTag(sign);
                PrefsHelper.putString(StringDecoder.decode(new byte[]{},42), StringDecoder.decode(new byte[]{},85), "");
            }

            if (TextUtils.isEmpty(appConfig.getVersionName()) || TextUtils.isEmpty(
                    appConfig.getUrl())) {
                AppState.getInstance().setUpdateHandled(true);
            } else {
                final String m12 = StringDecoder.decode(new byte[]{},176) + appConfig.getUpdateMode();
                Logger2.log(StringDecoder2.decode(new byte[]{},15), m12);
                postDelayedStart(activity, appConfig, overrideOtherDialog);
            }

        }
        // Runs on every path above, after a prompt may already be scheduled: if the server version
        // code equals the installed one as a string, the update is marked handled; for example
        // "42" and installed 42 match.
        final String newVerCode = appConfig.getVersionCode();
        final int updateVerCode = getVersionCode(activity);
        String msg = newVerCode + StringDecoder.decode(new byte[]{},99) + updateVerCode;
        Log.v(StringDecoder.decode(new byte[]{},59), msg);
        // Compares as strings, so "042" and 42 do not match.
        if (newVerCode.equals(String.valueOf(updateVerCode))) {
            AppState.getInstance().setUpdateHandled(true);
        }
    }

    /**
     * Static wrapper that forwards to the instance method unchanged.
     */
    public static void postDelayedStartStatic(UpdateDialog dialog, Activity activity, AppConfig config,
                                              boolean overrideOtherDialog) {
        dialog.postDelayedStart(activity, config, overrideOtherDialog);
    }

    /**
     * Saves the config as task before posting, so getTask returns it while the one-second delay is
     * pending.
     */
    public final void postDelayedStart(final Activity activity, final AppConfig appConfig,
                                       final boolean overrideOtherDialog) {
        task = appConfig;
        // The 1000 ms delay runs on the main thread through MainThreadHandler; the controller gets
        // this instance, the override flag, the activity and the config.
        MainThreadHandler.postDelayed(new UpdateDialogController(this, overrideOtherDialog, activity, appConfig), 1000L);
    }

    /**
     * 弹窗显示的静态入口
     */
    public static void showDialogStatic(final UpdateDialog dialog, final Activity activity,
                                        final int layoutId, final AppConfig config, final int type) {
        dialog.showDialog(activity, layoutId, config, type);
    }

    /**
     * Builds and shows the upgrade dialog. layoutId must inflate to a RelativeLayout that contains
     * every view looked up by name below; type 1 wires a close button that kills the process, type
     * 2 wires a dismissible dialog, and other values wire no click handlers.
     */
    public final void showDialog(final Activity activity, int layoutId,
                                 final AppConfig config, final int type) {
        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(layoutId, null);
        // View ids are resolved by resource name at runtime with getIdentifier, so the layout must
        // define those names in the app's own package.
        int tipsId = activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},100), StringDecoder.decode(new byte[]{},104), activity.getPackageName());
        final LinearLayout vTips = relativeLayout.findViewById(tipsId);
        ImageView vCloseUpgrade = relativeLayout.findViewById(activity.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},182), StringDecoder.decode(new byte[]{},47), activity.getPackageName()));
        // Height in pixels for the portrait close-upgrade strip.
        int tipsHeight = DeviceInfo.dpToPx(activity, 60.0F);
        final Dialog dialog = new Dialog(activity,
            R.style.sii);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Sizing is only adjusted when a window exists; otherwise the layout keeps its XML sizes.
        if (dialog.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int maxWidth = DeviceInfo.dpToPx(activity, 300.0F);
            String msg = StringDecoder.decode(new byte[]{},236)+maxWidth+StringDecoder.decode(new byte[]{},62)+width+StringDecoder2.decode(new byte[]{},80)+height;
            Logger2.log(StringDecoder2.decode(new byte[]{},134), msg);

            // Landscape case. lWidth is one fifth of the 300dp size, taken before the clamp to the
            // screen height; the ceil has no effect because the division is already an integer
            // division.
            if (width > height) {
                int lWidth = (int) Math.ceil((float) (maxWidth / 5));
                // Example at density 3: maxWidth 900 gives lWidth 180; on a 720px-tall screen
                // maxWidth becomes 720, so the tips box is 720 by 540 with a bottom margin of
                // -180.
                maxWidth = maxWidth > height ? height : maxWidth;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(maxWidth, maxWidth - lWidth);
                lp.bottomMargin = lWidth * -1;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                vTips.setLayoutParams(lp);
                String content1 = StringDecoder.decode(new byte[]{},158)+maxWidth;
                Logger2.log(StringDecoder.decode(new byte[]{},79), content1);
                String msg2 = StringDecoder.decode(new byte[]{},231)+lWidth;
                Logger2.log(StringDecoder.decode(new byte[]{},61), msg2);
                int offset = DeviceInfo.dpToPx(activity, 40.0F);
                // The close-upgrade view is the box width minus 40dp on each side, lWidth tall,
                // and sits above the tips box with a -26dp bottom margin so the two overlap; with
                // the numbers above this is 480 by 180.
                RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(maxWidth - offset * 2, lWidth);
                llp.bottomMargin = DeviceInfo.dpToPx(activity, -26.0F);
                llp.addRule(RelativeLayout.ABOVE, tipsId);
                llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                vCloseUpgrade.setLayoutParams(llp);

            } else {
                // Portrait case: the tips box spans the width minus 20dp on each side and is 300dp
                // tall.
                int gap = DeviceInfo.dpToPx(activity, 20.0F);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxWidth);
                lp.rightMargin = gap;
                lp.leftMargin = gap;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                vTips.setLayoutParams(lp);

                int llWidth = DeviceInfo.dpToPx(activity, 60.0F);
                // Full-width strip inset 60dp on each side, tipsHeight tall, with a -22dp bottom
                // margin so it overlaps the top of the tips box.
                RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tipsHeight);
                llp.rightMargin = llWidth;
                llp.leftMargin = llWidth;
                llp.bottomMargin = DeviceInfo.dpToPx(activity, -22.0F);
                llp.addRule(RelativeLayout.ABOVE, tipsId);
                llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                vCloseUpgrade.setLayoutParams(llp);
            }

        }
        // The root fills the dialog; the window itself is widened to match parent after show, at
        // the end of this method.
        final FrameLayout.LayoutParams mGroupLayoutParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mGroupLayoutParams.gravity = Gravity.CENTER;
        dialog.setContentView(relativeLayout, mGroupLayoutParams);
        TextView content = relativeLayout.findViewById(
            activity.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},117), StringDecoder2.decode(new byte[]{},208),
                activity.getPackageName()));
        // Lets long release notes scroll inside the TextView instead of growing the dialog.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Release-note text comes from config.getType() and is rendered as HTML; an empty value
        // leaves the layout's text in place.
        String msg = config.getType();
        if (!TextUtils.isEmpty(msg)) {
            // When the marker substring is present the text is left-aligned and rewritten with
            // replaceAll, which treats its first argument as a regular expression; otherwise the
            // text is centered.
            if (msg.contains(StringDecoder2.decode(new byte[]{},100))) {
                content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                msg = msg.replaceAll(StringDecoder2.decode(new byte[]{},118), StringDecoder2.decode(new byte[]{},184));
            } else {
                content.setGravity(Gravity.CENTER);
            }
            content.setText(Html.fromHtml(msg));
        }
        final ProgressBar downloadProgress = relativeLayout.findViewById(activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},198), StringDecoder2.decode(new byte[]{},1),
            activity.getPackageName()));//下载进度
        final TextView closeUpgrade = relativeLayout.findViewById(
            activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},61), StringDecoder2.decode(new byte[]{},208),
                activity.getPackageName()));
        final ImageView upgradeApp = relativeLayout.findViewById(
            activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},224), StringDecoder2.decode(new byte[]{},186),
                activity.getPackageName()));
        final ImageView closeWindow = relativeLayout.findViewById(
            activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},123), StringDecoder2.decode(new byte[]{},211),
                activity.getPackageName()));
        final String url = config.getUrl();
        // Preferences map a download URL to a saved APK path; a path is only trusted if the file
        // still exists on disk.
        String tmpapk = PrefsHelper.getString(StringDecoder2.decode(new byte[]{},147), url, "");
        //文件存在
        if (!TextUtils.isEmpty(tmpapk) && new File(tmpapk)
            .exists()) {
            // A finished earlier download fills the bar and stores the path in the upgrade view's
            // tag, which the click handlers later pass to FileOpener.
            downloadProgress.setProgress(100);
            config.setDownloaded(true);
            upgradeApp.setImageResource(
                activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},147), StringDecoder.decode(new byte[]{},177),
                    activity.getPackageName()));
            upgradeApp.setTag(tmpapk);
        } else {
            // With no usable file, only the button image differs between forced and optional
            // updates.
            if (config.isForce()) {// 强制更新
                config.setDownloaded(false);
                upgradeApp.setImageResource(
                    activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},224), StringDecoder2.decode(new byte[]{},249),
                        activity.getPackageName()));

            } else {
                config.setDownloaded(false);
                upgradeApp.setImageResource(
                    activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},198), StringDecoder.decode(new byte[]{},98),
                        activity.getPackageName()));

            }
        }

        if (type == 1) {
            // Type 1 keeps the progress bar visible because downloads here update it in place
            // inside the dialog.
            downloadProgress.setVisibility(View.VISIBLE);
            upgradeApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300)
                        .start();
                    // Hides the close-upgrade strip as soon as the user commits to upgrading.
                    closeUpgrade.setVisibility(View.GONE);
                    String url = config.getUrl();
                    // Checks the saved-file mapping again on each click, so a file finished since
                    // the dialog opened is found.
                    String tmpapk = PrefsHelper.getString(StringDecoder.decode(new byte[]{},245), url, "");
                    //文件存在
                    if (!TextUtils.isEmpty(tmpapk) && new File(tmpapk)
                        .exists()) {
                        config.setDownloaded(true);
                        downloadProgress.setProgress(100);
                        upgradeApp.setImageResource(
                            activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},152), StringDecoder.decode(new byte[]{},158),
                                activity.getPackageName()));
                        upgradeApp.setTag(tmpapk);
                    } else {
                        int imageRes = 0;
                        if (config.isForce()) {// 强制更新
                            config.setDownloaded(false);
                            imageRes = activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},245), StringDecoder2.decode(new byte[]{},0),
                                activity.getPackageName());
                        } else {
                            // The tracking event here is sent only for optional updates without a
                            // finished file.
                            Map<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put(StringDecoder.decode(new byte[]{},64), type);
                            OneTrackManager.getInstance().trackEvent(StringDecoder.decode(new byte[]{},27), paramsMap);
                            config.setDownloaded(false);
                            imageRes = activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},111), StringDecoder2.decode(new byte[]{},203),
                                activity.getPackageName());
                        }
                        upgradeApp.setImageResource(
                            imageRes);
                    }
                    // Java binds && tighter than ||, so this opens the file either when all three
                    // of bar-at-100, a downloader and a tag hold, or when the config is marked
                    // downloaded.
                    if ((downloadProgress.getProgress() == 100 && downloader != null && upgradeApp.getTag() != null) || config.isDownloaded()) {
                        Map<String, Object> rMap = new HashMap<>();
                        rMap.put(StringDecoder2.decode(new byte[]{},155), type);
                        OneTrackManager.getInstance().trackEvent(StringDecoder.decode(new byte[]{},253), rMap);
                        FileOpener.openFile(activity, new File((String) upgradeApp.getTag()));
                    } else {
                        // Update mode picks the route: 0 downloads inside the dialog; 1 tries the
                        // app market for this package; 2 tries to open the config URL. Modes 1 and
                        // 2 fall back to the in-dialog download when the open call returns false,
                        // and any other mode does nothing.
                        switch (config.getUpdateMode()) {
                            case 0:
                                setupButtonState(activity, upgradeApp, downloadProgress, closeUpgrade, config, type);
                                break;
                            case 1: {
                                Logger2.log(StringDecoder.decode(new byte[]{},227), StringDecoder2.decode(new byte[]{},7));
                                // The collector is initialised with the activity before the market
                                // call on this path.
                                DeviceInfoCollector.init(activity);
                                if (!DeviceInfoCollector.openMarketByPackage(activity.getPackageName())){
                                    setupButtonState(activity, upgradeApp, downloadProgress, closeUpgrade, config, type);
                                }
                            }
                            break;
                            case 2:
                                Logger2.log(StringDecoder2.decode(new byte[]{},217), StringDecoder2.decode(new byte[]{},162));
                                if (!DeviceInfoCollector.openUrl(config.getUrl())) {
                                    setupButtonState(activity, upgradeApp, downloadProgress, closeUpgrade, config, type);
                                }
                                break;
                        }
                    }
                }
            });
            // Type 1 close sends a forced or optional tracking event, cancels any running download
            // for this URL, finishes the activity and then ends the process with System.exit(0).
            closeWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300)
                        .start();
                    if (config.isForce()) {// 强制更新
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put(StringDecoder.decode(new byte[]{},17), type);
                        OneTrackManager.getInstance().trackEvent(StringDecoder2.decode(new byte[]{},216), paramsMap);
                    } else {
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put(StringDecoder.decode(new byte[]{},137), type);
                        OneTrackManager.getInstance().trackEvent(StringDecoder.decode(new byte[]{},72), paramsMap);
                    }
                    if (downloader != null) {
                        downloader.cancel(config.getUrl());
                    }
                    activity.finish();//销毁界面
                    System.exit(0);//杀死进程
                }
            });
        } else if (type == 2) {
            // Type 2 hides the progress bar and close-upgrade strip, because its downloads report
            // through the system notification instead.
            downloadProgress.setVisibility(View.GONE);
            closeUpgrade.setVisibility(View.GONE);
            upgradeApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300)
                        .start();
                    String url = config.getUrl();
                    // Same file re-check as type 1, with its own preference name string.
                    String tmpapk = PrefsHelper.getString(StringDecoder2.decode(new byte[]{},123), url, "");
                    //文件存在
                    if (!TextUtils.isEmpty(tmpapk) && new File(
                        tmpapk).exists()) {
                        upgradeApp.setImageResource(
                            activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},48), StringDecoder2.decode(new byte[]{},43),
                                activity.getPackageName()));
                        downloadProgress.setProgress(100);
                        config.setDownloaded(true);
                        upgradeApp.setTag(tmpapk);
                    } else {
                        int imageRes = 0;
                        if (config.isForce()) {// 强制更新
                            imageRes = activity.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},156), StringDecoder.decode(new byte[]{},223),
                                activity.getPackageName());
                        } else {
                            Map<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put(StringDecoder2.decode(new byte[]{},26), type);
                            OneTrackManager.getInstance().trackEvent(StringDecoder2.decode(new byte[]{},215), paramsMap);
                            imageRes = activity.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},221), StringDecoder2.decode(new byte[]{},13),
                                activity.getPackageName());
                        }
                        upgradeApp.setImageResource(
                            imageRes);
                        // The downloaded flag is cleared here only after the image is chosen; the
                        // file branch above sets it to true.
                        config.setDownloaded(false);
                    }
                    if (config != null) {
                        // Type 2 opens the file on the downloaded flag alone, with no progress or
                        // downloader check.
                        if (config.isDownloaded()) {
                            Map<String, Object> rMap = new HashMap<>();
                            rMap.put(StringDecoder2.decode(new byte[]{},154), type);
                            OneTrackManager.getInstance().trackEvent(StringDecoder2.decode(new byte[]{},249), rMap);
                            FileOpener.openFile(activity, new File((String) upgradeApp.getTag()));
                        } else {
                            switch (config.getUpdateMode()) {
                                case 0:
                                    // Mode 0 starts a download with a visible notification and
                                    // leaves it running after the dismiss below.
                                    downloadWithProgress(activity, downloadProgress, closeUpgrade, config, type);
                                    break;
                                case 1: {
                                    Logger2.log(StringDecoder.decode(new byte[]{},157), StringDecoder.decode(new byte[]{},9));
                                    DeviceInfoCollector.init(activity);
                                    if (!DeviceInfoCollector.openMarketByPackage(activity.getPackageName())){
                                        downloadWithProgress(activity, downloadProgress, closeUpgrade, config, type);
                                    }
                                }
                                break;
                                case 2:
                                    Logger2.log(StringDecoder.decode(new byte[]{},42), StringDecoder.decode(new byte[]{},174));
                                    if (!DeviceInfoCollector.openUrl(config.getUrl())) {
                                        downloadWithProgress(activity, downloadProgress, closeUpgrade, config, type);
                                    }
                                    break;
                            }
                        }
                    }
                    // Dismisses after every click whatever route was taken, which triggers the
                    // dismiss listener and marks the update handled.
                    dialog.dismiss();
                }
            });
            // Type 2 gives the close button its own image before wiring it.
            closeWindow.setImageResource(activity.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},4), StringDecoder.decode(new byte[]{},103),
                activity.getPackageName()));
            // Type 2 close tracks the choice, cancels any running download for this URL and only
            // dismisses the dialog, so the app keeps running.
            closeWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300)
                        .start();
                    if (config.isForce()) {// 强制更新
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put(StringDecoder.decode(new byte[]{},210), type);
                        OneTrackManager.getInstance().trackEvent(StringDecoder2.decode(new byte[]{},139), paramsMap);
                    } else {
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put(StringDecoder.decode(new byte[]{},50), type);
                        OneTrackManager.getInstance().trackEvent(StringDecoder2.decode(new byte[]{},32), paramsMap);
                    }
                    if (downloader != null) {
                        downloader.cancel(config.getUrl());
                    }
                    dialog.dismiss();
                }
            });
        }
        // This tracking event is sent once for each dialog shown, tagged with its type.
        Map<String, Object> rsMap = new HashMap<>();
        rsMap.put(StringDecoder2.decode(new byte[]{},29), type);
        OneTrackManager.getInstance().trackEvent(StringDecoder.decode(new byte[]{},68), rsMap);
        dialog.show();
        // Every dismissal marks the update handled, including the dismiss in the type 2 click
        // paths.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppState.getInstance().setUpdateHandled(true);
            }
        });
        // Applied after show so the dialog window fills the screen; this line needs a non-null
        // window.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 详细下载中更新进度
     */
    public void downloadWithProgress(final Activity activity, final ProgressBar downloadProgress,
                                     final TextView content,
                                     final AppConfig config, final int type) {
        Downloader.Request taskConfig = new Downloader.Request(config.getUrl());
        taskConfig.setResumable(true);
        // 默认通知栏可见
        taskConfig.setNotificationVisible(true);
        // 设置apk名字
        taskConfig.setTitle(config.getName());
        // 设置描述
        taskConfig.setDescription(config.getLabel());
        taskConfig.setType(config.getType());
        taskConfig.setCount(config.getCount());
        // 开始下载
        downloader = Downloader.getInstance(activity);
        // The enqueue id is stored on the config and used to observe this one task.
        long taskId = downloader.enqueue(taskConfig);
        config.setTaskId(taskId);
        downloader.observe(taskId, new Downloader.Callback() {
            @Override
            public void onResult(DownloadResult taskResult) {
                Map<String, Object> paramsMap;
                String prUp;
                // Statuses 0 and 2 each send one tracking event built below; status 1 updates the
                // percentage text and bar without tracking, and any other status is ignored.
                switch (taskResult.getStatus()) {
                    case 0:
                        paramsMap = new HashMap<>();
                        paramsMap.put(StringDecoder2.decode(new byte[]{},87), type);
                        prUp = StringDecoder2.decode(new byte[]{},87);
                        break;

                    case 1:
                        // Progress values of 0 or less leave the views unchanged, so the text only
                        // appears once real progress arrives.
                        if (taskResult.getProgress() > 0) {
                            content.setVisibility(View.VISIBLE);
                            content.setText(taskResult.getProgress() + StringDecoder2.decode(new byte[]{},121));
                            downloadProgress.setProgress(taskResult.getProgress());
                            config.setDownloading(true);
                        }
                        return;

                    case 2:
                        paramsMap = new HashMap<>();
                        paramsMap.put(StringDecoder2.decode(new byte[]{},60), type);
                        prUp = StringDecoder2.decode(new byte[]{},184);
                        break;

                    default:
                        return;
                }
                // Reached only from statuses 0 and 2, the only cases that set both the event name
                // and the map.
                OneTrackManager.getInstance().trackEvent(prUp, paramsMap);
            }
        });
    }

    /**
     * 开始下载并更新按钮状态
     */
    public void setupButtonState(final Activity activity, final ImageView upgradeApp,
                                 final ProgressBar downloadProgress, final TextView content,
                                 final AppConfig config, final int type) {
        upgradeApp.setClickable(false);
        upgradeApp.setImageResource(activity.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},159), StringDecoder2.decode(new byte[]{},126),
            activity.getPackageName()));
        downloadProgress.setProgress(0);
        downloadProgress.setVisibility(View.VISIBLE);
        if (config != null) {
            // 开始下载
            String apkName = config.getUrl();
            // Overwrites the shared downloader, so a later close press cancels through this
            // instance.
            downloader = Downloader.getInstance(activity);
            Downloader.Request taskConfig = new Downloader.Request(apkName);
            taskConfig.setCount(config.getCount());
            taskConfig.setType(config.getType());
            taskConfig.setResumable(true);
            // 默认通知栏不可见
            taskConfig.setNotificationVisible(false);
            long taskId = downloader.enqueue(taskConfig);
            config.setTaskId(taskId);
            downloader.observe(taskId, new Downloader.Callback() {
                @Override
                public void onResult(DownloadResult taskResult) {
                    // Status 0 clears the tag so the install check cannot open a stale path;
                    // status 2 stores the delivered file path and re-enables the button; status 3
                    // re-enables the button and cancels the task by URL.
                    switch (taskResult.getStatus()) {
                        case 0:
                            upgradeApp.setTag(null);
                            Map<String, Object> rMap = new HashMap<>();
                            rMap.put(StringDecoder.decode(new byte[]{},53), type);
                            OneTrackManager.getInstance().trackEvent(StringDecoder.decode(new byte[]{},164), rMap);
                            break;

                        case 1:
                            if (taskResult.getProgress() > 0) {
                                content.setVisibility(View.VISIBLE);
                                content.setText(taskResult.getProgress() + StringDecoder2.decode(new byte[]{},189));
                                downloadProgress.setProgress(taskResult.getProgress());
                                config.setDownloading(true);
                            }
                            break;

                        case 2:
                            Map<String, Object> pMap = new HashMap<>();
                            pMap.put(StringDecoder2.decode(new byte[]{},60), type);
                            OneTrackManager.getInstance().trackEvent(StringDecoder.decode(new byte[]{},130), pMap);
                            upgradeApp.setImageResource(activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{},191), StringDecoder2.decode(new byte[]{},210),
                                activity.getPackageName()));
                            upgradeApp.setClickable(true);
                            // With the path in the tag and a bar that reached 100, the next type 1
                            // click meets the first half of the install check and opens the file.
                            upgradeApp.setTag(taskResult.getFilePath());
                            break;

                        case 3:
                            content.setVisibility(View.VISIBLE);
                            upgradeApp.setImageResource(activity.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},95), StringDecoder2.decode(new byte[]{},89),
                                activity.getPackageName()));
                            upgradeApp.setClickable(true);
                            // Cancelling by URL goes through the shared field, which may by now
                            // hold a later Downloader if another download started.
                            downloader.cancel(config.getUrl());
                            break;
                    }
                }
            });
        }
    }

    /**
     * Button-as-text version of the install-or-download step: url here is a local file path. An
     * existing file opens at once; otherwise a resumable, notification-visible download is started
     * for config.getUrl().
     */
    public void resumeOrInstall(final Activity activity, final String url,
                                final AppConfig config,
                                final TextView upgradeApp,
                                final ProgressBar downloadProgress, final int type) {
        //文件存在
        if (!TextUtils.isEmpty(url) && new File(url).exists()) {
            downloadProgress.setProgress(100);
            upgradeApp.setText(StringDecoder.decode(new byte[]{},230));
            config.setDownloaded(true);
            upgradeApp.setTag(url);
        } else {
            if (config.isForce()) {// 强制更新
                upgradeApp.setText(StringDecoder.decode(new byte[]{},182));
                config.setDownloaded(false);

            } else {
                upgradeApp.setText(StringDecoder2.decode(new byte[]{},170));
                config.setDownloaded(false);
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put(StringDecoder2.decode(new byte[]{},84), type);
                OneTrackManager.getInstance().trackEvent(StringDecoder.decode(new byte[]{},4), paramsMap);
            }
        }
        if (config != null) {
            if (config.isDownloaded()) {
                Map<String, Object> rMap = new HashMap<>();
                rMap.put(StringDecoder2.decode(new byte[]{},160), type);
                OneTrackManager.getInstance().trackEvent(StringDecoder.decode(new byte[]{},252), rMap);
                // Opens the path stored in the tag just above; this branch is only reached when
                // the first block found the file.
                FileOpener.openFile(activity, new File((String) upgradeApp.getTag()));
            } else {
                // 开始下载
                Downloader.Request taskConfig = new Downloader.Request(config.getUrl());
                taskConfig.setResumable(true);
                // 默认通知栏可见
                taskConfig.setNotificationVisible(true);
                // 设置apk名字
                taskConfig.setTitle(config.getName());
                // 设置新版本描述
                taskConfig.setDescription(config.getLabel());
                taskConfig.setType(config.getType());
                taskConfig.setCount(config.getCount());
                downloader = Downloader.getInstance(activity);
                long taskId = downloader.enqueue(taskConfig);
                config.setTaskId(taskId);
                downloader.observe(taskId, new Downloader.Callback() {
                    @Override
                    public void onResult(DownloadResult taskResult) {
                        Map<String, Object> rMap;
                        String event;
                        // Same status handling as downloadWithProgress, except that progress only
                        // moves the bar and there is no text to update.
                        switch (taskResult.getStatus()) {
                            case 0:
                                rMap = new HashMap<>();
                                rMap.put(StringDecoder2.decode(new byte[]{},9), type);
                                event = StringDecoder2.decode(new byte[]{},213);
                                break;

                            case 1:
                                if (taskResult.getProgress() > 0) {
                                    downloadProgress.setProgress(taskResult.getProgress());
                                    config.setDownloading(true);
                                }
                                return;

                            case 2:
                                rMap = new HashMap<>();
                                rMap.put(StringDecoder.decode(new byte[]{},180), type);
                                event = StringDecoder.decode(new byte[]{},181);
                                break;

                            default:
                                return;
                        }
                        OneTrackManager.getInstance().trackEvent(event, rMap);
                    }

                });
            }
        }
    }

    /**
     * Text-button version of the in-dialog download: an existing file at filePath opens right
     * away; otherwise the button is disabled, the content view hidden and a notification-free
     * download started, and its callback sets the label and tag.
     */
    public void updateButtonState(final Activity activity, final String filePath,
                                  final AppConfig config,
                                  final TextView upgradeApp, final TextView content,
                                  final ProgressBar downloadProgress, final int type) {
        //文件存在
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            config.setDownloaded(true);
            upgradeApp.setText(StringDecoder2.decode(new byte[]{},119));
            upgradeApp.setTag(filePath);
            downloadProgress.setProgress(100);
        } else {
            final boolean isForceDialog = config.isForce();
            config.setDownloaded(false);
            if (isForceDialog) {// 强制更新
                upgradeApp.setText(StringDecoder2.decode(new byte[]{},215));
            } else {
                upgradeApp.setText(StringDecoder2.decode(new byte[]{},12));
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put(StringDecoder.decode(new byte[]{},60), type);
                OneTrackManager.getInstance().trackEvent(StringDecoder.decode(new byte[]{},92), paramsMap);
            }
        }
        // As in the type 1 handler, && binds tighter than ||, so the downloaded flag alone is
        // enough to open the tagged file.
        if (downloadProgress.getProgress() == 100 && downloader != null
            && upgradeApp.getTag() != null || config.isDownloaded()) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put(StringDecoder2.decode(new byte[]{},173), type);
            OneTrackManager.getInstance().trackEvent(StringDecoder2.decode(new byte[]{},38), paramsMap);
            FileOpener.openFile(activity, new File((String) upgradeApp.getTag()));
        } else {
            // Hides the content view while the download starts; the callback here never shows it
            // again.
            content.setVisibility(View.GONE);
            upgradeApp.setText(StringDecoder2.decode(new byte[]{},86));
            // Clicks stay disabled until the callback reports status 2 or 3.
            upgradeApp.setClickable(false);
            downloadProgress.setProgress(0);
            downloadProgress.setVisibility(View.VISIBLE);
            if (config != null) {
                //去下载
                downloader = Downloader.getInstance(activity);
                Downloader.Request taskConfig = new Downloader.Request(config.getUrl());
                taskConfig.setCount(config.getCount());
                taskConfig.setType(config.getType());
                taskConfig.setResumable(true);
                // 默认通知栏不可见
                taskConfig.setNotificationVisible(false);
                long taskId = downloader.enqueue(taskConfig);
                config.setTaskId(taskId);
                downloader.observe(taskId, new Downloader.Callback() {
                    @Override
                    public void onResult(DownloadResult taskResult) {
                        // Status 0 tracks and clears the tag; status 1 moves the bar for positive
                        // progress; status 2 sets the label, re-enables the button and stores the
                        // delivered path; status 3 sets a label, re-enables the button and cancels
                        // by URL.
                        switch (taskResult.getStatus()) {
                            case 0:
                                Map<String, Object> rMap = new HashMap<>();
                                rMap.put(StringDecoder2.decode(new byte[]{},82), type);
                                OneTrackManager.getInstance().trackEvent(StringDecoder2.decode(new byte[]{},106), rMap);
                                upgradeApp.setTag(null);
                                break;

                            case 1:
                                if (taskResult.getProgress() > 0) {
                                    downloadProgress.setProgress(taskResult.getProgress());
                                    config.setDownloading(true);
                                }
                                break;

                            case 2:
                                upgradeApp.setText(StringDecoder2.decode(new byte[]{},145));
                                upgradeApp.setClickable(true);
                                // The stored path is what a later call reads through getTag when
                                // it opens the file.
                                upgradeApp.setTag(taskResult.getFilePath());
                                Map<String, Object> pMap = new HashMap<>();
                                pMap.put(StringDecoder2.decode(new byte[]{},45), type);
                                OneTrackManager.getInstance().trackEvent(StringDecoder2.decode(new byte[]{},189), pMap);
                                break;

                            case 3:
                                upgradeApp.setText(StringDecoder2.decode(new byte[]{},177));
                                upgradeApp.setClickable(true);
                                // Cancels through the shared field by URL, the same way the other
                                // status 3 handler does.
                                downloader.cancel(config.getUrl());
                                break;
                        }
                    }
                });
            }
        }
    }
}
