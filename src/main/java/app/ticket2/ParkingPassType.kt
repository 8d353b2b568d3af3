/*
 * Maps each kind of parking pass to the help topics shown for it, split into problem topics and
 * refund topics. ParkingPassType holds two ordered arrays of PassHelpTopic constants, and each
 * PassHelpTopic carries a display title and a multi-line description. A caller picks a pass type,
 * reads either issues or refunds, and shows each topic's title and description in array order. A
 * topic can be listed under several pass types, so those lists point at the same shared constants.
 */
package app.ticket2

/**
 * The order of entries in issues and refunds is the order written below. Each array is built once
 * per constant and handed out as is, so every reader of a pass type sees the same array instance.
 */
enum class ParkingPassType(val issues: Array<PassHelpTopic>, val refunds: Array<PassHelpTopic>) {
  /**
   * DAILY has four issue topics and two refund topics; WRONG_CAR_NUM is also listed under SHARE
   * and SHARE_SECTION.
   */
  DAILY(
    arrayOf(
      PassHelpTopic.FULL_PARKING_LOT,
      PassHelpTopic.BARRIER_NOT_WORKING_DAILY,
      PassHelpTopic.WRONG_CAR_NUM,
      PassHelpTopic.PREDICT_TIME,
    ), arrayOf(
      PassHelpTopic.REFUND_TICKET_DAILY,
      PassHelpTopic.REFUND_ON_SITE_PAID,
    )
  ),

  /**
   * MONTHLY uses its own barrier topic instead of the daily one, and lists REFUND_ON_SITE_PAID as
   * DAILY does.
   */
  MONTHLY(
    arrayOf(
      PassHelpTopic.BARRIER_NOT_WORKING_MONTHLY,
      PassHelpTopic.EXTEND_TICKET_MONTHLY,
    ), arrayOf(
      PassHelpTopic.REFUND_TICKET_MONTHLY,
      PassHelpTopic.REFUND_ON_SITE_PAID,
    )
  ),

  /**
   * SHARE and SHARE_SECTION differ only in their first issue topic, OTHER_CAR versus
   * OTHER_CAR_SECTION; both have REFUND_TICKET_SHARE as their single refund entry.
   */
  SHARE(
    arrayOf(
      PassHelpTopic.OTHER_CAR,
      PassHelpTopic.WRONG_CAR_NUM,
    ), arrayOf(
      PassHelpTopic.REFUND_TICKET_SHARE
    )
  ),

  SHARE_SECTION(
    arrayOf(
      PassHelpTopic.OTHER_CAR_SECTION,
      PassHelpTopic.WRONG_CAR_NUM,
    ), arrayOf(
      PassHelpTopic.REFUND_TICKET_SHARE
    )
  ),

  /**
   * The semicolon ends the constant list; Kotlin requires it here because the enum body goes on to
   * declare the nested enum.
   */
  ;

  /**
   * Titles are not unique. BARRIER_NOT_WORKING_DAILY and BARRIER_NOT_WORKING_MONTHLY share one
   * title, as do OTHER_CAR and OTHER_CAR_SECTION, and REFUND_TICKET_DAILY and REFUND_TICKET_SHARE,
   * so code that must tell topics apart has to compare the constants rather than their titles.
   */
  enum class PassHelpTopic(val title: String, val description: String) {
    /**
     * Descriptions embed single line breaks between sentences and double breaks between
     * paragraphs, so any view showing them has to keep line breaks to keep that layout.
     */
    FULL_PARKING_LOT(
      "만차로 이용이 어려운 경우", "" +
              "주차장에 자리가 없는 경우 10분 안에 출차 후 환불 신청을 해주세요.\n" +
              "주차권 화면에서 '결제취소' 또는 '환불신청'이 가능합니다."
    ),

    BARRIER_NOT_WORKING_DAILY(
      "차단기가 열리지 않는 경우", "" +
              "주차장 기계 장비의 인식 오류로 차단기가 올라가지 않을 수 있습니다. " +
              "차단기가 올라가지 않을 경우 출구 정산기의 호출 버튼을 눌러 하늘파킹 이용자라고 말하면 출차가 가능합니다. \n" +
              "\n" +
              "출차를 못한 경우 현장 요금을 결제한 뒤 주차권 내 '환불신청' > '주차권 현장결제' 버튼을 눌러 환불 접수해 주세요. " +
              "정상 이용한 경우 현장결제 요금을 전액 환불해드립니다."
    ),

    BARRIER_NOT_WORKING_MONTHLY(
      "차단기가 열리지 않는 경우", "" +
              "주차장 기계 장비의 인식 오류로 차단기가 올라가지 않을 수 있습니다. " +
              "이용 시작일 이후 차단기가 올라가지 않을 경우 출구 정산기의 호출 버튼을 눌러 하늘파킹 이용자라고 말하면 출차가 가능합니다.\n" +
              "\n" +
              "출차를 못한 경우 현장 요금을 결제한 뒤 주차권 내 '환불신청' > '주차권 현장결제' 버튼을 " +
              "눌러 환불 접수해 주세요. 정상 이용한 경우 현장결제 요금을 전액 환불해드립니다."
    ),

