/*
 * Enumerates the rows of the settings list; each constant carries the string resource id used as
 * its title, and titleRes exposes that id.
 */
package app.profile.settings;

import androidx.annotation.StringRes;

import com.velmevia.mobile.R;

public enum SettingItem {
    VERSION(R.string.setting_screen_version),
    NAVIGATION(R.string.setting_screen_navigation),
    NOTIFICATION(R.string.setting_screen_alarm),
    EULA(R.string.setting_screen_eula);

    @StringRes public final int titleRes;

    SettingItem(@StringRes final int titleRes) {
        this.titleRes = titleRes;
    }
}
