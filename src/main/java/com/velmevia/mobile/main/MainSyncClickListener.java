/*
 * On a debounced tap, fetches the online-sales URL through a fetcher backed by a config repository
 * for the menu's activity. The menu controller's callback must be a MainContextHolder, since it is
 * cast to one.
 */
package com.velmevia.mobile.main;

import android.view.View;

import android.support.v4.media.OnlineSalesUrlListener;

import app.main.callback.UrlOpenCallback;
import app.ui.support.DebouncedClickListener;

public final class MainSyncClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public MainSyncClickListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        final MainContextHolder callback = (MainContextHolder) presenter.callback;
        // The partnership page is the online-sales URL of the config, fetched again when none is
        // kept yet; it opens in the browser.
        new OnlineSalesUrlFetcher(new ConfigRepository(callback.activity), new OnlineSalesUrlListener() {
            @Override
            public void onSuccess(String url) {
                // A null or empty URL is dropped with no message; only a non-empty one reaches
                // UrlOpenCallback.
                if (!android.text.TextUtils.isEmpty(url)) {
                    new UrlOpenCallback(callback).onSuccess(url);
                }
            }

            @Override
            public void onError(String message) {
                // A failed fetch surfaces its message through the main fragment's error display.
                callback.presenter.showError(message);
            }
        }).fetch();
    }
}
