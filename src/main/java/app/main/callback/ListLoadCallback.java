/*
 * Relays a loaded list to the main controller's banner pager. On success, if the controller's
 * activity is still available, the list is wrapped in a DispatchRunnable with code 14 and posted
 * to the pager's view queue. Errors are shown as-is through the fragment.
 */
package app.main.callback;

import app.common.ActivityUtils;
import app.base.ResultCallback;
import app.task.DispatchRunnable;
import com.velmevia.mobile.main.MainController;
import com.velmevia.mobile.main.MainFragment;

import java.util.List;

public final class ListLoadCallback implements ResultCallback {
    public final MainFragment presenter;

    public ListLoadCallback(MainFragment mainFragment) {
        this.presenter = mainFragment;
    }

    @Override // app.base.ResultCallback
    public final void onError(String errorMessage) {
        this.presenter.showError(errorMessage);
    }

    @Override // app.base.ResultCallback
    public final void onSuccess(Object result) {
        MainController mainController = this.presenter.mainController;
        List list = (List) result;
        // The result is dropped without any message when the activity is unavailable.
        if (!ActivityUtils.isActivityUnavailable(mainController.activity)) {
            DispatchRunnable dispatchRunnable = new DispatchRunnable(mainController, 14, list);
            mainController.bannerPager.post(dispatchRunnable);
        }
    }
}
