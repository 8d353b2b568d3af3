/*
 * Back-press callback with an empty handler; once enabled it consumes back presses doing nothing.
 */
package com.velmevia.mobile.intro;

import androidx.activity.OnBackPressedCallback;

public final class MaintenanceBackCallback extends OnBackPressedCallback {

    public MaintenanceBackCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public void handleOnBackPressed() {
        // Intentionally empty.
    }
}
