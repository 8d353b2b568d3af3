/*
 * Refund request states, each with a Korean title and description for display; REFUNDED and
 * REFUNDED_SHARE share one title and differ only in the stated processing time.
 */
package app.lorvofen;

public enum RefundStatus {

    REQUEST("환불신청", "환불신청서 작성을 완료한 상태입니다."),
    CHECKING("확인중", "환불신청 정보를 확인 중입니다."),
    REFUNDED("환불완료", "환불신청이 완료되어 주차장에서 7일 이내로 처리됩니다."),
    REFUNDED_SHARE("환불완료", "환불신청이 완료되어 2~3일 이내로 처리됩니다."),
    REJECTED("환불반려", "환불 불가 사항에 포함되어 환불이 반려됐습니다."),
    RETRY("재접수요청", "안내 메시지 확인 후 환불접수해 주세요."),
    ;

    public final String title;
    public final String description;

    RefundStatus(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
