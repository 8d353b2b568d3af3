/*
 * Wraps the user card endpoints as suspend calls that return Result, plus one callback-style list
 * fetch. Each suspend method waits for its call through response(), then turns the data or error
 * into Success or Failure, with a fallback message when the error gives none.
 */
package creditcard

import app.base.ResultCallback
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import com.velmevia.mobile.data.network.protocol.user.card.EditCardParams
import com.velmevia.mobile.data.network.protocol.user.card.RemoveCardParams
import app.network.api.ApiServices

class CreditCardRepository {
    /**
     * Success carries the billSeq from the reply, not the one passed in.
     */
    suspend fun editCard(billSeq: Long, nickName: String): Result<Long?> {
        val response = ApiServices.userApi().editCard(
            EditCardParams(
                nickname = nickName,
                billSeq = billSeq
            )
        ).response()

        return response.data?.let { Result.Success(it.billSeq) } ?: run {
            val error = response.error
            if (error != null) {
                val errorMessage = error.messageOr("입력한 정보를 다시 확인해 주세요.")
                Result.Failure(error.code, errorMessage)
            } else {
                // Neither data nor error arrived, so the failure gets the fixed code 99999 and the
                // fallback text.
                Result.Failure(99999, "입력한 정보를 다시 확인해 주세요.")
            }
        }
    }

    /**
     * Returns Success with an empty list when cardBills is present but empty, and uses the same
     * 99999 fallback as editCard when neither data nor error arrived.
     */
    suspend fun fetchCards(): Result<List<CreditCard>?> {
        val response = ApiServices.userApi().getCards().response()

        // Same mapping as CreditCardListCallback; a null data or cardBills leads to the failure branch.
        val result = response.data
            ?.cardBills
            ?.map {
                CreditCard(
                    type = BankCode.Companion.fromCode(it.cardCode),
                    billSeq = it.billSeq,
                    number = it.cardNum ?: "",
                    companyName = it.cardName,
                    nickname = it.nickName ?: "",
                    isTested = it.isTested,
                    hasAutoBilling = it.hasAutoBilling
                )
            }

        if (result != null) {
            return Result.Success(result)
        } else {
            val error = response.error
            if (error != null) {
                val errorMessage = error.messageOr("카드조회에 실패했습니다.")
                return Result.Failure(error.code, errorMessage)
            } else {
                return Result.Failure(99999, "카드조회에 실패했습니다.")
            }
        }
    }

    /**
     * Success depends only on the absence of an error; the reply's data is never read.
     */
    suspend fun removeCard(billSeq: Long): Result<Unit> {
        val response = ApiServices.userApi().removeCard(
            RemoveCardParams(
                billSeq = billSeq
            )
        ).response()

        val error = response.error
        if (error != null) {
            return Result.Failure(error.code, error.messageOr("카드 삭제에 실패했습니다."))
        } else {
            return Result.Success(Unit)
        }
    }

    companion object {
        /**
         * Callback variant for non-coroutine callers; the result is delivered through
         * CreditCardListCallback.
         */
        fun fetchCardList(continuation: ResultCallback<List<CreditCard>>) {
            // Returns at once, so every outcome, failures included, arrives only through
            // continuation.
            ApiServices.userApi().getCards().enqueue(CreditCardListCallback(continuation))
        }
    }
}
