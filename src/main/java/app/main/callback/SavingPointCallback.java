/*
 * Shows the user's saving-point total in the side menu from a HistorySummary response. When the
 * result or its savingPoint section is null, it shows an error instead. savingPointLoading is
 * cleared afterwards in both cases.
 */
package app.main.callback;

import formatting.AmountFormat;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.asset.summary.HistorySummary;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.main.MainFragment;
import com.velmevia.mobile.main.MainMenuController;

public final class SavingPointCallback extends ApiCallbackV2 {
    public final MainFragment presenter;

    public SavingPointCallback(MainFragment mainFragment) {
        super();
        this.presenter = mainFragment;
    }

    @Override // com.velmevia.mobile.data.network.config.ApiCallbackV2
    public final void onComplete(Object result, Error error) {
        HistorySummary historySummary = (HistorySummary) result;
        MainFragment mainFragment = this.presenter;
        // A missing savingPoint section counts as failure even with a null error, so the fallback
        // text appears.
        if (historySummary != null && historySummary.savingPoint != null) {
            MainMenuController mainMenuController = mainFragment.menuController;
            int totalAmount = historySummary.savingPoint.totalAmount;
            // Negative totals clear the item to null. Non-negative totals go through
            // AmountFormat.groupedNumber, e.g. 2500.
            mainMenuController.savingPointItem.setValue(totalAmount >= 0 ? AmountFormat.groupedNumber(totalAmount) : null);
        } else {
            mainFragment.showError(error != null ? error.messageOr("적립금 조회에 실패했습니다.") : "적립금 조회에 실패했습니다.");
        }
        mainFragment.savingPointLoading = false;
    }
}
