/*
 * Names app screens for analytics, and each constant's value is the label that gets reported. Used
 * as an EventKey, the label is written under a parameter named "screen", or "<prefix>_screen" when
 * the prefix is non-empty.
 */
package app.analytics;

public enum  ScreenName implements EventKey {
    MPASS_PARKING_POPUP("MPASS주차중팝업"),
    MPASS_DETAIL("실시간주차현황"),
    MPASS_CARD_SELECT("MPASS결제카드선택"),
    CARD_REG("결제카드등록"), // 결제카드 등록
    MAP("지도화면"),

    // 이용권 선택 화면
    MPASS_CANCEL("취소확인"),

    // 결제 관련
    PURCHASED_TICKET_DETAIL("주차권상세"),
    /**
     * This is a separate constant from PURCHASED_TICKET_DETAIL and carries a different label, so
     * the constant a caller picks decides which label is reported.
     */
    TICKET_DETAIL("주차권상세화면"),
    MONTHLY_NOTICE("정기권유의사항"),
    MONTHLY_DATE("시작희망일선택"),
    MONTHLY_INFO("신청정보입력"),
    SELECT_PREDICT_TIME("입차예정시간"),
    SELECT_PARKING_TIME("주차시간선택"),
    PURCHASE_TICKET("결제정보설정"),
    PURCHASE_COMPLETE("구매완료"),

    // 주차장 찾기 관련
    SEARCH("검색화면"),
    SEARCH_RESULT("검색결과"),
    BANNER("배너노출"),
    FILTER("필터화면"),

    MY_PARKINGLOT_LIST("내공유주차장"), // 내 공유 주차장 조회
    MY_PARKINGLOT_INFO("내공유주차장정보"), // 내 공유 주차장

    // on boarding
    ON_BOARDING_MAIN("주차고민"), // 메인화면
    ON_BOARDING_MONTHLY("온보딩_월정기주차장찾기"), // 온보딩_월정기주차장찾기
    ON_BOARDING_SEARCH("온보딩_주차장정보찾기"), // 온보딩_주차장정보찾기
    ON_BOARDING_TICKET("온보딩_주차장구매"), // 온보딩_주차장구매
    ON_BOARDING_SHARE("온보딩_수익창출"), // 온보딩_수익창출

    // join/onBoarding
    JOIN_TYPE_CHOICE("가입수단선택"),
    JOIN_EULA("약관동의"),
    JOIN_AUTH("본인인증"),
    JOIN_REFERRAL("초대코드입력"),
    JOIN_COMPLETE("가입완료"),

    // TicketRefund/RefundNotice
    REFUND_REQ_COMPLETE("환불신청완료"),

    ALLIANCE("새주차장알려주기"),


    SEND("전달하기"),

    /**
     * These two labels are slash-separated paths rather than phrases, and they are sent exactly as
     * written.
     */
    INBOX("MN/Notification"),
    NOTICE_DETAIL_OPEN("MN/News_Notice_Open"),

    PAY_NOW("지금구매메뉴");

    public final String value;

    ScreenName(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String appendSuffix(String prefix) {
        // For example, prefix "pay" gives "pay_screen", and null or "" gives "screen".
        return ((prefix == null || prefix.length() == 0) ? "screen" : (prefix + "_screen"));
    }
}
