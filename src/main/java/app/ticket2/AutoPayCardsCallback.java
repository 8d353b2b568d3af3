/*
 * Stores a fetched card list on the activity. On success it replaces autoPayCards, sets
 * isCardListReady, refreshes the card dialog, runs the optional callback and finally clears
 * isLoading. On error it only shows the message and clears isLoading, so the list is never marked
 * ready.
 */
package app.ticket2;

import app.base.ResultCallback;
import creditcard.CreditCard;

import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

import java.util.List;

/**
 * 결제 카드 목록 조회 결과
 */
public final class AutoPayCardsCallback implements ResultCallback<List<CreditCard>> {
    public final AutoPayDetailActivity activity;
    public final Runnable callback;

    public AutoPayCardsCallback(AutoPayDetailActivity autoPayDetailActivity, Runnable successRunnable) {
        activity = autoPayDetailActivity;
        callback = successRunnable;
    }

    @Override
    public final void onError(String str) {
        AutoPayDetailActivity.showMessage(activity, str);
        activity.isLoading = false;
    }

    @Override
    public final void onSuccess(List<CreditCard> list) {
        // Clear and addAll run under the list's own monitor, so other code that locks the same
        // list never sees it half filled.
        synchronized (activity.autoPayCards) {
            activity.autoPayCards.clear();
            activity.autoPayCards.addAll(list);
        }
        activity.isCardListReady = true;
        activity.updateCardDialog(false);
        Runnable runnable = callback;
        if (runnable != null) {
            // The callback runs synchronously, before isLoading is cleared.
            runnable.run();
        }
        activity.isLoading = false;
    }
}
