/*
 * Shows or hides the expected-settlement banner on the parking lot list from a price result. A
 * positive amount is formatted and written into the banner in a Korean sentence meaning "the next
 * expected settlement amount is X". Null, zero, negative or an error hide the banner, and an error
 * also shows a toast on the content view.
 */
package app.parkinglot;

import formatting.AmountFormat;

import app.common.ActivityUtils;
import app.common.ViewUtils;
import feedback.ToastHelper;

import app.base.ResultCallback;

import com.velmevia.mobile.parkinglot.MyParkinglotListActivity;

public final class ParkinglotListCallback implements ResultCallback<Integer> {
    public final MyParkinglotListActivity activity;

    public ParkinglotListCallback(MyParkinglotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(String message) {
        MyParkinglotListActivity activity = this.activity;
        // Both callbacks return early when ActivityUtils.isInvalid is true, so a late result never
        // touches the views.
        if (ActivityUtils.isInvalid(activity)) return;
        ViewUtils.setVisible(activity.settlementView, false);
        ToastHelper.showMessageAt(activity.contentView, message);
    }

    @Override
    public final void onSuccess(Integer price) {
        MyParkinglotListActivity activity = this.activity;
        if (ActivityUtils.isInvalid(activity)) return;

        // A null price is tested first, so unboxing for the comparison never sees null. A price of
        // 0 hides the banner just as an error does.
        boolean hasPrice = price != null && price > 0;

        if (hasPrice) {
            String formatted = AmountFormat.priceText(price);
            String message = String.format("다음 정산예상금액은 %s입니다.", formatted);
            // The formatted amount is passed both inside the sentence and on its own.
            activity.settlementView.setMessage(message, formatted);
        }

        ViewUtils.setVisible(activity.settlementView, hasPrice);
    }
}
