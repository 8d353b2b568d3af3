/*
 * On a debounced tap, opens the search screen through the main fragment's search launcher with the
 * last flag true, where SearchClickListener passes false. The fragment is reached by casting the
 * controller's host to MainHolderListener.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.ui.support.DebouncedClickListener;
import com.velmevia.mobile.main.search.SearchActivity;

public final class SearchWithResultClickListener extends DebouncedClickListener {
    public final MainController presenter;

    public SearchWithResultClickListener(final MainController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        final MainFragment fragment = ((MainHolderListener) presenter.host).presenter;
        SearchActivity.searchTipContainer(fragment.searchLauncher, fragment.activity, false, null, true);
    }
}
