/*
 * Links the edit-request screen's info TextField to its form: committed text becomes the form's
 * note, and a tap on the locked field scrolls the scroll view down to that field.
 */
package editrequest;

import android.text.Editable;

import com.velmevia.mobile.design.widget.TextField;
import com.velmevia.mobile.parkinglot.edit.EditRequestActivity;

public final class EditRequestInputListener implements TextField.TextFieldEventListener {

    public final EditRequestActivity activity;

    public EditRequestInputListener(EditRequestActivity activity) {
        this.activity = activity;
    }

    @Override public void onTextCommitted(Editable editable) {
        // The whole field string replaces the note each time text is committed, not only the
        // edited part.
        activity.requestForm.note = activity.infoField.getInputString();
    }

    @Override public void onLockedInputClick(boolean locked) {
        if (locked) {
            // The scroll runs 150 ms later on the scroll view's thread, not during the click, and
            // it is skipped when the field is unlocked.
            activity.scrollView.postDelayed(() -> activity.scrollView.smoothScrollTo(0, activity.infoField.getTop()), 150);
        }
    }
}
