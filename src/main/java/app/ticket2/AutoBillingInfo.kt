package app.ticket2

import creditcard.BankCode
import java.util.Date

/**
 * 정기권 자동결제 정보 모델
 *
 * 주요 필드:
 * - `status`
 * - `totalPrice`, `nextPeriod`
 * - `expectedPayDate`, `agreementDueDate`, `salesClosedAt`
 * - `cardInfo`, `receiptEmail`
 *
 * [isActive] 는 `status != 2` 일 때 참입니다.
 *
 * @param status 자동결제 상태
 * @param totalPrice 총 금액
 * @param nextPeriod 다음 갱신 기간 문자열
 * @param expectedPayDate 예상 결제 일자
 * @param agreementDueDate 약관 동의 기한
 * @param salesClosedAt 판매 종료 일자
 * @param cardInfo 결제 카드 정보
 * @param receiptEmail 영수증 이메일
 */
data class AutoBillingInfo(
    val status: Int,
    val totalPrice: Int,
    val nextPeriod: String,
    val expectedPayDate: Date,
    val agreementDueDate: Date?,
    val salesClosedAt: Date?,
    val cardInfo: CardInfo?,
    val receiptEmail: String?,
) {
    /**
     * Any status other than 2 counts as active, including values not listed anywhere here.
     */
    val isActive = status != 2


    /**
     * 카드 정보
     *
     * @property billSeq 청구 시퀀스
     * @property type 카드 타입
     * @property name 카드 이름
     */
    data class CardInfo(
        val billSeq: Long,
        val type: BankCode,
        val name: String
    )
}
