/*
 * Validates the car number during editing. Each committed change enables or disables the submit
 * button using the activity's validity check. Gaining focus scrolls the field into view, and
 * losing focus sets or clears the invalid-number error.
 */
package app.car.ui;

import android.text.Editable;

import com.velmevia.mobile.R;
import com.velmevia.mobile.car.view.AddCarActivity;
import com.velmevia.mobile.design.widget.TextField;

import app.common.ViewUtils;

public final class CarNumberWatcher implements TextField.TextFieldEventListener {
    public final AddCarActivity activity;

    public CarNumberWatcher(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextCommitted(Editable editable) {
        ViewUtils.setEnabled(activity.submitButton, activity.isValidCarNumber());
    }

    @Override
    public void onLockedInputClick(boolean focused) {
        if (focused) {
            // Once the keyboard is up, the field is scrolled into view.
            activity.scrollView.postDelayed(() -> activity.scrollView.smoothScrollTo(0, activity.numberField.getBottom()), 150);
        }
        else {
            // A null error clears any message left from an earlier invalid entry, so a corrected
            // number loses its error on the next focus loss.
            String errorText = null;
            if (!activity.isValidCarNumber()) {
                errorText = activity.getString(R.string.input_car_number_invalidate);
            }
            activity.numberField.setError(errorText);
        }
    }
}
