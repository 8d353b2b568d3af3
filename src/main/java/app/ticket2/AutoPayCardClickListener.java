/*
 * Card-related click actions on the auto-pay detail screen, chosen by the action code. Action 0
 * does nothing until the card list is loaded. After that, it launches the add-card screen when
 * there are no cards and opens the card picker otherwise, with the clicked view disabled while
 * this runs. Any other code opens the picker if the list is ready and ignores the click if not.
 */
package app.ticket2;

import android.content.Intent;
import android.view.View;

import app.common.ViewUtils;

import com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity;
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

public final class AutoPayCardClickListener implements View.OnClickListener {
    public final int action;
    public final AutoPayDetailActivity activity;

    public AutoPayCardClickListener(AutoPayDetailActivity autoPayDetailActivity, int i) {
        action = i;
        activity = autoPayDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        AutoPayDetailActivity autoPayDetailActivity = activity;
        switch (i) {
            case 0:
                if (autoPayDetailActivity.isCardListReady) {
                    ViewUtils.setClickEnabled(view, false);
                    if (autoPayDetailActivity.autoPayCards.isEmpty()) {
                        Intent intent = new Intent(autoPayDetailActivity, AddNewCreditCardActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP makes the system clear the activities above an
                        // existing add-card instance in the task instead of stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        autoPayDetailActivity.activityLauncher.launch(intent);
                    } else {
                        autoPayDetailActivity.showCardDialog();
                    }
                    ViewUtils.setClickEnabled(view, true);
                    return;
                }
                return;
            default:
                if (autoPayDetailActivity.isCardListReady) {
                    autoPayDetailActivity.showCardDialog();
                    return;
                }
                return;
        }
    }
}
