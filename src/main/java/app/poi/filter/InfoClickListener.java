/*
 * Debounced click on a row's info button, which is shown only on the PARTNER row. It forwards the
 * bound option to the option adapter's listener, cast to OptionSelectionHandler, and does nothing
 * while no listener is set.
 */
package app.poi.filter;

import android.view.View;

import filteroptions.FilterOption;
import app.ui.support.DebouncedClickListener;

public final class InfoClickListener extends DebouncedClickListener {
    public final FilterOptionAdapter.FilterOptionViewHolder holder;
    public final FilterOption option;

    public InfoClickListener(FilterOptionAdapter.FilterOptionViewHolder holder, FilterOption option) {
        this.holder = holder;
        this.option = option;
    }

    @Override
    public final void onDebouncedClick(View v) {
        FilterOptionAdapter.OptionSelectListener listener = this.holder.getAdapter().listener;
        if (listener != null) {
            FilterOption option = this.option;
            ((OptionSelectionHandler) listener).onOptionSelected(option);
        }
    }
}
