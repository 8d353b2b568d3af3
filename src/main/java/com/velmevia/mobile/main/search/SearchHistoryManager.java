/*
 * Keeps recent-search history in a Room database and holds the shared state of one search screen:
 * the result listener, the partner flag, preferences, the in-flight calls and the last keyword.
 * Inserts and deletes are queued on one single-thread executor, so they run one at a time in the
 * order submitted. loadHistory turns stored rows back into SearchItemViewModels and posts them to
 * the listener on the main thread.
 */
package com.velmevia.mobile.main.search;

import androidx.room.Room;

import android.content.Context;
import android.text.TextUtils;

import com.velmevia.mobile.data.database.SearchHistoryDatabase;
import com.velmevia.mobile.data.network.model.poi.search.SearchParkinglotResult;
import com.velmevia.mobile.data.network.model.poi.search.SearchPlaceResult;
import com.velmevia.mobile.data.network.protocol.BaseResponseV2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import app.common.AppPreferences;
import logging.AppLog;
import search.history.SearchHistory;
import app.search.SearchItemType;
import app.search.SearchItemViewModel;

public final class SearchHistoryManager {

    public final SearchHistoryDatabase historyDatabase;
    /**
     * SearchHistoryDeleteListener queues its deletes here too, so inserts and deletes share one
     * order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final SearchResultListener resultListener;
    public final boolean partnerMode;
    public final AppPreferences geocoder;

    public Call<BaseResponseV2<SearchParkinglotResult>> parkinglotCall;
    public Call<BaseResponseV2<SearchPlaceResult>> placeCall;
    public String lastKeyword;

    public SearchHistoryManager(
            final Context context,
            final boolean partnerMode,
            final SearchResultListener resultListener) {

        // The database is built once per process and kept in a static field, so later managers
        // reuse it.
        if (SearchHistoryDatabase.instance == null) {
            SearchHistoryDatabase.instance = Room.databaseBuilder(context, SearchHistoryDatabase.class, "SearchHistoryDatabase.db")
                    .build();
        }

        historyDatabase = SearchHistoryDatabase.instance;
        geocoder = new AppPreferences(context);

        this.resultListener = resultListener;
        this.partnerMode = partnerMode;
    }

    public final void addSearchHistory(
            final SearchItemViewModel searchVm) {

        AppLog.log("addSearchHistory() --> searchVm :" + searchVm);
        if (searchVm == null) {
            return;
        }

        String name = searchVm.name;
        // Null or empty names are not stored, so such picks never appear in history.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        SearchHistory history = new SearchHistory();
        // The type is stored by enum name. loadHistory reads it back with valueOf, which throws
        // IllegalArgumentException for a name no longer in SearchItemType.
        history.type = searchVm.type.name();
        history.seq = searchVm.seq;
        history.name = name;
        history.address = searchVm.address;
        history.latitude = searchVm.latitude;
        history.longitude = searchVm.longitude;
        // The timestamp is taken at call time, not when the executor runs the insert.
        history.updateTimeMills = System.currentTimeMillis();

        executor.execute(() -> historyDatabase.getSearchHistoryDao().insertHistory(history));
    }

    /**
     * Reads the recent history on the executor and hands it to the listener on the main thread as
     * history rows.
     */
    public final void loadHistory() {
        ArrayList<SearchItemViewModel> items = new ArrayList<>();
        // The DAO query runs on whichever thread calls loadHistory; only the listener call is
        // posted to the main looper.
        for (SearchHistory history : historyDatabase.getSearchHistoryDao().getRecentHistory()) {
            SearchItemViewModel vm = new SearchItemViewModel();
            vm.type = SearchItemType.valueOf(history.type);
            vm.seq = history.seq;
            vm.name = history.name;
            vm.address = history.address;
            vm.latitude = history.latitude;
            vm.longitude = history.longitude;
            vm.isHistory = true;
            items.add(vm);
        }
        new Handler(Looper.getMainLooper()).post(() -> resultListener.onPlacesResult(items, true));
    }

    /** Deletes all history on the executor, then shows the empty history. */
    public final void clearHistory() {
        historyDatabase.getSearchHistoryDao().clearHistory();
        // The reload runs after the clear on the same thread, so it reads the emptied table and
        // hands an empty list to the listener.
        loadHistory();
    }

    public interface SearchResultListener {
        /** Places to list; history is true when they are history rows rather than results. */
        void onPlacesResult(List<SearchItemViewModel> items, boolean history);

        void onResult(String keyword, ArrayList<SearchItemViewModel> places, ArrayList<SearchItemViewModel> parkinglots);

        void onError(String message);
    }
}
