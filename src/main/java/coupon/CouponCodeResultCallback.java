/*
 * Updates the coupon list screen's referral banner from a fetched referral state. The banner is
 * visible only when the state is both enabled and active, and its invite-code prompt gets the
 * enable date appended when one is present. A null result or an error changes nothing.
 */
package coupon;

import android.support.v4.media.SuccessCallback;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmevia.mobile.coupon.CouponListActivity;

import app.common.ViewUtils;

import app.referral.ReferralState;
import app.base.ResultCallback;

public final class CouponCodeResultCallback implements ResultCallback<ReferralState> {

    @NonNull
    public final CouponListActivity activity;

    public CouponCodeResultCallback(@NonNull CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onSuccess(@Nullable ReferralState result) {
        if (result != null) {
            //코드 있음
            ViewUtils.setVisible(activity.referralBanner, result.isEnabled() && result.isActive());
            StringBuilder msg = new StringBuilder("초대 코드 등록하고 쿠폰받기");
            String goingEndMsg = result.getReferralEnableDate();
            // A null or empty date leaves the prompt bare; a date "D" yields the prompt followed
            // by "(~D)".
            if (!TextUtils.isEmpty(goingEndMsg)) {
                msg.append("(~");
                msg.append(goingEndMsg);
                msg.append(")");
            }
            // Runs for every non-null result, including when the banner was just hidden.
            activity.referralBanner.highlight(msg.toString(), "");
        }
    }
}
