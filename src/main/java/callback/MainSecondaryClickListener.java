package callback;

import android.content.Intent;
import android.view.View;

import com.naver.maps.geometry.LatLng;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.MainFragment;
import com.velmevia.mobile.main.MainStateHolder;
import com.velmevia.mobile.main.MainViewController;
import com.velmevia.mobile.main.search.SearchActivity;
import com.velmevia.mobile.profile.feedback.AllianceWebActivity;

import app.common.ViewUtils;
import app.main.callback.LoginCompleteAction;

/**
 * Map buttons of the main screen: 0 report the lot at the map centre, 1 back to the search, 2 my
 * shared lots, 3 my location, 4 monthly-pass only toggle.
 */
public final class MainSecondaryClickListener implements View.OnClickListener {
    public final MainViewController owner;
    public final int actionId;

    public MainSecondaryClickListener(MainViewController owner, int actionId) {
        this.owner = owner;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        MainViewController controller = this.owner;
        MainFragment presenter = ((MainStateHolder) controller.host).presenter;
        MainActivity activity = presenter.delegate.outer;
        switch (actionId) {
            case 0: {
                // The inform page of the alliance screen opens at the centre of the map.
                LatLng center = activity.getCenter();
                controller.setInformState(false);
                presenter.loginGate.requireLogin(() -> {
                    Intent intent = new Intent(activity, AllianceWebActivity.class);
                    intent.putExtra("allianceInitRoot", "allianceRootInform");
                    intent.putExtra("allianceInitLatitude", center.latitude);
                    intent.putExtra("allianceInitLongitude", center.longitude);
                    activity.startActivity(intent);
                });
                break;
            }
            case 1:
                // Back to the search with the keyword that led here.
                ViewUtils.setVisible(controller.searchLocationContainer, false);
                SearchActivity.searchTipContainer(presenter.searchLauncher, activity, false, controller.searchLocationTitle.getText().toString(), false);
                break;
            case 2:
                presenter.loginGate.requireLogin(new LoginCompleteAction(activity, 0));
                break;
            case 3:
                activity.updateLocationState(activity.locationPermission.granted);
                break;
            default: {
                // Monthly-pass only: set as the filter panel's switch sets it, and the pins reload.
                boolean isMonthly = !controller.settings.isSearchMonthly();
                activity.searchFilter.monthlySwitch.setChecked(isMonthly);
                MainActivity.updateFilterMode(activity, isMonthly);
                activity.searchFilter.updateAppliedFilters(controller.settings.getSearchOptions(), isMonthly);
                activity.reloadPins();
                break;
            }
        }
    }
}
