/*
 * One click listener shared by several main-screen controls, with actionId picking the behaviour.
 * The actions are: zoom the map in, close the inform state, open the side menu, reopen a place
 * detail, toggle partner mode, or open the active ticket list after login. Most paths reach their
 * screens through the MainViewController's host cast to MainStateHolder and its presenter
 * fragment, so the host must be that type.
 */
package app.main.callback;

import android.os.Bundle;
import android.view.View;

import app.util.AppHelpers;
import com.naver.maps.map.CameraAnimation;
import com.velmevia.mobile.application.GlobalApplication;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.MainFragment;
import com.velmevia.mobile.main.MainStateHolder;
import com.velmevia.mobile.main.MainViewController;
import com.velmevia.mobile.main.details.model.PoiDetailViewModel;
import app.analytics.EventName;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int actionId;
    public final MainViewController owner;

    public MainMenuClickListener(MainViewController mainViewController, int actionId) {
        this.actionId = actionId;
        this.owner = mainViewController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainViewController mainViewController = this.owner;
        switch (this.actionId) {
            // Logs analytics event 16 with an empty bundle, then zooms the map in.
            case 0:
                mainViewController.getClass();
                Bundle bundle = new Bundle();
                AppHelpers.logFragmentState(16, null, new StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle);
                GlobalApplication.firebaseAnalytics.logEvent(EventName.of(16, null), bundle);
                BaseMapActivity mapActivity = ((MainStateHolder) mainViewController.host).presenter.delegate.outer;
                // Queue an eased camera update and apply it right away when the map is ready
                com.naver.maps.map.CameraUpdate cameraUpdate = com.naver.maps.map.CameraUpdate.zoomIn();
                // The queued update is a 500 ms eased zoom-in.
                cameraUpdate.animation = CameraAnimation.Easing;
                cameraUpdate.duration = 500L;
                mapActivity.pendingCameraUpdate = cameraUpdate;
                // Without a map, the update simply stays stored as pendingCameraUpdate on the
                // activity.
                if (mapActivity.naverMap != null) {
                    mapActivity.applyPendingCameraUpdate();
                }
                break;
            case 1:
                mainViewController.setInformState(false);
                break;
            case 2:
                MainFragment mainFragment = ((MainStateHolder) mainViewController.host).presenter;
                mainFragment.openMenu();
                break;
            case 3:
                // Prefers selectedDetail, falls back to fallbackDetail, and does nothing when both
                // are null.
                MainActivity mainActivity = ((MainStateHolder) mainViewController.host).presenter.delegate.outer;
                PoiDetailViewModel poiDetailViewModel = mainActivity.selectedDetail;
                if (poiDetailViewModel != null) {
                    mainActivity.showDetail(poiDetailViewModel);
                    break;
                } else {
                    PoiDetailViewModel poiDetailViewModel2 = mainActivity.fallbackDetail;
                    if (poiDetailViewModel2 != null) {
                        mainActivity.showDetail(poiDetailViewModel2);
                        break;
                    }
                }
                break;
            case 4:
                // Logs analytics event 12, then flips the button's activated state and uses the
                // new state as the partner-mode flag.
                mainViewController.getClass();
                Bundle bundle2 = new Bundle();
                AppHelpers.logFragmentState(12, null, new StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle2);
                GlobalApplication.firebaseAnalytics.logEvent(EventName.of(12, null), bundle2);
                view.setActivated(!view.isActivated());
                boolean activated = view.isActivated();
                MainActivity mainActivity2 = ((MainStateHolder) mainViewController.host).presenter.delegate.outer;
                MainActivity.setPartnerMode(mainActivity2, activated);
                // Markers are cancelled and cleared before reloading, so the visible bounds are
                // fetched again with the new partner flag and no markers from the old mode remain.
                mainActivity2.markerLoader.cancel();
                mainActivity2.markerLoader.clear();
                mainActivity2.markerLoader.load(mainActivity2.getVisibleBounds(), activated);
                break;
            default:
                // Reached for any actionId outside 0 to 4.
                MainStateHolder mainStateHolder = (MainStateHolder) mainViewController.host;
                // The tickets button opens the ticket list, after a login.
                mainStateHolder.presenter.loginGate.requireLogin(() -> com.velmevia.mobile.purchased.view.list.TicketActiveListActivity.start(mainStateHolder.activity));
                break;
        }
    }
}
