/*
 * On a debounced tap, calls changeStateRegister with state 1 and no callback on the main fragment.
 * The fragment is reached by casting the view controller's host to MainStateHolder.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.ui.support.DebouncedClickListener;

public final class MainTabClickListener extends DebouncedClickListener {
    public final MainViewController host;

    public MainTabClickListener(final MainViewController host) {
        this.host = host;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        ((MainStateHolder) host.host).presenter.changeStateRegister(1, null);
    }
}
