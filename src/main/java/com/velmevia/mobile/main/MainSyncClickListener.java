package com.velmevia.mobile.main;

import android.view.View;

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
        // The partnership page is the online-sales URL the config stored; it opens in the browser.
        final String url = callback.presenter.preferences.prefs.getString("onlineSalesUrl", "");
        if (!android.text.TextUtils.isEmpty(url)) {
            new UrlOpenCallback(callback).onSuccess(url);
        }
    }
}
