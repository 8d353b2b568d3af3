/*
 * Receives a failed history lookup as a message string and shows it through the fragment's static
 * showError. It then asks the fragment's listener, if one is set, to reload; the history screen
 * answers by setting the filter back to ALL.
 */
package com.velmevia.mobile.purchased.view.list;

/**
 * 구매 내역 조회 콜백 처리 헬퍼
 */
public final class TicketHistoryResultCallback extends android.support.v4.media.SuccessCallback {

    public final TicketHistoryListFragment adapter;

    public TicketHistoryResultCallback(final TicketHistoryListFragment fragment) {
        this.adapter = fragment;
    }

    @Override
    public final void onSuccess(final Object result) {
        final String message = (String) result;
        final TicketHistoryListFragment adapter = this.adapter;
        TicketHistoryListFragment.showError(adapter, message);

        // 전체 필터로 되돌리도록 화면에 알림
        if (adapter.listener != null) {
            adapter.listener.onReloadRequired();
        }
    }
}
