/*
 * On a debounced tap, opens the user guide page in the app's web view screen, titled with the
 * menu_faq string.
 */
package com.velmevia.mobile.main;

import android.content.Context;
import android.view.View;

import app.ui.support.DebouncedClickListener;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.detail.WebviewActivity;
import com.velmevia.mobile.data.network.config.ServerSettings;

public final class FaqClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public FaqClickListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        final Context context = presenter.activity;
        // Only the production server type selects the production guide page; every other server
        // type gets the QA page.
        WebviewActivity.start(presenter.activity, context.getString(R.string.menu_faq), presenter.userSession.getServerType() == ServerSettings.Type.PROD ? "https://page.service.example/userguide/#/" : "https://page-qa.service.example/userguide#/");
    }
}
