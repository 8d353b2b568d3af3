package app.lorvofen;

/**
 * The index values are not unique: the on-site columns 3-5 reuse the indexes of TOTAL_PRICE,
 * COUPON_PRICE and POINT, so one export uses only one of the two groups.
 */
public enum ExportColumn {

    /// 환불 번호
    REFUND_SEQ("환불번호", 0),

    /// 결제일
    PAYMENT_DATE("결제일", 1),

    /// 주차권명
    TICKET_NAME("주차권명", 2),

    /// 주차권 금액
    TOTAL_PRICE("주차권 금액", 3),

    /// 쿠폰 할인
    COUPON_PRICE("쿠폰 할인", 4),

    /// 충전금
    POINT("충전금 사용", 5),

// --------------- 현장지불 데이터
    /// 결제일
    ON_SITE_PAID_AT("현장결제일", 3),

    /// 카드사
    ON_SITE_PAID_CARD_CORP("현장결제 카드사", 4),

    /// 카드번호
    ON_SITE_PAID_CARD_NUM("현장결제 카드번호", 5),

    /// 만료일자
    ON_SITE_PAID_CARD_EXPIRED_AT("카드 유효기간", 6),

    /// 승인번호
    ON_SITE_PAID_CARD_APPROVAL_NUM("카드 승인번호", 7),

    /// 은행명
    ON_SITE_PAID_BANK_NAME("환불은행", 8),

    /// 계좌번호
    ON_SITE_PAID_BANK_ACCOUNT("환불계좌", 9),

    /**
     * REFUND_REASON at 10 is the last column, following the on-site group at 3-9.
     */
    REFUND_REASON("신청사유", 10);

    public final String label;
    public final int index;

    ExportColumn(String label, int index) {
        this.label = label;
        this.index = index;
    }
}
