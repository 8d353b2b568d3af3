/*
 * Handles the server's reply to registering a coupon code from the coupon list screen. On success
 * it closes the entry dialog. A type-1 coupon then opens an event web page and finishes the list
 * screen; any other type shows a success toast and reloads the list. On failure the server message
 * appears in the dialog. isLoaded is reset on every path, and a token refresh resubmits the same
 * code.
 */
package coupon;

import android.content.Intent;

import com.velmevia.mobile.network.factory.APIFactoryV5;

import com.velmevia.mobile.R;
import com.velmevia.mobile.coupon.CouponListActivity;
import com.velmevia.mobile.network.impl.coupon.Coupon;
import com.velmevia.mobile.network.support.ApiCallback;
import com.velmevia.mobile.profile.event.EventWebActivity;

import feedback.ToastHelper;

public final class CouponRegisterCallback extends ApiCallback<Coupon> {
    public final CouponListActivity activity;

    /**
     * Kept so the code can be forwarded to the event page and resubmitted after a token refresh.
     */
    public final String couponCode;

    public CouponRegisterCallback(CouponListActivity activity, String id, String couponCode) {
        super(id);
        this.activity = activity;
        this.couponCode = couponCode;
    }

    @Override
    public void onComplete(boolean success, int statusCode, Coupon response, String message) {
        //dismiss dialog
        if (success) {
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            // Type 1 passes the coupon's sequence and the entered code to the event page, and
            // finish() takes the list screen off the back stack.
            if (response.getCouponType() == 1L) {
                Intent intent = new Intent(activity.getApplicationContext(), EventWebActivity.class);
                intent.putExtra("couponSeq", response.getCouponSeq());
                intent.putExtra("couponCode", couponCode);
                activity.startActivity(intent);
                activity.finish();
            } else {
                ToastHelper.showResourceAt(activity.emptyContainer, null, R.string.add_coupon_success);
                // Reloading through CouponListCallback refreshes the list so the new coupon
                // appears.
                APIFactoryV5.getApiV5().myCoupons(new CouponListCallback(activity));
            }
        } else {
            //register fail
            if (activity.dialog != null) {
                // The dialog stays open with the server's message, so the user can correct the
                // code.
                activity.dialog.setErrorText(message);
            }
        }
        activity.isLoaded = false;
    }

    @Override
    public void onRefreshToken() {
        CouponListActivity.handleCouponEntry(activity, couponCode);
    }
}
