/*
 * Handles the result of fetching the user's coupons for the list screen. On success it replaces
 * the adapter's items with the non-null coupons and opens the detail screen for a coupon id
 * carried by the launching intent. It then switches between the list and the empty view. On
 * failure it shows the message as a toast. Either way, a pending coupon code from the intent is
 * then submitted. Intent extras are removed once used, and a token refresh reissues the same
 * request with a new callback.
 */
package coupon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.velmevia.mobile.network.factory.APIFactoryV5;
import androidx.annotation.NonNull;

import com.velmevia.mobile.coupon.CouponAdapter;
import com.velmevia.mobile.coupon.CouponDetailActivity;
import com.velmevia.mobile.coupon.CouponListActivity;
import com.velmevia.mobile.network.impl.coupon.Coupons;
import com.velmevia.mobile.network.support.ApiCallback;

import feedback.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public final class CouponListCallback extends ApiCallback<List<Coupons>> {

    @NonNull
    public final CouponListActivity activity;

    public CouponListCallback(@NonNull CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(boolean success, int statusCode, List<Coupons> response, String message) {
        List<Coupons> result = response;
        if (success) {
            CouponAdapter adapter = activity.adapter;
            ArrayList<Coupons> items = adapter.coupons;
            // Clearing before refilling makes a repeated fetch replace the list rather than append
            // to it.
            items.clear();
            if(result!=null) {
                for (Coupons item : result) {
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
            adapter.notifyDataSetChanged();

            // -1 means no coupon was requested; any id of 0 or more is looked up in the fresh
            // result.
            final int couponDetailId = activity.getIntent().getIntExtra("couponDetailId", -1);
            // open the coupon requested by the launching intent
            if (couponDetailId > -1 && result != null) {
                for (Coupons item : result) {
                    if (item != null && item.id == couponDetailId) {
                        // Removing the extra first stops a later re-fetch from opening the same
                        // detail screen again.
                        activity.getIntent().removeExtra("couponDetailId");
                        Intent intent = new Intent(activity, CouponDetailActivity.class);
                        intent.putExtra("coupons", Parcels.wrap(item));

                        // CLEAR_TOP closes activities above an existing detail screen in the task
                        // instead of stacking another copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        break;
                    }
                }
            }

            // Uses the count after null filtering, so a result holding only nulls shows the empty
            // view.
            if (activity.adapter.coupons.size() > 0) {
                activity.couponList.setVisibility(View.VISIBLE);
                activity.emptyContainer.setVisibility(View.GONE);
            } else {
                activity.couponList.setVisibility(View.GONE);
                activity.emptyContainer.setVisibility(View.VISIBLE);
            }
        } else {
            ToastHelper.showWithAnchor(activity.emptyContainer, message, null);
        }

        // Checked after both success and failure; the key must match the one the launching intent
        // used.
        String couponRegisterId = activity.getIntent().getStringExtra("couponResisterId");
        if (!TextUtils.isEmpty(couponRegisterId)) {
            CouponListActivity.handleCouponEntry(activity, couponRegisterId);
            activity.getIntent().removeExtra("couponResisterId");
        }

    }

    @Override
    public void onRefreshToken() {
        // After the token refresh, the fetch is retried with a fresh callback bound to the same
        // activity.
        APIFactoryV5.getApiV5().myCoupons(new CouponListCallback(activity));
    }
}
