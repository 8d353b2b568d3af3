package com.velmevia.mobile.main;

import android.view.View;

import callback.MenuRefreshCallback;
import coroutine.Launcher;
import coroutine.Scopes;
import coroutine.Workers;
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
        final MainRepository repository = callback.presenter.repository;
        final MenuRefreshCallback refreshCallback = new MenuRefreshCallback(callback);
        Launcher.launch(Scopes.create(Workers.background), null, null, new MainSyncTask(refreshCallback, repository, null), 3);
    }
}
