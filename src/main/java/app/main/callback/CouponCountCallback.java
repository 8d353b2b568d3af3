/*
 * Handles the coupon-count response for the main screen. A non-null Count is formatted into the
 * side menu's coupon item; otherwise an error message is shown. couponLoading is cleared on either
 * path.
 */
package app.main.callback;

import formatting.AmountFormat;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.common.Count;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.main.MainFragment;
import com.velmevia.mobile.main.MainMenuController;

public final class CouponCountCallback extends ApiCallbackV2 {
    public final MainFragment presenter;

    public CouponCountCallback(MainFragment mainFragment) {
        super();
        this.presenter = mainFragment;
    }

    @Override // com.velmevia.mobile.data.network.config.ApiCallbackV2
    public final void onComplete(Object result, Error error) {
        Count count = (Count) result;
        MainFragment mainFragment = this.presenter;
        if (count != null) {
            MainMenuController mainMenuController = mainFragment.menuController;
            int count2 = count.getCount();
            // A negative count sets the item value to null instead of a formatted number. For
            // example, 1234 goes through AmountFormat.groupedNumber, while -1 clears the value.
            mainMenuController.couponItem.setValue(count2 >= 0 ? AmountFormat.groupedNumber(count2) : null);
        } else {
            // Uses the error's message with the fixed coupon failure text as fallback, and shows
            // that same text when no Error came back at all.
            mainFragment.showError(error != null ? error.messageOr("쿠폰 조회에 실패했습니다.") : "쿠폰 조회에 실패했습니다.");
        }
        mainFragment.couponLoading = false;
    }
}
