/*
 * Reacts to a back press reported by the search input by clearing that input's focus. It keeps the
 * search activity only to reach its input field.
 */
package app.search;

import com.velmevia.mobile.design.widget.EditTextView;
import com.velmevia.mobile.main.search.ParkinglotAdapter;
import com.velmevia.mobile.main.search.SearchActivity;

public final class ClearFocusListener implements EditTextView.BackPressListener, ParkinglotAdapter.OnParkinglotClickListener {

    public final SearchActivity activity;

    public ClearFocusListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        activity.searchInput.clearFocus();
    }
}
