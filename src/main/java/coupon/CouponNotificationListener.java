/*
 * Reacts to the notification-permission dialog on the coupon list screen. When the user chooses to
 * open settings, it launches the system notification settings for this app. It also implements the
 * coupon adapter's item click listener interface.
 */
package coupon;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.velmevia.mobile.coupon.CouponAdapter;
import com.velmevia.mobile.coupon.CouponListActivity;

import app.dialog.DialogParams;

import logging.AppLog;

//알림권한 콜백
public final class CouponNotificationListener implements CouponAdapter.ItemClickListener, DialogParams.DialogListener {

    @NonNull
    public final CouponListActivity activity;

    public CouponNotificationListener(@NonNull CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Bundle params, boolean openSettings) {
        // A negative choice leaves everything unchanged.
        if (openSettings) {
            try {
                Intent intent = new Intent();
                final String APP_PKG_NAME = "app_package";
                final String APP_UID_NAME = "app_uid";

                // From Android O the public EXTRA_APP_PACKAGE extra identifies the app; older
                // versions get the package name and uid under the "app_package" and "app_uid" keys
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                } else {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(APP_PKG_NAME, activity.getPackageName());
                    intent.putExtra(APP_UID_NAME, activity.getApplicationInfo().uid);
                }
                // 알림 권한 설정 화면으로 이동
                activity.startActivity(intent);
            } catch (Exception e) {
                // An exception from building or starting the intent is logged at debug level and
                // not rethrown.
                AppLog.d(e);
            }

        }
    }
}
