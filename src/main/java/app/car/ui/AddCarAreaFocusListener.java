/*
 * Event listener for the locked area field that repeats the area click handler's steps: clear
 * errors, mark the typed area as selected, show the area choice dialog. It does this only when the
 * locked input is clicked while focused. Committed text is ignored.
 */
package app.car.ui;

import android.text.Editable;

import com.velmevia.mobile.car.view.AddCarActivity;
import com.velmevia.mobile.design.widget.TextField;

public final class AddCarAreaFocusListener implements TextField.TextFieldEventListener {
    public final AddCarActivity activity;

    public AddCarAreaFocusListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextCommitted(Editable editable) {

    }

    @Override
    public void onLockedInputClick(boolean focused) {
        // A click reported with focused false does nothing.
        if (focused) {
            activity.clearErrors();
            String inputString = activity.areaField.getInputString();
            activity.registrationController.areaSelection.select(inputString);
            activity.registrationController.show(activity, "CarAreaChoiceDialog");
        }
    }
}
