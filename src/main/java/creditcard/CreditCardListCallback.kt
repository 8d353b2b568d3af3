/*
 * Turns a card list reply into CreditCard models for a ResultCallback;
 * CreditCardRepository.fetchCardList uses it.
 */
package creditcard

import app.base.ResultCallback
import com.velmevia.mobile.data.network.config.ApiCallbackV2
import com.velmevia.mobile.data.network.model.user.card.CardResult
import com.velmevia.mobile.data.network.protocol.Error

class CreditCardListCallback(
    private val continuation: ResultCallback<List<CreditCard>>,
) : ApiCallbackV2<CardResult?>() {
    override fun onComplete(response: CardResult?, error: Error?) {
        // Null cardNum and nickName become empty strings, and each cardCode resolves through
        // BankCode.fromCode, so unknown issuers show as Default. An empty cardBills list still
        // succeeds with an empty list.
        val result = response?.cardBills?.let { bills ->
            bills.map { bill ->
                CreditCard(
                    type = BankCode.Companion.fromCode(bill.cardCode),
                    billSeq = bill.billSeq,
                    number = bill.cardNum ?: "",
                    companyName = bill.cardName,
                    nickname = bill.nickName ?: "",
                    isTested = bill.isTested,
                    hasAutoBilling = bill.hasAutoBilling
                )
            }
        }

        // Failure happens only when the response or its cardBills is null.
        if (result != null) {
            continuation.onSuccess(result)
        } else {
            continuation.onError(
                error?.messageOr("카드조회에 실패했습니다.") ?: "카드조회에 실패했습니다."
            )
        }
    }
}
