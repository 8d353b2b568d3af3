/*
 * Loads the user's coupons for a parking lot and the current total price on the IO dispatcher. It
 * then merges them into the payment view model's UI state, or shows the failure message as a
 * dialog.
 */
package app.payment

import com.velmevia.mobile.network.factory.APIFactoryV5
import app.payment.history2.CouponCallback
import app.ticket2.ParkinglotInfo
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

class FetchCouponsAction(
    private val viewModel: TicketPaymentViewModel,
    private val renlaRex: ParkinglotInfo,
    private val currentState: TicketPaymentViewModel.UiState
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            val parkSeq = renlaRex.seq
            val price = currentState.basicInfo.getTotalPrice()
            // suspendCoroutine turns the callback API into a suspending call; CouponCallback holds
            // the continuation, and the coroutine waits until it is resumed.
            val myCoupons = suspendCoroutine { continuation ->
                APIFactoryV5.getApiV5().getMyCoupons(price, parkSeq, CouponCallback(price, parkSeq, continuation))
            }

            if(myCoupons is Result.Success) {
                val data = myCoupons.data
                if (data is List<*>) {
                    // Elements that are not CouponValue are dropped.
                    val couponList = data.mapNotNull { it as? CouponInfo.CouponValue }

                    viewModel.mutableUiState.update {state ->
                        // Keep the previous selection only if it is still in the fetched list
                        val selected = state.couponInfo.selected?.seq?.let { seq ->
                            couponList.find { it.seq == seq }
                        }
                        state.copy(
                            couponInfo = state.couponInfo.copy(list = couponList, selected = selected),
                            pointInfo = state.pointInfo.copy(enableAmount = minOf(state.basicInfo.getTotalPrice() - state.couponInfo.discount, state.pointInfo.total))
                        )
                    }
                }
            } else if(myCoupons is Result.Failure) {
                // Results that are neither Success nor Failure change nothing.
                viewModel.showDialog(myCoupons.message)
            }
        }
    }
}
