/*
 * A deferred UI step for the card-entry screen, with the target chosen by action code: 0 handles
 * the expiry-date field, 1 the nickname field, and anything else shows the notice view.
 */
package creditcard3;

import android.view.View;

import com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity;

public final class AddCardUiRunnable implements Runnable {
    public final int action;
    public final AddNewCreditCardActivity activity;

    public AddCardUiRunnable(AddNewCreditCardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any unknown code, negative ones included, falls through to showing the notice view and
        // is not ignored.
        switch (action) {
            case 0:
                activity.expireDateField.handleLockedOrHideKeyboard();
                break;
            case 1:
                activity.nickNameField.handleLockedOrHideKeyboard();
                break;
            default:
                activity.noticeView.setVisibility(View.VISIBLE);
        }
    }
}
