package app.analytics;

/**
 * Click labels sent as event values; appendSuffix always names the parameter act, e.g. prefix "x"
 * gives "x_act".
 */
public enum  ClickEvent implements EventKey {
    MENU("메뉴"), // main menu click
    NEXT("다음"),
    CLOSE("닫기"),
    SELECT("선택"),
    REG("등록"),
    CANCEL("취소하기"),
    ROLLBACK("유지하기"),
    APPLY("신청하기"),
    APPLY_CANCEL("신청취소하기"),
    REFRESH_BTN("새로고침버튼"),
    SEARCH("검색"),
    COMPLETE("완료"),

    MPASS_WIDGET("MPASS위젯"),
    MPASS_APPLY("MPASS신청하기"), // 카드 신청
    MPASS_CARD_SELECT("선택완료"), // 카드 선택
    MPASS_CARD_MODIFY_POPUP("결제카드변경"), // 카드 수정
    /**
     * Text link and plus button are logged as separate labels even though both open the card
     * registration screen.
     */
    MPASS_CARD_REG_TEXT("결제카드등록하기"), // 카드 등록 화면으로 이동 - Text와 plus 버튼 두가지로 나뉜다...
    MPASS_CARD_REG_PAGE("결제카드등록하기(+)"), // 카드 등록 화면으로 이동 - Text와 plus 버튼 두가지로 나뉜다...

    SELECT_TICKET("주차권선택"),
    PURCHASE_TICKET("구매하기"),
    PURCHASE_SHARE("결제후바로주차"),

    SELECT_TIME("시간선택"),
    SELECT_PARKINGLOT("주차장선택"),

    EDIT_PARKINGLOT_INFO("click_info"), // 내 주차장 정보 페이지 이동

    SEND_TYPE_SELECT("전달수단선택"),

    // Pay Now
    LATEST_PAYMENT_IMP("최근주차장구매하기노출"),
    LATEST_PAYMENT_CLICK("최근주차장구매하기클릭"),
    LATEST_PAYMENT_CLOSE("최근주차장구매하기닫기"),

    PAY_NOW_INIT("지금구매메뉴클릭"),
    PAY_NOW_REFRESH("현위치재검색클릭"),
    PAY_NOW_EXPAND_NOTICE("전체보기클릭")

    ;

    public final String value;

    ClickEvent(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String appendSuffix(String prefix) {
        return ((prefix == null || prefix.length() == 0) ? "act" : (prefix + "_act"));
    }
}
