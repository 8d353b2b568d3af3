/*
 * On a debounced tap, opens the inbox screen and then writes false to the "new_inbox" preference
 * of the user session.
 */
package com.velmevia.mobile.main;

import android.content.Intent;
import android.view.View;

import app.analytics.ArgCount;
import app.ui.support.DebouncedClickListener;
import app.util.AppUtils;
import com.velmevia.mobile.profile.inbox.InboxActivity;

public final class InboxClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public InboxClickListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        final Intent i;

        i = new Intent(presenter.activity, InboxActivity.class);
        // CLEAR_TOP brings back an inbox already on the back stack by clearing the activities
        // above it, instead of stacking a second copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("GA_inflow", ArgCount.ZERO);
        presenter.activity.startActivity(i);

        // The flag is cleared only after the inbox start has been requested.
        AppUtils.putBooleanPref(presenter.userSession.prefs, "new_inbox", false);
    }
}
