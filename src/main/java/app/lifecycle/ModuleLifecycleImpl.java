/*
 * Forwards each QuestionH5Host lifecycle callback to the matching method of the ResponseDecoder
 * singleton. No state is kept here: every method looks the instance up again through getInstance,
 * and calls reach the decoder in whatever order the host delivers them.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.manager.ResponseDecoder;
import app.device.module.lifecycle.QuestionH5Host;

@ServiceImpl
public class ModuleLifecycleImpl implements QuestionH5Host {

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // Both the application and its base Context are passed on unchanged.
        ResponseDecoder.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onInit(Context context) {
        // The context argument is not passed on, because init takes no parameters.
        ResponseDecoder.getInstance().init();
    }

    @Override
    public void onApplicationCreate(Application application) {
        ResponseDecoder.getInstance().applicationOnCreate(application);
    }

    @Override
    public void prepare() {
        // 仅确保单例已创建
        ResponseDecoder.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        // The activity is passed straight through, as it is in the stop, pause and create methods
        // below.
        ResponseDecoder.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        ResponseDecoder.getInstance().activityOnStop(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        ResponseDecoder.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        ResponseDecoder.getInstance().activityOnCreate(activity);
    }
}
