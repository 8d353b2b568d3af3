/*
 * Debounced click handler for the area field: it clears the screen's errors, marks the area
 * currently typed as the selection, then asks the registration controller to show the area choice
 * dialog.
 */
package app.car.ui;

import android.view.View;

import app.ui.support.DebouncedClickListener;
import com.velmevia.mobile.car.view.AddCarActivity;

public final class AddCarAreaClickListener extends DebouncedClickListener {
    public final AddCarActivity activity;

    public AddCarAreaClickListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        activity.clearErrors();
        String inputString = activity.areaField.getInputString();
        // The selection is set before show is called, so it is already in place when the dialog is
        // shown.
        activity.registrationController.areaSelection.select(inputString);
        activity.registrationController.show(activity, "CarAreaChoiceDialog");
    }
}
