/*
 * Handles debounced clicks on the edit menu button. Each click counts a menu open in shared
 * preferences, hides the guide if it is visible, then shows the edit menu with no entry selected.
 */
package app.cymerio;

import android.content.SharedPreferences;
import android.view.View;

import app.ui.support.DebouncedClickListener;
import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity;

public final class CymeRioTimeMenuClickListener extends DebouncedClickListener {
    public final CymeRioTimeMainActivity activity;

    public CymeRioTimeMenuClickListener(CymeRioTimeMainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onDebouncedClick(View view) {
        SharedPreferences preferences = activity.scheduleApi.prefs;
        int i = preferences.getInt("regEditMenuClickCount", 0);
        // The count stops at 3: a stored value of 3 or more is left unchanged, so counting up from
        // 0 never goes past 3.
        if (i < 3) {
            SharedPreferences.Editor edit = preferences.edit();
            i++;
            edit.putInt("regEditMenuClickCount", i);
            edit.apply();
        }
        if (activity.guideLayout.getVisibility() == 0) {
            activity.guideLayout.setVisibility(View.GONE);
        }
        CymeRioTimeMainActivity.showEditMenu(activity, null);
    }
}
