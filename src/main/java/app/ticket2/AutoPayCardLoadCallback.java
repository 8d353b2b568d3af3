/*
 * Receives a loaded card list and applies its first card as the selected card, or null when the
 * list is null or empty. On error it switches the screen to its empty-card state and shows the
 * message.
 */
package app.ticket2;

import app.base.ResultCallback;

import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;
import creditcard.CreditCard;

import java.util.List;

public final class AutoPayCardLoadCallback implements ResultCallback<List<CreditCard>> {
    public final AutoPayDetailActivity activity;

    public AutoPayCardLoadCallback(AutoPayDetailActivity autoPayDetailActivity) {
        this.activity = autoPayDetailActivity;
    }

    @Override
    public final void onError(String str) {
        int i = AutoPayDetailActivity.defaultIndex;
        this.activity.showEmptyCard();
        AutoPayDetailActivity.showMessage(this.activity, str);
    }

    @Override
    public final void onSuccess(List<CreditCard> list) {
        // For a list [A, B], card A is applied and B is ignored.
        AutoPayDetailActivity.applySelectedCard(this.activity, (list == null || list.isEmpty()) ? null : list.get(0));
    }
}
