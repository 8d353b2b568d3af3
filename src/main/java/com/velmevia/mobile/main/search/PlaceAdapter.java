/*
 * Binds each SearchItemViewModel into the item_search_place layout, the only layout whatever the
 * view type. Every holder keeps a link to its adapter, which its row click needs to reach both the
 * listener and the current list. A debounced tap checks the position, records the place in the
 * history and passes the item with its position to finishWithResult on the search activity. The
 * delete button of each row gets its own listener built around the holder.
 */
package com.velmevia.mobile.main.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velmevia.mobile.R;

import app.common.ViewUtils;
import app.diffadapter.DiffItem;
import app.diffadapter.ItemViewHolder;
import app.diffadapter.SimpleDiffAdapter;
import app.search.SearchItemViewModel;
import app.ui.support.DebouncedClickListener;

/**
 * The search screen's place list: search results, or the search history with a delete button on
 * each row. A tap hands the row to the search screen as the result.
 */
public final class PlaceAdapter extends SimpleDiffAdapter<SearchItemViewModel> {
    public OnPlaceClickListener listener;

    /** Implemented by SearchActivityItemClickListener, which leads back to the search screen. */
    public interface OnPlaceClickListener {
    }

    @Override
    public int getLayoutId(int viewType) {
        // The viewType is ignored, since every row, history or result, has the same layout.
        return R.layout.item_search_place;
    }

    @NonNull
    @Override
    public ItemViewHolder<SearchItemViewModel> createItemHolder(@NonNull View itemView, int viewType) {
        PlaceViewHolder holder = new PlaceViewHolder(itemView);
        // Without this link the row click finds adapter null and does nothing.
        holder.adapter = this;
        return holder;
    }

    public static final class PlaceViewHolder extends ItemViewHolder<SearchItemViewModel> {
        public PlaceAdapter adapter;
        public TextView titleView;
        public TextView addressView;
        public View deleteButton;

        public PlaceViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void initView(@NonNull View itemView) {
            titleView = itemView.findViewById(R.id.tv_item_search_place_title);
            addressView = itemView.findViewById(R.id.tv_item_search_place_address);
            deleteButton = itemView.findViewById(R.id.btn_item_search_place_delete);
            // The listener gets the holder itself, so it can look up the row at click time.
            deleteButton.setOnClickListener(new SearchHistoryDeleteListener(this));
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Is -1 (NO_POSITION) when the row is detached or no longer bound.
                    int position = getBindingAdapterPosition();
                    // The listener must be the search activity's own, because it carries the
                    // activity. The bound check covers a stale index after the list shrank.
                    if (adapter == null || !(adapter.listener instanceof SearchActivityItemClickListener)
                            || position < 0 || adapter.getItemCount() <= position) {
                        return;
                    }
                    // The picked place is kept in the history, as a picked lot is.
                    SearchActivity activity = ((SearchActivityItemClickListener) adapter.listener).activity;
                    activity.historyManager.addSearchHistory(adapter.getCurrentList().get(position));
                    activity.finishWithResult(adapter.getCurrentList().get(position), position, false);
                }
            });
        }

        @Override
        public void bindItem(@NonNull DiffItem item) {
            SearchItemViewModel vm = (SearchItemViewModel) item;
            titleView.setText(vm.name);
            addressView.setText(vm.address);
            // An absent or empty address hides its line, leaving the title alone.
            ViewUtils.setVisible(addressView, vm.address != null && !vm.address.isEmpty());
            // Only history rows can be deleted.
            ViewUtils.setVisible(deleteButton, vm.isHistory);
        }
    }
}
