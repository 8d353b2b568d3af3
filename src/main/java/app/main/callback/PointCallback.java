/*
 * Shows the user's charge-point total in the side menu from a HistorySummary response. When the
 * result or its point section is null, it shows an error instead. pointLoading is cleared
 * afterwards in both cases.
 */
package app.main.callback;

import formatting.AmountFormat;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.asset.summary.HistorySummary;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.main.MainFragment;
import com.velmevia.mobile.main.MainMenuController;

public final class PointCallback extends ApiCallbackV2 {
    public final MainFragment presenter;

    public PointCallback(MainFragment mainFragment) {
        super();
        this.presenter = mainFragment;
    }

    @Override // com.velmevia.mobile.data.network.config.ApiCallbackV2
    public final void onComplete(Object result, Error error) {
        HistorySummary historySummary = (HistorySummary) result;
        MainFragment mainFragment = this.presenter;
        // A summary with a null point section is treated like a failed call even when error is
        // null, so the fallback text appears.
        if (historySummary != null && historySummary.point != null) {
            MainMenuController mainMenuController = mainFragment.menuController;
            int totalAmount = historySummary.point.totalAmount;
            // Negative totals clear the item to null. A total of 15000 is shown as
            // AmountFormat.groupedNumber(15000).
            mainMenuController.chargePointItem.setValue(totalAmount >= 0 ? AmountFormat.groupedNumber(totalAmount) : null);
        } else {
            mainFragment.showError(error != null ? error.messageOr("포인트 조회에 실패했습니다.") : "포인트 조회에 실패했습니다.");
        }
        mainFragment.pointLoading = false;
    }
}
