/*
 * Sends the result of adding a card back to the card-entry activity. Both outcomes first clear the
 * activity's pending-error flag. A failure shows an error dialog with the given message. A success
 * returns the new bill sequence through the activity result and closes the screen.
 */
package creditcard3;

import android.app.Activity;
import android.content.Intent;

import com.velmevia.mobile.R;
import com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity;

import feedback.DialogBuilder;

import app.base.ResultCallback;

public final class AddCardCallback implements ResultCallback {
    public final AddNewCreditCardActivity activity;

    public AddCardCallback(AddNewCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        activity.errorPending = false;
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitleRes(R.string.add_credit_card_error_title);
        builder.params.message = message;
        builder.show();
    }

    @Override
    public void onSuccess(Object result) {
        // The cast expects the result to be a Long, so any other type throws ClassCastException
        // before the flag is cleared.
        Long billSeq = (Long) result;
        activity.errorPending = false;
        // 등록 성공
        Intent i = new Intent();
        i.setAction("action_add_new_card");
        i.putExtra("billSeq", billSeq);
        i.putExtra("actionType", 9102);
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
