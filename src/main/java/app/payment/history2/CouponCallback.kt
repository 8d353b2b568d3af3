package app.payment.history2

import com.velmevia.mobile.network.factory.APIFactoryV5
import app.payment.CouponInfo
import app.zoom.formatThousands
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.network.impl.coupon.MyCoupon
import com.velmevia.mobile.network.support.ApiCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Coupons usable for a payment (PSApiV5 GET /myCoupon/availList?price&parkinglotSeq): resumes with
 * them as CouponInfo.CouponValue rows, or with the failure; after a token refresh the same request
 * is sent again.
 */
class CouponCallback(
    private val price: Int,
    private val parkSeq: Long,
    private val continuation: Continuation<Result<Any?>>
) : ApiCallback<List<MyCoupon>>() {

    override fun onComplete(isSuccess: Boolean, errorCode: Int, result: List<MyCoupon>?, errorMessage: String?) {
        if (isSuccess) {
            val coupons = result.orEmpty().map { CouponInfo.CouponValue(it.couponCouSeq, it.couponPrice, it.couponName ?: "", "${formatThousands(it.couponPrice)}원 할인", "") }
            continuation.resume(Result.Success(coupons))
        } else {
            continuation.resume(Result.Failure(errorCode, errorMessage ?: ""))
        }
    }

    override fun onRefreshToken() {
        APIFactoryV5.getApiV5().getMyCoupons(price, parkSeq, CouponCallback(price, parkSeq, continuation))
    }
}
