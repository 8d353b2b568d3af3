package app.lorvofen;

import android.text.TextUtils;

public enum RequestKey {

    /// 현장결제 시점
    ON_SITE_PAID_AT("onSitePaidAt"),

    /// 현장결제 금액
    ON_SITE_PAID_PRICE("onSitePaidPrice"),

    /// 현장결제 영수증
    ON_SITE_PAID_RECEIPT_IMAGES("onSitePaidReceiptImages"),

    /// 현장결제 은행
    BANK_NAME("bankName"),

    /// 현장결제 계좌번호
    BANK_ACCOUNT("bankAccount"),

    /// 현장결제 예금주
    BANK_ACCOUNT_HOLDER("bankAccountHolder"),

    /// 현장결제 카드사
    CARD_CORP("cardCorp"),

    /// 현장결제 카드번호
    CARD_NUMBER("cardNumber"),

    /// 현장결제 카드 유효기간
    CARD_EXPIRED_AT("cardExpiredAt"),

    /// 현장결제 승인번호
    CARD_APPROVAL_NUMBER("cardApprovalNumber"),

    /// 주차 사진
    PARKING_IMAGES("parkingImages"),

    /// 기타
    UNKNOWN("unknown"),
    ;

    public final String key;

    RequestKey(String key) {
        this.key = key;
    }

    /**
     * Any key not listed, null included, maps to UNKNOWN instead of null, so callers need no null
     * check. TextUtils.equals treats two nulls as equal, but no constant has a null key.
     */
    public static RequestKey fromKey(String key) {

        final RequestKey[] values = RequestKey.values();
        for (RequestKey requestKey : values) {

            if (TextUtils.equals(requestKey.key, key)) return requestKey;
        }

        return UNKNOWN;
    }
}
