/*
 * Click handler on the auto-pay detail screen, selected by the action code. Codes 0 and 1 behave
 * the same: they play the refresh animation and reload the detail with loadDetail(true). Any other
 * code is ignored until detail info exists. After that it opens the card picker when there is no
 * bill card, and otherwise requests an update with that card.
 */
package app.ticket2;

import android.view.View;

import app.lorvofen.AutoPayDetailViewModel;

import com.velmevia.mobile.data.network.model.payment.AutoPayCard;
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

public final class AutoPayClickListener implements View.OnClickListener {
    public final int action;
    public final AutoPayDetailActivity activity;

    public AutoPayClickListener(AutoPayDetailActivity autoPayDetailActivity, int i) {
        action = i;
        activity = autoPayDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        AutoPayDetailActivity autoPayDetailActivity = activity;
        switch (i) {
            case 0:
                autoPayDetailActivity.refreshAnimation.playAnimation();
                autoPayDetailActivity.loadDetail(true);
                return;
            case 1:
                autoPayDetailActivity.refreshAnimation.playAnimation();
                autoPayDetailActivity.loadDetail(true);
                return;
            default:
                AutoPayDetailViewModel autoPayDetailViewModel = autoPayDetailActivity.autoPayInfo;
                if (autoPayDetailViewModel == null) {
                    return;
                }
                AutoPayCard autoPayCard = autoPayDetailViewModel.cardBill;
                // Once the null case has returned, the check below always passes, so j ends up as
                // the card's billSeq; Long.MIN_VALUE is only its starting value.
                long j = Long.MIN_VALUE;
                if (autoPayCard == null) {
                    autoPayDetailActivity.showCardDialog();
                    return;
                }
                if (autoPayCard != null) {
                    j = autoPayCard.billSeq;
                }
                // The card's isTested flag becomes requestUpdate's first argument.
                autoPayDetailActivity.requestUpdate(autoPayCard.isTested, j);
                return;
        }
    }
}
