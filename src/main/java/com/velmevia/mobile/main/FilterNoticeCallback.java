/*
 * On success, refreshes the main view's mode toggles. While "isFilterModeNotice_v2" is not set, it
 * then registers a tooltip callback for the main activity through changeStateRegister with state
 * 0.
 */
package com.velmevia.mobile.main;

public final class FilterNoticeCallback extends android.support.v4.media.SuccessCallback {
    public final MainFragment presenter;

    public FilterNoticeCallback(final MainFragment presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(final Object o) {
        presenter.viewController.updateModeToggles();
        // A missing preference reads as false, so the callback is registered until the flag is
        // stored.
        if (!presenter.preferences.prefs.getBoolean("isFilterModeNotice_v2", false)) {
            presenter.changeStateRegister(0, new app.dispatch3.IndexedListener(27, new MainActivity.TooltipCallback(presenter.host.activity)));
        }
    }
}
