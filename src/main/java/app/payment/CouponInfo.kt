package app.payment

/**
 * 사용 가능한 쿠폰 정보
 *
 * @property hasItems 아이템 여부
 * @property enabled 쿠폰 활성화 여부
 * @property list 쿠폰 리스트
 * @property selected 선택된 쿠폰 아이템
 * @property discount 할인 금액
 */
data class CouponInfo(
    val enabled: Boolean = true,
    val list: List<CouponValue> = emptyList(),
    val selected: CouponValue? = null,
) {
    /**
     * Both values are computed at construction, so every copy() recomputes them from the new
     * fields.
     */
    val hasItems: Boolean = list.isNotEmpty()
    /**
     * This is 0 when coupons are disabled or nothing is selected, even if the list has items.
     */
    val discount: Int = if (enabled && selected != null) selected.price else 0

    data class CouponValue(
        val seq: Long,
        val price: Int,
        val name: String,
        val title: String,
        val period: String,
    )
}
