/*
 * On a debounced tap of the new-pins help button, logs an analytics event and shows the pin info
 * dialog. The dialog's listener stores the "isHelpNewPinsNeverShowing" flag and hides the button,
 * so the saved flag and the visible state change together.
 */
package com.velmevia.mobile.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ui.support.DebouncedClickListener;
import app.util.AppHelpers;
import help.HelpPinInfoDialog;
import com.velmevia.mobile.application.GlobalApplication;
import app.analytics.EventName;

public final class HelpPinInfoClickListener extends DebouncedClickListener {
    public final MainViewController host;

    public final FragmentActivity activity;

    public HelpPinInfoClickListener(final MainViewController host, final FragmentActivity activity) {
        super();

        this.host = host;
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        Bundle bundle = new Bundle();
        // The same empty bundle goes to the local log call and to Firebase Analytics, so both
        // carry identical parameters.
        AppHelpers.logFragmentState(15, null, new StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle);
        GlobalApplication.firebaseAnalytics.logEvent(EventName.of(15, null), bundle);

        HelpPinInfoDialog pinInfoDialog = new HelpPinInfoDialog();
        // Never again: the help button is hidden now and stays hidden on later starts.
        pinInfoDialog.listener = () -> {
            host.settings.prefs.edit().putBoolean("isHelpNewPinsNeverShowing", true).apply();
            host.helpNewPinsButton.setVisibility(View.GONE);
        };
        pinInfoDialog.show(activity, "HelpPinInfoDialog");
    }
}
