/*
 * When an animation ends, walks from the controller's host through its fragment callback to the
 * owning MainActivity and has it refresh its layout, then its content.
 */
package com.velmevia.mobile.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class MenuAnimationEndListener extends AnimatorListenerAdapter {
    public final MainController controller;

    public MenuAnimationEndListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // host must be a ParkingLotInfo2 and the callback a MainActivity.FragmentCallback, or
        // these casts throw.
        MainActivity mainActivity = ((MainActivity.FragmentCallback) ((ParkingLotInfo2) this.controller.host).fragment.callback).owner;
        mainActivity.refreshLayout();
        mainActivity.refreshContent();
    }
}
