/*
 * Removes a history row from the place list when its delete control is tapped. It finds the item
 * by the holder's current position in the activity's placeVmList and queues the database delete on
 * the history manager's single-thread executor. The list and empty view are updated at once,
 * without waiting for the delete.
 */
package com.velmevia.mobile.main.search;

import android.view.View;

import androidx.annotation.NonNull;

import com.velmevia.mobile.R;

import app.common.ViewUtils;
import app.search.SearchItemViewModel;
import app.search.SearchViewModel;
import app.ui.support.DebouncedClickListener;


import java.util.ArrayList;

import logging.AppLog;

public final class SearchHistoryDeleteListener extends DebouncedClickListener {
    public final PlaceAdapter.PlaceViewHolder holder;

    public SearchHistoryDeleteListener(@NonNull PlaceAdapter.PlaceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onDebouncedClick(@NonNull View view) {
        PlaceAdapter.OnPlaceClickListener listener = holder.adapter.listener;
        if (listener == null) {
            return;
        }

        int position = holder.getBindingAdapterPosition();
        // The adapter's listener must be a SearchActivityItemClickListener; any other type throws
        // ClassCastException here.
        SearchActivity activity = ((SearchActivityItemClickListener) listener).activity;
        SearchViewModel vl = activity.viewModel;
        SearchItemViewModel item;
        if (position >= 0) {
            ArrayList<SearchItemViewModel> placeList = vl.placeVmList;
            item = placeList.size() > position ? placeList.get(position) : null;
        } else {
            item = null;
        }
        if (item == null) {
            return;
        }

        SearchHistoryManager manager = activity.historyManager;
        AppLog.log("deleteSearchHistory() --> searchVm : " + item);
        final SearchItemViewModel deleted = item;
        // The row is matched by seq, type name and name, the same fields addSearchHistory stores.
        manager.executor.execute(() -> manager.historyDatabase.getSearchHistoryDao().deleteHistory(deleted.seq, deleted.type.name(), deleted.name));
        vl.placeVmList.remove(item);

        // The adapter gets a new list built from each remaining item's copy(), not placeVmList
        // itself, which was just mutated.
        ArrayList<SearchItemViewModel> newList = new ArrayList<>();
        ArrayList<SearchItemViewModel> list = vl.placeVmList;
        for (SearchItemViewModel placeVm : list) {
            SearchItemViewModel newPlaceVm = placeVm.copy();
            newList.add(newPlaceVm);
        }
        activity.placeAdapter.submitList(newList, null);

        // 리스트가 비었으면 최근 검색 기록이 없는 빈 화면만 보여줌
        boolean isEmpty = newList.size() == 0;
        // When the last row is removed, the recycler hides and the empty view shows the no-history
        // image and text.
        ViewUtils.setVisible(activity.placeRecycler, !isEmpty);
        if (isEmpty) {
            activity.emptyView.setImageResource(R.drawable.img_empty_search_history);
            activity.emptyView.setText("최근 검색 기록이 없습니다.");
        }
        ViewUtils.setVisible(activity.emptyView, isEmpty);
    }
}
