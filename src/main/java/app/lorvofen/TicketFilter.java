package app.lorvofen;

import androidx.annotation.StringRes;

import com.velmevia.mobile.R;

/**
 * Declaration order is the order given by values(). titleResId holds the string resource for each
 * filter's title.
 */
public enum TicketFilter {

    // 전체 주차권 목록
    ALL(R.string.purchased_ticket_filter_none_title),

    // 사용가능 주차권 목록
    AVAILABLE(R.string.purchased_ticket_filter_available_title),

    // 사용완료 주차권 목록
    USED(R.string.purchased_ticket_filter_used_title),

    // 환불 완료 목록
    REFUNDED(R.string.purchased_ticket_filter_refunded_title),

    // 환불 반려 목록
    REJECTED(R.string.purchased_ticket_filter_reject_title),

    // 주차권 만료 목록

    EXPIRED(R.string.purchased_ticket_filter_expired_title),

    // 환불신청 목록
    REFUND_REG(R.string.purchased_ticket_filter_refund_reg_title),

    /// 구매 영수증 정보제공 가능 상태 정보
    RECEIPT(R.string.purchased_ticket_filter_receipt_enable_title),

    /**
     * CANCEL reuses the shared cancel string, so it may be the cancel entry of a filter picker and
     * not a filter itself.
     */
    CANCEL(R.string.cancel);

    @StringRes
    public final int titleResId;

    TicketFilter(int titleResId) {
        this.titleResId = titleResId;
    }
}
