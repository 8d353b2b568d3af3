package app.search;

import android.view.View;

import com.velmevia.mobile.main.search.SearchActivity;

import logging.AppLog;

/**
 * Logs each focus change and hands it to the activity, for gaining and losing focus alike.
 */
public final class SearchFocusChangeListener implements View.OnFocusChangeListener {

    public final SearchActivity activity;

    public SearchFocusChangeListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        final SearchActivity activity = this.activity;
        AppLog.debug("SearchActivity.setUpEditText() --> EditTextView.onFocusChange() --> hasFocus: " + hasFocus);
        // The activity reads the focus state itself; hasFocus is only logged.
        // The banner's scroll behaviour depends on whether the input has focus.
        activity.updateScrollFlags();
    }
}