    REFUND_TICKET_DAILY(
      "주차권 환불 방법", "" +
              "구매한 주차권은 '사이드메뉴'(≡ 버튼) > '주차권'에서 환불신청이 가능합니다.\n" +
              "* 주차권 환불은 영업일 기준 최대 7일 소요될 수 있습니다.\n" +
              "\n" +
              "환불 가능 시점이 지나서 '환불신청' 버튼이 비활성화된 경우 하늘파킹 카카오톡 채널 채팅창에 " +
              "[주차장명, 결제일자, 차량번호, 휴대폰번호, 환불사유]를 남겨주세요."
    ),

    REFUND_TICKET_MONTHLY(
      "월정기권 환불 방법", "" +
              "월정기권 환불은 '하늘파킹' 운영팀과 상담 후 진행합니다.\n" +
              "• 이용 시작일 이전: 전액 환불 가능합니다.\n" +
              "• 이용 시작일 이후: 시작일부터 취소일까지 주차장의 일 최대 요금 차감 후 수수료 20%를 제외한 금액이 환불됩니다.\n" +
              "※ 환불 금액이 없는 경우 처리가 불가합니다."
    ),

    REFUND_TICKET_SHARE(
      "주차권 환불 방법", "" +
              "[주차권 구매 후 이용이 어려운 경우]\n" +
              "10분 안에 '결제 취소'가 가능합니다. 애플리케이션 '내 주차권' 화면에서 구매한 주차권을 찾아 '결제취소' 버튼을 눌러주세요.\n" +
              "\n" +
              "[구매 후 10분이 경과한 경우]\n" +
              "• '환불신청' 버튼을 눌러 환불 접수를 해주세요.\n" +
              "• 환불 신청은 결제 후 1시간 이내에 가능합니다.\n" +
              "\n" +
              "[환불이 불가한 경우]\n" +
              "• 결제 후 1시간이 지나면 환불이 불가합니다.\n" +
              "• 결제한 시간보다 일찍 이용을 종료해도 부분 환불이 불가합니다.\n" +
              "• 연장 결제한 주차권은 환불이 불가합니다."
    ),

    REFUND_ON_SITE_PAID(
      "주차장 현장결제 환불 신청하기", ""
    ),

    WRONG_CAR_NUM(
      "차량번호를 잘못 입력한 경우", "" +
              "다른 차량번호로 주차권을 구매한 경우 이용이 불가합니다. 결제 취소 후 재구매해 주세요.\n" +
              "\n" +
              "• 공유주차장: 부정 주차로 판단되어 단속 대상이 됩니다.\n" +
              "• 제휴주차장: 주차권이 사용이 불가하며, 전체 주차 시간에 대한 현장 요금이 부과됩니다."
    ),

    PREDICT_TIME(
      "입차 예정 시간을 벗어나서 입차하는 경우", "" +
              "입차 예정 시간을 벗어나 입차해도 구매한 주차권의 유효시간 내에 입차하면 문제없이 사용 가능합니다."
    ),

    OTHER_CAR(
      "부정 주차 차량이 있을 경우", "" +
              "결제한 자리에 다른 차량이 있을 경우 이동 요청 후 주차해 주세요.\n" +
              "\n" +
              "휴대폰 번호가 없어 연락 및 이동이 불가한 경우 '결제취소' 또는 '환불신청' 후 근처 다른 주차면 결제 후 이용해 주세요.\n" +
              "\n" +
              "• 결제 후 10분 이내: 구매한 주차권 내 '결제취소' 버튼을 눌러 결제 취소\n" +
              "• 결제 후 1시간 이내: 구매한 주차권 내 '환불신청' 버튼을 눌러 신청서 작성\n" +
              "• 환불은 영업일 기준 2~3일 내로 처리됩니다.\n" +
              "부정 주차 없는 공유주차 서비스를 위해 더욱 노력하겠습니다."
    ),

    OTHER_CAR_SECTION(
      "부정 주차 차량이 있을 경우", "" +
              "구간제 주차권은 구간 내 자리 중 '전용' 이라고 적혀 있지 않은 면에는 모두 주차 가능합니다. " +
              "구간 내 빈자리 확인 후 주차해 주세요.\n" +
              "만약 모든 자리가 차있을 경우 거주자 우선 주차권이 붙어있지 않은 차량에 연락해 이동 요청 후 주차해 주세요.\n" +
              "\n" +
              "휴대폰 번호가 없어 연락 및 이동이 불가한 경우 '결제취소' 또는 '환불신청' 후 근처 다른 주차면 결제 후 이용해 주세요.\n" +
              "\n" +
              "• 결제 후 10분 이내: 구매한 주차권 내 '결제취소' 버튼을 눌러 결제 취소\n" +
              "• 결제 후 1시간 이내: 구매한 주차권 내 '환불신청' 버튼을 눌러 신청서 작성\n" +
              "• 환불은 영업일 기준 2~3일 내로 처리됩니다.\n" +
              "\n" +
              "부정 주차 없는 공유주차 서비스를 위해 더욱 노력하겠습니다."
    ),

    /**
     * The trailing comma after the last argument is allowed by Kotlin and has no effect on the
     * value.
     */
    EXTEND_TICKET_MONTHLY(
      "월정기권 연장 방법", "" +
              "이용 중인 월정기권 화면에서 '연장하기' 버튼을 선택해 결제해 주세요.\n" +
              "※연장 결제 기간이 되면 카카오톡 알림톡 또는 문자 메시지로 알려드립니다.",
    )
  }
}
