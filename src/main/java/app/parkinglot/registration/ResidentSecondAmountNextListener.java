/*
 * Editor-action listener for the second amount field. On the keyboard's Next action it focuses
 * priceInput, refreshes the button state and consumes the event; any other action returns false.
 */
package app.parkinglot.registration;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity;

public final class ResidentSecondAmountNextListener implements TextView.OnEditorActionListener {
    public final RegNormalResidentActivity activity;

    public ResidentSecondAmountNextListener(RegNormalResidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.priceInput.requestFocus();
            activity.updateButtonState();
            return true;
        }

        return false;
    }
}
