package app.payment

import creditcard.CreditCard

/**
 * 카드 정보
 *
 * @property list 카드 리스트
 * @property selected 선택된 카드
 */
data class CardInfo(
    val list: List<CreditCard> = emptyList(),
    val selected: CreditCard? = null,
)
