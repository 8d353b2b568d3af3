/*
 * Handles the keyboard's search action on the search input. The trimmed text goes to place search
 * or to onQueryChanged, depending on the view model's mode, and then the keyboard is hidden and
 * focus is dropped.
 */
package app.search;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velmevia.mobile.main.search.SearchActivity;

import app.common.KeyboardUtils;
import android.view.inputmethod.EditorInfo;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchActivity activity;

    public SearchEditorActionListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        final SearchActivity activity = this.activity;
        final String trim = view.getText().toString().trim();
        boolean handled = false;
        // Only the search action is consumed; any other action returns false, so the system's
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (activity.viewModel.isPlaceMode()) {
                activity.handleQuery(trim, false);
            } else {
                // The false flag, which handleQuery above also receives, sets these calls apart
                // from the typing path in SearchTextWatcher, which passes true.
                activity.onQueryChanged(trim, false);
            }
            KeyboardUtils.postHideKeyboard(activity.searchInput);
            final View editText = activity.searchInput;
            if (editText != null && editText.hasFocus()) {
                activity.searchInput.clearFocus();
            }
            handled = true;
        }
        return handled;
    }
}
