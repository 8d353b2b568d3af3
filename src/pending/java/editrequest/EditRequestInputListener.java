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
        activity.requestForm.info = activity.infoField.getInputString();
    }

    @Override public void onLockedInputClick(boolean locked) {
        if (locked) {
            // A 150 ms delay lets the layout settle before the scroll view's posted action runs.
            activity.scrollView.postDelayed(new androidx.activity.d_2(27, this), 150);
        }
    }
}
