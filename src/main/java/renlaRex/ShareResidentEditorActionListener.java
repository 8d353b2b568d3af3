/*
 * Hides the soft keyboard on the IME Done action for the share registration form, using the birth
 * field's window token.
 */
package renlaRex;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velmevia.mobile.parkinglot.reg.resident.RegShareResidentActivity;

public final class ShareResidentEditorActionListener implements TextView.OnEditorActionListener {

    public final RegShareResidentActivity activity;

    public ShareResidentEditorActionListener(RegShareResidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
        // The second argument is the editor action id; true consumes Done, and false lets other
        // actions run as usual.
        if (EditorInfo.IME_ACTION_DONE == keyCode) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.birthField.getWindowToken(), 0);
            return true;
        }
        return false;
    }
}
