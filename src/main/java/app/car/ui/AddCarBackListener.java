/*
 * Navigation bar listener for the add-car screen: the back button finishes the activity, while
 * text and action taps are left empty and do nothing.
 */
package app.car.ui;

import com.velmevia.mobile.car.view.AddCarActivity;
import com.velmevia.mobile.design.widget.NavigationBarView;

public final class AddCarBackListener implements NavigationBarView.NavigationListener {
    public final AddCarActivity activity;

    public AddCarBackListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onTextClick() {
    }

    @Override
    public void onActionClick() {
    }

}
