/*
 * Lists the coupon detail fields that can be shown, each tied to the string resource for its row
 * title; declaration order sets the row order.
 */
package coupon;

import androidx.annotation.StringRes;

import com.velmevia.mobile.R;

public enum CouponInfoItem {
    DISCOUNT_INFO(R.string.coupon_details_info_discount),
    PERIOD(R.string.coupon_details_info_period),
    AVAILABLE_COUNT(R.string.coupon_details_info_available_count),
    AVAILABLE_DAY_OF_WEEK(R.string.coupon_details_info_available_day_of_week);

    @StringRes
    public final int titleResId;

    CouponInfoItem(@StringRes int titleResId) {
        this.titleResId = titleResId;
    }
}
