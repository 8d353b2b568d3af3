/*
 * Shows a paged list of settlement details with a total amount and a one-month period, reloading
 * from the start on every resume and fetching more rows when the list is scrolled to its end.
 * loadSettlements is the only loader: it skips the call while the loading indicator is visible,
 * requests 20 items starting at offset plus limit, and merges the response into settlementState.
 * It then rebuilds the adapter's list from copies of every item gathered so far. The endless
 * scroll listener reads the same settlementState fields to decide when no pages remain.
 */
package com.velmevia.mobile.parkinglot.settlement;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import formatting.AmountFormat;
import app.network.api.ApiServices;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;

import app.network.api.SettlementApi;
import app.base.BaseActivity;
import app.common.ActivityUtils;
import feedback.ToastHelper;
import app.base.ResultCallback;
import app.settlement.SettlementDetailAdapter;
import app.settlement.SettlementDetailsCallback;
import app.settlement.SettlementItemViewModel;
import app.settlement.SettlementListViewModel;
import androidx.core.content.ContextCompat;
import app.ui.support.DividerItemDecoration;
import app.ui.support.EndlessScrollListener;
import app.ui.support.LoadingIndicator;
import app.util2.DateFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MySettlementListActivity extends BaseActivity {
    /**
     * Used to reset both offset and limit, so a fresh load requests from index 0.
     */
    public static final int START_PAGE = 0;

    public final SettlementDetailAdapter settlementAdapter = new SettlementDetailAdapter();
    /**
     * Holds the paging fields and the items gathered across pages; it lives as long as the
     * activity and is cleared only by an initial load.
     */
    public final SettlementListViewModel settlementState = new SettlementListViewModel();

    public LoadingIndicator loadingHelper; public NavigationBarView navigationBar;
    public TextView totalAmountText; public TextView periodText;
    public RecyclerView detailList;

    public final void loadSettlements(final boolean initial) {
        // The indicator's visible flag serves as the in-flight guard, so a call made while it is
        // set is dropped; the scroll listener's isLoading reads the same flag.
        if (loadingHelper.visible) return;
        loadingHelper.showDelayed(500L);
        if (initial) {
            settlementState.offset = START_PAGE;
            settlementState.limit = START_PAGE;
            // A total of -1 marks the count as unknown until the first response arrives.
            settlementState.total = -1;
            if (!settlementState.items.isEmpty()) settlementState.items.clear();

            if (detailList != null) {
                RecyclerView.LayoutManager layoutManager = detailList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // A reload scrolls back to the top so the list does not keep the position of
                    // the discarded pages.
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        }

        // Next start index: after a response with offset 20 and limit 20, the next request starts
        // at 40, and after a reset it starts at 0.
        int startingId = settlementState.offset + settlementState.limit;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                SettlementListViewModel settlementResult = (SettlementListViewModel) result;
                // Once the activity is finishing, the response is ignored and no view is touched.
                if (ActivityUtils.isFinishing(MySettlementListActivity.this)) return;
                if (settlementResult != null) {
                    // Paging values from the server replace the local ones so the next startingId
                    // follows it, while items are appended rather than replaced.
                    settlementState.offset = settlementResult.offset;
                    settlementState.total = settlementResult.total;
                    settlementState.limit = settlementResult.limit;
                    settlementState.totalAmount = settlementResult.totalAmount;
                    settlementState.startDate = settlementResult.startDate;
                    settlementState.endDate = settlementResult.endDate;
                    settlementState.items.addAll(settlementResult.items);
                }
                totalAmountText.setText(AmountFormat.groupedNumber(settlementState.totalAmount));
                // Period covers the whole month of the settlement date
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(settlementState.startDate);
                // Example: a startDate of 14 March gives a period from 1 March to 31 March, and
                // getActualMaximum yields 28, 29, 30 or 31 to match the month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                Date startDate = calendar.getTime();
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                periodText.setText(String.format("\uc815\uc0b0 \uae30\uac04: %s", DateFormatUtil.formatDateRange(startDate, calendar.getTime(), false)));
                // The adapter gets a separate list of copies, so pages appended later to
                // settlementState.items do not change what is shown until the next submit.
                ArrayList<SettlementItemViewModel> items = new ArrayList<>();
                for (SettlementItemViewModel item : settlementState.items) {
                    SettlementItemViewModel copy = new SettlementItemViewModel();
                    copy.seq = item.seq;
                    copy.title = item.title;
                    copy.parkingStartedAt = item.parkingStartedAt;
                    copy.amount = item.amount;
                    copy.parkingUsingMinute = item.parkingUsingMinute;
                    items.add(copy);
                }
                settlementAdapter.submitList(items, null);
                loadingHelper.hide();
            }

            @Override
            public void onError(String message) {
                // State is left as it was; hiding the indicator lets the guard at the top accept
                // the next call.
                ToastHelper.showMessageAt(navigationBar, message);
                loadingHelper.hide();
            }
        };
        // The API service is created once and shared through ApiServices.settlementApi.
        if (ApiServices.settlementApi == null) {
            ApiServices.settlementApi = ApiServices.create(true, SettlementApi.class);
        }
        // Page size is 20 and startingId is the offset of the first requested item.
        ApiServices.settlementApi.getSettlementDetails(20, startingId).enqueue(new SettlementDetailsCallback(callback));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_settlement_list);
        loadingHelper = new LoadingIndicator(this);
        navigationBar = findViewById(R.id.navigation_bar_my_settlement_list);
        navigationBar.setEventListener(new NavigationBarView.NavigationListener() {
            @Override
            public void onBackClick() {
                finish();
            }
            @Override
            public void onActionClick() {}
            @Override
            public void onTextClick() {}
        });
        totalAmountText = findViewById(R.id.tv_settlement_summary_total_amount);
        periodText = findViewById(R.id.tv_settlement_summary_period);
        detailList = findViewById(R.id.rv_settlement_detail_list);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.divider_border);
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(divider, 1);
            detailList.addItemDecoration(decoration);
        }
        RecyclerView.LayoutManager layoutManager = detailList.getLayoutManager();
        // The cast needs the RecyclerView's layout manager to be a LinearLayoutManager.
        detailList.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public int getTotalItemCount() {
                return settlementState.total;
            }
            @Override
            public boolean isLastPage() {
                // Example: with total 45, offset 40 and limit 20, 45 < 60 so paging stops. Right
                // after a reset, total -1 < 0 also blocks extra loads until the first response.
                return settlementState.total < settlementState.offset + settlementState.limit;
            }
            @Override
            public boolean isLoading() {
                return loadingHelper.visible;
            }
            @Override
            public void loadMore() {
                loadSettlements(false);
            }
        });
        detailList.setAdapter(settlementAdapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume discards the loaded pages and starts again from the first one.
        loadSettlements(true);
    }
}
