package app.payment

/**
 * 자동차 정보
 *
 * @property list 자동차 리스트
 * @property selected 선택된 차량
 * @property confirmed 선택 여부
 */
data class CarInfo(
    val list: List<CarEntry> = emptyList(),
    val selected: CarEntry? = null,
    val confirmed: Boolean = false,
) {
    /**
     * 자동차 정보
     *
     * @property seq 일련번호
     * @property number 자동차 번호
     * @property nickName 차량 별명
     */
    data class CarEntry(
        val seq: Long,
        val number: String,
        val nickName: String,
    )
}
