package app.profile.settings;

import android.content.Intent;

import com.velmevia.mobile.intro.login.LoginGate;
import com.velmevia.mobile.profile.setting.SettingActivity;
import com.velmevia.mobile.profile.setting.SettingAdapter;
import com.velmevia.mobile.profile.setting.notification.NotificationSettingActivity;

import app.common.ActivityUtils;

/**
 * Runs after the login gate completes on the settings screen.
 */
public final class SettingCompleteListener implements SettingAdapter.SettingItemListener, LoginGate.CompleteListener {
    public final SettingActivity activity;

    public SettingCompleteListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        final SettingActivity settingActivity = activity;
        // Opens the notification settings screen unless the activity is going away. CLEAR_TOP reuses
        // an existing instance of that screen instead of stacking a new one.
        if (!ActivityUtils.isFinishingOrDestroyed(settingActivity)) {
            final Intent i = new Intent(settingActivity, NotificationSettingActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            settingActivity.startActivity(i);
        }
    }
}
