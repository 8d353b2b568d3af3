/*
 * Hosts the purchase history screen: a two-tab pager with one list fragment for tickets and one
 * for MPASS, which share one filter and one action button container. onCreate builds the filter
 * sheet, pager adapter and tab mediator, and gives both fragments the same state listener. That
 * listener records for each tab whether its list has items and shows the container only for the
 * tab on screen. setFilter pushes a new filter to both fragments, and the receipt filter locks tab
 * changes by click and by swipe. Each onResume resets the paging state of both fragments and
 * fetches from the first page again.
 */
package com.velmevia.mobile.purchased.view.list;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.common.ActivityUtils;
import app.common.ViewUtils;
import app.cymerio.ClickDispatcher;
import app.ticket.PurchasedPagerAdapter;
import app.ticket.TicketFilterAdapter;

import app.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;

import app.filter.TicketFilterDialog;

import app.lorvofen.TicketFilter;
import app.lorvofen.TicketHistoryTab;

import profile.ProfileClickListener;

/**
 * 정기/주차권 구매 내역 기록 화면
 */
public class TicketHistoryListActivity extends BaseActivity {

    public static final int DEFAULT_TAB = 0;

    /** 필터 상태 */
    public TicketFilter filter = TicketFilter.ALL;
    /** 필터 버튼 */
    public TextView filterText;
    /** 액션 버튼 컨테이너 */
    public View actionControlContainer;
    /** MPASS 탭의 액션 버튼 노출 상태 */
    public boolean autoPayControlVisible;
    /** 티켓 탭의 액션 버튼 노출 상태 */
    public boolean ticketControlVisible;

