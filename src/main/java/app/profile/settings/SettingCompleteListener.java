package app.profile.settings;

import app.navigation.NavigationChooserDialog;
import com.velmevia.mobile.eula.EulaDetailActivity;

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

    /**
     * Setting rows: version checks for an update, navigation picks the default navigation app,
     * notification (after login) opens the notification settings, EULA opens the terms.
     */
    @Override
    public final void onSettingItemClick(SettingItem item) {
        final SettingActivity settingActivity = activity;
        switch (item) {
            case VERSION:
                settingActivity.settingController.checkForUpdate(null);
                break;
            case NAVIGATION:
                // Type 0 is the default-app choice; the list is redrawn when it closes.
                NavigationChooserDialog chooser = new NavigationChooserDialog();
                chooser.dismissListener = settingActivity.settingAdapter::notifyDataSetChanged;
                chooser.show(settingActivity.getSupportFragmentManager(), NavigationChooserDialog.class.getSimpleName());
                break;
            case NOTIFICATION:
                settingActivity.loginGate.requireLogin(this);
                break;
            case EULA:
                Intent intent = new Intent(settingActivity, EulaDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                settingActivity.startActivity(intent);
                break;
        }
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
