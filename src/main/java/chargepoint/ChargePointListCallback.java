/*
 * Receives the user's credit cards and hands them to the activity's card adapter, passing along
 * the pager's current page. On error, the message is shown anchored to the navigation bar.
 */
package chargepoint;

import androidx.viewpager2.widget.ViewPager2;

import feedback.ToastHelper;

import com.velmevia.mobile.purchase.point.ChargePointActivity;

import java.util.List;

import creditcard.CreditCard;

import app.base.ResultCallback;

public final class ChargePointListCallback implements ResultCallback<List<CreditCard>> {

    public final ChargePointActivity activity;

    public ChargePointListCallback(ChargePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(String error) {
        ToastHelper.showMessageAt(this.activity.navigationBar, error);
    }

    @Override
    public final void onSuccess(List<CreditCard> creditCards) {
        ViewPager2 cardPager = this.activity.cardPager;
        // Falls back to page 0 while cardPager is null, e.g. when the result arrives before the
        // pager is set up.
        int currentItem = cardPager == null ? 0 : cardPager.getCurrentItem();
        this.activity.creditCardAdapter.updateItems(currentItem, creditCards);
    }
}
