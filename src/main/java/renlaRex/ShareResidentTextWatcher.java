/*
 * Re-evaluates the share registration form's submit state after every text change in a watched
 * field; the callbacks before and during the change do nothing.
 */
package renlaRex;

import android.text.Editable;
import android.text.TextWatcher;

import com.velmevia.mobile.parkinglot.reg.resident.RegShareResidentActivity;

public final class ShareResidentTextWatcher implements TextWatcher {
    public final RegShareResidentActivity activity;

    public ShareResidentTextWatcher(RegShareResidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs after the edit is applied, so updateSubmitState sees the new text.
        activity.updateSubmitState();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
