/*
 * Dispatches clicks from main-screen map buttons, with each listener instance bound to one button
 * through actionId. Each click goes from the view controller to the fragment held by its host, and
 * from the fragment's delegate to the activity. It then changes state on whichever of the three
 * owns it: the camera update and marker loader on the activity, the launchers on the fragment, and
 * the view flags, toggles and preferences on the controller. Only actions 0 and 3 touch the map.
 */
package callback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.naver.maps.map.CameraAnimation;
import com.velmevia.mobile.application.GlobalApplication;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.MainFragment;
import com.velmevia.mobile.main.MainStateHolder;
import com.velmevia.mobile.main.MainViewController;
import com.velmevia.mobile.main.bookmark.BookMarkActivity;

import app.common.ViewUtils;
import app.util.AppHelpers;
import app.util.AppUtils;
import app.analytics.EventName;

/**
 * Map buttons of the main screen: 0 zoom out, 1 bookmarks, 2 hide the marketing button, 3 share
 * mode toggle, 4 inform (report a lot) toggle.
 */
public final class MainActionClickListener implements View.OnClickListener {
    public final MainViewController owner;
    /**
     * Selects the branch below; 4 and any unknown value fall to the default inform toggle.
     */
    public final int actionId;

    public MainActionClickListener(MainViewController owner, int actionId) {
        this.owner = owner;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        MainViewController controller = this.owner;
        // Throws ClassCastException if the host is not a MainStateHolder, before any branch runs.
        MainFragment presenter = ((MainStateHolder) controller.host).presenter;
        MainActivity activity = presenter.delegate.outer;
        switch (actionId) {
            case 0: {
                Bundle bundle = new Bundle();
                // The same event id and the still-empty bundle go first to the app's log line,
                // then to Firebase Analytics.
                AppHelpers.logFragmentState(16, null, new StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle);
                GlobalApplication.firebaseAnalytics.logEvent(EventName.of(16, null), bundle);
                // The same eased 500 ms move as zoom in, the other way.
                com.naver.maps.map.CameraUpdate cameraUpdate = com.naver.maps.map.CameraUpdate.zoomOut();
                cameraUpdate.animation = CameraAnimation.Easing;
                cameraUpdate.duration = 500L;
                // Stored on the activity first; when naverMap is still null the move is only kept
                // as pendingCameraUpdate and nothing is applied here.
                activity.pendingCameraUpdate = cameraUpdate;
                if (activity.naverMap != null) {
                    activity.applyPendingCameraUpdate();
                }
                break;
            }
            case 1:
                presenter.bookmarkLauncher.launch(new Intent(activity, BookMarkActivity.class));
                break;
            case 2:
                // Hidden until the next config update shows the marketing button again.
                controller.adHidden = true;
                ViewUtils.setVisible(controller.marketingButton, false);
                ViewUtils.setVisible(controller.marketingCloseButton, false);
                break;
            case 3: {
                // The new mode is the inverse of the button's activated state, so an activated
                // button saves false.
                boolean isShareMode = !view.isActivated();
                AppUtils.putBooleanPref(controller.settings.prefs, "isShareMode", isShareMode);
                // The toggle views follow the saved value rather than the clicked view's own
                // state.
                MainViewController.setToggleState(controller.shareModeContainer, controller.shareModeStatus, isShareMode);
                // Cached pins were loaded with the old mode, so they are dropped and reloaded.
                activity.markerLoader.clear();
                activity.markerLoader.load(activity.getVisibleBounds(), controller.settings.isPartnerMode());
                break;
            }
            default:
                controller.setInformState(!controller.informContainer.isSelected());
                break;
        }
    }
}
