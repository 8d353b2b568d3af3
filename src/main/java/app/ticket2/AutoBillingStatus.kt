package app.ticket2

/**
 * 월정기권 진행 단계
 *
 * 각 단계별 타이틀/설명 텍스트를 제공합니다.
 *
 * @property title 상태 제목
 * @property content 상태 설명 텍스트
 */
enum class AutoBillingStatus(
    override val title: String,
    override val content: String,
) : TitledContent {
    /**
     * Declaration order is the display order of the step cards, so new entries must be placed in
     * sequence.
     */
    Purchased("결제완료", "접수 전으로 정보 수정 또는 결제 취소가 가능합니다."),
    Checking("확인중", "월정기권 접수 후 정보를 확인 중입니다."),
    Checked("신청완료", "주차장에 월정기권 이용 신청이 완료됐습니다."),
    Using("이용중", "월정기권 이용 기간입니다.")
}