    /** 티켓 종류 페이저 어댑터 */
    public PurchasedPagerAdapter pagerAdapter;
    /** 뷰페이저 */
    public ViewPager2 viewPager;
    /** 탭 레이아웃 */
    public TabLayout tabLayout;
    /** 필터 옵션 시트 */
    public TicketFilterDialog filterSheet;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_ticket_history_list);

        // 네비게이션 이벤트 리스너
        final NavigationBarView navigationBar = findViewById(R.id.navigation_bar_ticket_list);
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

        // 필터 시트
        filterSheet = new TicketFilterDialog();
        // Choosing any option closes the sheet first; CANCEL only closes it, and every other value
        // goes through setFilter.
        filterSheet.adapter.listener = new TicketFilterAdapter.FilterListener() {
            @Override
            public void onFilterSelected(final TicketFilter filter) {
                // dismissAllowingStateLoss lets the sheet close even after the activity state was
                // saved, and the checks skip it when the activity is going away or the sheet is
                // not attached.
                if (!ActivityUtils.isFinishingOrDestroyed(TicketHistoryListActivity.this) && filterSheet != null && filterSheet.isAdded()) {
                    filterSheet.dismissAllowingStateLoss();
                }

                if (filter != TicketFilter.CANCEL) {
                    setFilter(filter);
                }
            }
        };

        // 액션 버튼 컨테이너
        actionControlContainer = findViewById(R.id.lo_action_control_container);

        // 필터 버튼
        filterText = findViewById(R.id.tv_filter_purchased_ticket);
        filterText.setOnClickListener(new ClickDispatcher(12, this));

        // 영수증 버튼
        findViewById(R.id.tv_purchased_ticket_receipt).setOnClickListener(new ProfileClickListener(13, this));

        pagerAdapter = new PurchasedPagerAdapter(this);
        final TicketHistoryListFragment.ListStateListener stateListener =
                new TicketHistoryListFragment.ListStateListener() {
            @Override
            public void onReloadRequired() {
                // A failed load asks for a reset to ALL; if ALL is already active, setFilter
                // returns early and no list is refreshed.
                setFilter(TicketFilter.ALL);
            }

            @Override
            public void onListStateChanged(@NonNull TicketHistoryTab tabType, boolean hasItems) {
                // Each tab keeps its own action button flag; the shared container follows the
                // tab on screen.
                if (tabType == TicketHistoryTab.AUTO_PAY) {
                    autoPayControlVisible = hasItems;
                } else {
                    ticketControlVisible = hasItems;
                }
                // viewPager is assigned later in onCreate, so a report that arrives before that
                // only updates the flag. A report for the hidden tab also only updates its own
                // flag: if MPASS reports items while TICKET is shown, the container stays as it
                // is.
                if (viewPager != null && TicketHistoryTab.fromOrdinal(viewPager.getCurrentItem()) == tabType) {
                    ViewUtils.setVisible(actionControlContainer, hasItems);
                }
            }
        };
        // 각 프래그먼트 콜백 수신 등록
        final TicketHistoryListFragment ticketFragment = pagerAdapter.getFragment(TicketHistoryTab.TICKET);
        // Both fragments share one listener, and the tabType argument tells them apart.
        ticketFragment.listener = stateListener;
        final TicketHistoryListFragment autoPayFragment = pagerAdapter.getFragment(TicketHistoryTab.AUTO_PAY);
        autoPayFragment.listener = stateListener;

        // 뷰페이저
        viewPager = findViewById(R.id.vp_purchased_ticket_list);
        viewPager.setAdapter(pagerAdapter);

        // 탭 레이아웃
        tabLayout = findViewById(R.id.tl_ticket_history_list);
        final TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull final TabLayout.Tab tab, final int position) {
                // Tabs are styled as the mediator creates them, with only position 0 drawn as
                // selected, which matches the pager's starting page; later changes come from the
                // selection listener below.
                final boolean selected = position == 0;
                applyTabSelection(TicketHistoryListActivity.this, tab, position, selected);
            }
        });
        // attach() fills the tabs from the pager's adapter, so it has to come after setAdapter.
        mediator.attach();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull final TabLayout.Tab tab) {
                applyTabSelection(TicketHistoryListActivity.this, tab, tab.getPosition(), true);

                // 탭 변경에 따른 액션 버튼 노출 상태 갱신
                final TicketHistoryTab tabType = TicketHistoryTab.fromOrdinal(tab.getPosition());
                // On a tab change the container takes the stored flag of the new tab; for example,
                // if MPASS has items and TICKET has none, moving to TICKET hides the container
                // again.
                ViewUtils.setVisible(actionControlContainer,
                        tabType == TicketHistoryTab.AUTO_PAY ? autoPayControlVisible : ticketControlVisible);
            }

            @Override
            public void onTabUnselected(@NonNull final TabLayout.Tab tab) {
                applyTabSelection(TicketHistoryListActivity.this, tab, tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(@NonNull final TabLayout.Tab tab) {}
        });
    }

    /**
     * 정기권 구매 내역 필터 상태 갱신
     * @param newFilter 변경할 필터
     */
    public final void setFilter(final TicketFilter newFilter) {
        // The same filter returns early, so repeating a selection neither restyles the button nor
        // filters the fragments again.
        if (filter != newFilter) {
            filter = newFilter;

            // 영수증 필터 여부
            final boolean isReceiptOnly = newFilter == TicketFilter.RECEIPT;
            // 영수증 필터인 경우 탭 비활성화
            for (int i = 0, size = tabLayout.getTabCount(); i < size; i++) {
                final TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.view.setClickable(!isReceiptOnly);
                }
            }
            // 영수증 필터인 경우 탭 전환 락
            viewPager.setUserInputEnabled(!isReceiptOnly);

            // 현재 필터 명칭 노출
            final String selectedTitle = getString(newFilter.titleResId);
            final CharSequence filterTitle;
            // Only the ALL title is shown plain; any other filter's title is underlined over its
            // whole length.
            if (newFilter != TicketFilter.ALL) {
                // 전체가 아닌 경우 밑줄 적용
                final SpannableStringBuilder spannable = new SpannableStringBuilder(selectedTitle);
                spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
                filterTitle = spannable;
            } else {
                filterTitle = selectedTitle;
            }
            filterText.setText(filterTitle);

            // 각 프래그먼트에 필터 적용
            pagerAdapter.getFragment(TicketHistoryTab.TICKET).setFilter(filter);
            pagerAdapter.getFragment(TicketHistoryTab.AUTO_PAY).setFilter(filter);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each return to the screen, including the first start after onCreate, resets page,
        // totalCount and hasMore and clears the cached items before fetching, so fetchItems starts
        // again from page 0.
        final TicketHistoryListFragment ticketFragment = pagerAdapter.getFragment(TicketHistoryTab.TICKET);
        ticketFragment.page = 0;
        ticketFragment.totalCount = 0;
        ticketFragment.hasMore = false;
        ticketFragment.adapter.ticketsByType.clear();
        ticketFragment.fetchItems();

        final TicketHistoryListFragment autoPayFragment = pagerAdapter.getFragment(TicketHistoryTab.AUTO_PAY);
        autoPayFragment.page = 0;
        autoPayFragment.totalCount = 0;
        autoPayFragment.hasMore = false;
        autoPayFragment.adapter.ticketsByType.clear();
        autoPayFragment.fetchItems();
    }

    /**
     * 탭 선택 상태에 따른 탭 스타일 적용
     * @param activity 화면
     * @param tab 대상 탭
     * @param tabPosition 탭 인덱스
     * @param selected 선택 중 여부
     */
    public static void applyTabSelection(final TicketHistoryListActivity activity,
                                         final TabLayout.Tab tab, final int tabPosition, final boolean selected) {
        // Turns the position into a tab type to get its title resource, and skips styling once the
        // activity is finishing or destroyed.
        final TicketHistoryTab tabType = TicketHistoryTab.fromOrdinal(tabPosition);
        if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
            ViewUtils.applyTabStyle(activity, tab, tabType.titleRes, selected);
        }
    }
}
