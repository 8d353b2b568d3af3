/*
 * Holds the main fragment as the main controller's host callback, so the search listeners can cast
 * back to it.
 */
package com.velmevia.mobile.main;

public final class MainHolderListener implements MainController.MainHostCallback {
    public final MainFragment presenter;

    public MainHolderListener(final MainFragment presenter) {
        this.presenter = presenter;
    }
}
