/*
 * Implements AdLauncher by passing its calls on to the UpdateDialog and ApiClient singletons.
 */
package app.idcard;

import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.runtime.component.registry.api.services.AdLauncher;

@ServiceImpl
public class UpdateServiceImpl implements AdLauncher {


    @Override
    public void launch(Context mActivity) throws InterruptedException {
        UpdateDialog update = UpdateDialog.getInstance();
        // init is skipped when UpdateDialog.getInstance returns null, so launch then does nothing.
        if (update != null) {
            update.init(mActivity);
        }

    }

    @Override
    public int getTotalCount() {
        // This is read straight from the ApiClient singleton's field on each call.
        return ApiClient.getInstance().totalCount;
    }

    @Override
    public void addTotalCount(int count) {
        ApiClient.getInstance().addTotalCount(count,null);
    }
}
