/*
 * Listener for the car number field: when the locked input is clicked while focused, it scrolls
 * the form so the field's bottom edge is in view. Committed text is ignored.
 */
package app.car.ui;

import android.text.Editable;

import com.velmevia.mobile.car.view.AddCarActivity;
import com.velmevia.mobile.design.widget.TextField;

public final class CarNumberFocusListener implements TextField.TextFieldEventListener {
    public final AddCarActivity activity;

    public CarNumberFocusListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextCommitted(Editable editable) {

    }

    @Override
    public void onLockedInputClick(boolean focused) {
        // A click reported without focus does nothing here.
        if (focused) {
            // Once the keyboard is up, the field is scrolled into view.
            activity.scrollView.postDelayed(() -> activity.scrollView.smoothScrollTo(0, activity.numberField.getBottom()), 150);
        }
    }
}
