package app.analytics;

/**
 * Parameter key names; the prefix is joined with an underscore, e.g. prefix "x" with CAR_NUM gives
 * "x_carNum", and an empty or null prefix gives just "carNum".
 */
public enum  ParamKey implements EventKey {
    USER_SEQ("userSeq"),
    INFLOW("inflow"), // 유입 경로
    CARD_COUNT("cardCnt"),
    CARD_REGISTER("cardRegister"), // 카드 등록 결과
    ACT("act"),
    FIRST_ACT("first_act"), // 화면 최초 진입 여부
    STATUS("status"),
    LAT("lat"), // 위도
    /**
     * The key name is "lon", not "lng".
     */
    LNG("lon"), // 경도
    SHARE_SEQ("shareSeq"), // 공유 주차장 일련번호
    GU_SEQ("guSeq"), // 자치구 일련번호
    PKL_SEQ("pklSeq"), // 주차장 일련번호
    PKL_NAME("pklName"), // 주차장 이름
    COUPON_SEQ("couponSeq"),
    COUPON_SEQ_FIRST("couponSeq_first"), // 처음 선택한
    COUPON_SEQ_FINAL("couponSeq_final"), // 마지막
    COUPON_NAME("couponName"), // 이용권 이름
    CAR_NUM("carNum"),
    START_TIME("startTime"), // 시작시간
    START_DATE("startDate"), // 시작일자
    END_DATE("endDate"), // 만료일자
    CAR_MODEL("carModel"),
    MKT_COUPON_SEQ("mktCouponSeq"), // 마케팅쿠폰 일련번호
    POINT("point"), // 포인트
    PAID_AMOUNT("paid_amount"), // 결제 금액 (주차비)
    PAID_OPTION("paid_option"),
    IS_PARTNER_PKL("isPartnerpkl"),
    IS_SOLD_OUT("isSoldOut"), // 매진 주차장
    SEARCH_KEYWORD("searchWord"), // 검색어
    SEARCH_ORDER("searchOrder"), // 검색결과 순서
    SEARCH_RESULT("searchResult"),
    RESULT("result"),

    RECOMMEND_TYPE("recomType"), // 추천 주차권

    // 필터 옵션
    FILTER("filter"),
    FILTER_COUPON("filter_coupon"),
    FILTER_OPTION("filter_option"),
    FILTER_GENERAL("general"), // 일반 이용권
    FILTER_CUSTOMER("free"), // 고객용 무료 이용권
    FILTER_EV("elec"), // EV 충전 이용권

    STATUS_TEXT("status_text"), // 결제 오류에 대한 텍스트
    PAYMENT_DATE("paymentDate"),

    REFUND_TYPE("refund_type"),
    METHOD("method"),
    CODE("code"),
    CONTENT("content"),

    SCREEN("screen"),
    BM("bm"),
    PAGE("page")
    ;

    public final String value;

    ParamKey(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        // Always null; these keys carry caller-supplied values through putString, so putKey would
        // store a null value.
        return null;
    }

    @Override
    public String appendSuffix(String prefix) {
        String v = this.value;
        return ((prefix == null || prefix.length() == 0) ? v : (prefix + "_" + v));
    }
}
