/*
 * Enumerates parking entry states, each with a fixed title and explanatory text exposed through
 * TitledContent.
 */
package app.ticket2

enum class EntryStatus(override val title: String, override val content: String) : TitledContent {
    Parked("입차 완료", "입차가 확인된 상태로 주차 시작 시간이 표시됩니다."),
    PayAfter(
        "입차 후 구매",
        "주차장 입차 후 구매한 주차권으로 사용이 불가합니다."
    ),
    Preparing(
        "입차 확인 서비스\n미지원",
        "입차 상태가 자동으로 확인되지 않는 주차장입니다. 정확한 입출차 처리를 위해 안내된 이용방법을 따라주세요."
    );
}
