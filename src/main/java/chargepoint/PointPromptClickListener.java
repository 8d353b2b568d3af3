/*
 * Handles two ChargePointActivity clicks, chosen by type: 0 toggles the receipt email option, and
 * any other value selects payment type 2.
 */
package chargepoint;

import android.text.TextUtils;
import android.view.View;

import app.receipt.ReceiptEmailPresenter;

import com.velmevia.mobile.purchase.point.ChargePointActivity;

public final class PointPromptClickListener implements View.OnClickListener {

    // Selects which of the shared click actions this instance performs.
    public final int type;
    public final ChargePointActivity activity;

    public PointPromptClickListener(ChargePointActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View button) {
        switch(type) {

         case 0:
                // The button's activated state is the current setting, so the new value is its
                // inverse. Turning the option on with no saved email opens the email dialog
                // instead of changing the setting; ChargePointMessageCallback then refreshes the
                // display when the dialog succeeds.
                boolean setEnabled = !button.isActivated();
                if (setEnabled && TextUtils.isEmpty(activity.accountManager.getReceiptEmail())) {
                    new ReceiptEmailPresenter(activity).showReceiptEmailDialogFor("", new ChargePointMessageCallback(activity));
                } else {
                    activity.accountManager.setReceiptEmailChecked(setEnabled);
                    activity.refreshReceiptEmail();
                }
                break;


         default:
                this.activity.setPaymentType(2);
                break;



        }
    }
}
