/*
 * Handles the main toggle only while the view controller's toggleLocked flag is false; while it is
 * true, each call is ignored. Turning on while logged out calls changeStateRegister with state 1
 * and locks the toggle. Turning on while logged in leaves it unlocked. Turning off clears the
 * panel, resets the fragment state unless stateLocked is set, and locks the toggle.
 */
package com.velmevia.mobile.main;

public final class MainToggleCallback implements MainActivityCompat.ActivityHost {
    public final MainFragment presenter;

    public MainToggleCallback(final MainFragment presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onToggle(final boolean b) {
        if (!presenter.viewController.toggleLocked) {
            final MainViewController.MainViewHost host = presenter.viewController.host;

            if (b) {
                if (!presenter.viewController.settings.isLoggedIn()) {
                    ((MainStateHolder) host).presenter.changeStateRegister(1, null);
                    presenter.viewController.toggleLocked = true;
                } else {
                    presenter.viewController.toggleLocked = false;
                }
            } else {
                final MainFragment fragment = ((MainStateHolder) host).presenter;
                fragment.panel.apply(false, null);
                if (!fragment.stateLocked) {
                    MainFragment.resetState(fragment);
                }
                presenter.viewController.toggleLocked = true;
            }
        }
    }
}
