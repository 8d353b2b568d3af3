/*
 * Runs a search on every edit of the search input. Place mode turns on the searching state and
 * calls handleQuery, and other modes call onQueryChanged; both pass true to mark typed input.
 */
package app.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.velmevia.mobile.main.search.SearchActivity;

import app.common.ViewUtils;

public final class SearchTextWatcher implements TextWatcher {

    public final SearchActivity activity;

    public SearchTextWatcher(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        this.activity.viewModel.showMonthlyFilterBanner = false;
        // The clear button is shown only while the raw text, spaces included, is non-empty, so a
        // field holding only spaces still shows it even though the query sent is empty.
        ViewUtils.setVisible(this.activity.clearInputButton, !TextUtils.isEmpty(charSequence));
        final String trim = charSequence.toString().trim();
        if (this.activity.viewModel.isPlaceMode()) {
            this.activity.setSearching(true);
            this.activity.handleQuery(trim, true);
            return;
        }
        this.activity.onQueryChanged(trim, true);
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }
}
