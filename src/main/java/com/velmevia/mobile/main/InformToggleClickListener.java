/*
 * On a debounced tap, closes the main menu and switches the main view to its inform state. The
 * menu controller's callback is cast to MainContextHolder to reach the fragment, so any other
 * callback type throws ClassCastException.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.ui.support.DebouncedClickListener;

public final class InformToggleClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public InformToggleClickListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        final MainFragment fragment = ((MainContextHolder) presenter.callback).presenter;
        fragment.closeMenu();
        fragment.viewController.setInformState(true);
    }
}
