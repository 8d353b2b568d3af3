/*
 * Wraps the ticket, user and payment network calls in suspend functions that each return a Result:
 * Success with app-level models, or Failure with a code and a message. Each lookup function sends
 * one call through response() and copies the returned fields into CarInfo.CarEntry, ParkingTime,
 * PredictTime or AvailDate lists. When the reply has neither usable data nor an error, it falls
 * back to code 99999 and a fixed message. purchaseTicket validates a share-extension purchase,
 * then routes it by price and PaymentType to a point, card, web or callback-based payment path.
 * The other payment functions choose an endpoint from the runtime subtype of their params object.
 * The class holds no state, so its functions can be called in any order.
 */
package app.ticket.payment

import retrofit2.Call
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import com.velmevia.mobile.data.network.model.ticket.payment.PaymentShareResult
import com.velmevia.mobile.data.network.model.ticket.payment.PaymentTicketResult
import com.velmevia.mobile.data.network.model.ticket.payment.PaymentWebResult
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyCardParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionCardParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionPointParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionWebParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyPointParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyWebParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareCardParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareExtensionCardParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareExtensionParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareExtensionPointParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareExtensionWebParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentSharePointParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareWebParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketCardParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketPointParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketWebParams
import app.payment.AvailDate
import app.payment.CarInfo
import app.payment.ParkingTime
import app.payment.PaymentType
import app.payment.PredictTime
import java.util.Date
import kotlin.coroutines.suspendCoroutine
import app.network.api.ApiServices

/**
 * Has no fields; every method reaches the network through the ApiServices accessors, so an
 * instance carries nothing from one call to the next.
 */
class TicketPaymentRepository {

    /**
     * Returns Success whenever the response has data, even when that data lists no cars.
     */
    suspend fun fetchCars(): Result<List<CarInfo.CarEntry>> {
        val response = response(ApiServices.userApi().getCars())
        val data = response.data
        return if (data != null) {
            val carInfoModel: MutableList<CarInfo.CarEntry> = mutableListOf()
            // A null cars list yields Success with an empty list rather than a failure, and a null
            // comment is replaced by an empty string before it reaches CarEntry.
            data.cars?.forEach {
                carInfoModel.add(CarInfo.CarEntry(it.carSeq, it.carNum, it.comment ?: ""))
            }
            Result.Success(carInfoModel)
        } else {
            val error = response.error
            // The error is only consulted when data is null, and messageOr is given the same text
            // that the no-error branch below uses.
            if (error != null) {
                Result.Failure(code = error.code, description = error.messageOr("차량조회에 실패했습니다."))
            } else {
                // 99999 is the catch-all code this class uses whenever the server returns neither
                // data nor an error.
                Result.Failure(code = 99999, description = "차량조회에 실패했습니다.")
            }
        }
    }

    suspend fun fetchShareAbleTimes(shareSeq: Long, endTime: Date?): Result<List<ParkingTime>> {
        val response = response(ApiServices.ticketApi().getShareAbleTimes(shareSeq, endTime))
        val data = response.data
        // Data without a times list takes the failure branch, so with no error attached the caller
        // gets 99999 rather than an empty Success; fetchCars treats a missing list differently.
        return if (data != null && data.times != null) {
            val timeModel = data.times.map {
                ParkingTime(it.usingTime, it.price)
            }
            Result.Success(timeModel)
        } else {
            val error = response.error
            if (error != null) {
                Result.Failure(code = error.code, description = error.messageOr("주차 가능 시간 조회에 실패했습니다."))
            } else{
                Result.Failure(code = 99999, description = "주차 가능 시간 조회에 실패했습니다.")
            }
        }
    }

    suspend fun fetchDailyAbleTimes(couponSeq: Long): Result<List<PredictTime>> {
        val response = response(ApiServices.ticketApi().getDailyAbleTimes(couponSeq))
        val data = response.data
        return if (data != null && data.times != null) {
            // Entries missing either predicted time are dropped: three entries where one lacks
            // predictEndTime give a list of two. A missing title becomes an empty string.
            val timeModel = data.times.mapNotNull {
                val begin = it.predictBeginTime
                val end = it.predictEndTime
                if (begin != null && end != null) PredictTime(it.title ?: "", begin, end) else null
            }
            Result.Success(timeModel)
        } else {
            val error = response.error
            if (error != null) {
                Result.Failure(code = error.code, description = error.messageOr("입차 예정 시간 조회에 실패했습니다."))
            } else{
                Result.Failure(code = 99999, description = "입차 예정 시간 조회에 실패했습니다.")
            }
        }
    }

    suspend fun fetchMonthlyAbleDates(couponSeq: Long): Result<List<AvailDate>> {
        val response = response(ApiServices.ticketApi().getMonthlyAbleDates(couponSeq))
        val data = response.data

        return if (data != null && data.dates != null) {
            // Every field is copied positionally into AvailDate, so this argument order must match
            // its constructor exactly.
            val availDates = data.dates.map {
                AvailDate(it.startDate, it.endDate, it.usingDayCount, it.partiallyDayCount, it.partiallyDayPrice, it.unitPrice, it.totalPrice, it.isSoldOut)
            }
            Result.Success(availDates)
        } else {
            val error = response.error
            if (error != null) {
                Result.Failure(code = error.code, description = error.messageOr("이용 가능 날짜 조회에 실패했습니다."))
            } else{
                Result.Failure(code = 99999, description = "이용 가능 날짜 조회에 실패했습니다.")
            }
        }
    }

    /**
     * Success can carry a null Date when the response has data but no expectedPayDate.
     */
    suspend fun fetchExpectedPayDate(couponSeq: Long, endDate: Date): Result<Date?> {
        // getExpectedPayDate takes endDate first and couponSeq second, the reverse of this
        // function's own parameter order.
        val response = response(ApiServices.ticketApi().getExpectedPayDate(endDate, couponSeq))
        val data = response.data
        return if (data != null) {
            Result.Success(data.expectedPayDate)
        } else {
            val error = response.error
            if (error != null) {
                Result.Failure(code = error.code, description = error.messageOr("예상 결제일 조회에 실패했습니다."))
            } else{
                Result.Failure(code = 99999, description = "예상 결제일 조회에 실패했습니다.")
            }
        }
    }

    suspend fun fetchTotalPoint(): Result<Int> {
        val response = response(ApiServices.userApi().getPoint())
        val data = response.data
        // A response with data but no point object is treated as a failure, not as zero points.
        return if (data != null && data.point != null) {
            Result.Success(data.point.totalAmount)
        } else {
            val error = response.error
            if (error != null) {
                Result.Failure(code = error.code, description = error.messageOr("포인트 조회에 실패했습니다."))
            } else{
                Result.Failure(code = 99999, description = "포인트 조회에 실패했습니다.")
            }
        }
    }

    /**
     * The checks run in order and the first failing one returns. For example, price 50 with
     * NaverPay passes the first three checks and stops at 100004. Code 100003 is shared by the
     * no-method and no-card cases, so callers must read the description to tell them apart. Only
     * the SeldaLix branch waits on a callback; every other branch issues a single request through
     * the helpers below.
     */
    suspend fun purchaseTicket(
        method: PaymentType,
        shareSeq: Long,
        parkingSeq: Long,
        parkingTime: ParkingTime?,
        point: Int,
        price: Int,
        email: String?,
        cardSeq: Long?
    ): Result<Any> {

        // This check applies even when price is 0. After it, parkingTime is smart-cast to non-null
        // for the usingTime reads below.
        if(parkingTime == null) {
            return Result.Failure(code = 100001, description = "주차 시간을 선택해 주세요.")
        }

        // Every payment-method check is gated on price > 0, so a zero price skips them all and
        // NotSet is accepted.
        if(price > 0 && method == PaymentType.NotSet) {
            return Result.Failure(code = 100003, description = "결제수단을 선택해 주세요.")
        }

        if(price > 0 && method == PaymentType.CreditCard && cardSeq == null) {
            return Result.Failure(code = 100003, description = "선택된 카드 정보가 없습니다.")
        }
        // With NaverPay, prices from 1 to 99 are rejected here, while 100 passes.
        if(price > 0 && method == PaymentType.NaverPay && price < 100) {
            return Result.Failure(code = 100004, description = "네이버페이 최소 결제금액은 100원 이상입니다. 다른 결제수단을 이용해 주세요.")
        }

        // At price 0 the chosen method is ignored. Point-only params go to paymentShareExtension,
        // which dispatches on the PaymentShareExtensionPointParams type.
        if (price == 0) {
            val param = PaymentShareExtensionPointParams(shareSeq, parkingSeq, parkingTime.usingTime, point, email)
            return paymentShareExtension(param)
        } else {
            // The when is the returned expression, so each branch's typed Result is widened to
            // Result<Any>.
            return when (method) {
                PaymentType.NaverPay -> {
                    // The NaverPay and Phone branches build identical params and differ only in
                    // the pgType string sent to the webview endpoint.
                    val params = PaymentShareExtensionWebParams(shareSeq, parkingSeq, parkingTime.usingTime, point, email)
                    paymentShareExtensionInWeb("naverpay", params)
                }
                PaymentType.Phone -> {
                    val params = PaymentShareExtensionWebParams(shareSeq, parkingSeq, parkingTime.usingTime, point, email)
                    paymentShareExtensionInWeb("mobilians", params)
                }
                PaymentType.SeldaLix -> {
                    // Suspends until the callback delivers the payment result
                    return suspendCoroutine { continuation ->
                        val params = LinkedHashMap<String, Any?>()
                        // The map carries only parkingSeq and usingTime, so shareSeq, point, email
                        // and cardSeq are not sent on this path.
                        params["parkingSeq"] = parkingSeq
                        params["usingTime"] = parkingTime.usingTime

                        // Because of generic erasure, this cast checks nothing about the values at
                        // runtime. The same map instance is also handed to the callback along with
                        // the continuation.
                        @Suppress("UNCHECKED_CAST")
                        ApiServices.seldaLixApi().payShareExtend(params as Map<String, Any>, PayShareExtendCallback(params, continuation))
                    }
                }
                PaymentType.CreditCard -> {
                    // point and email are sent alongside the card sequence, so a card payment can
                    // be combined with points.
                    val params = PaymentShareExtensionCardParams(shareSeq, parkingSeq, parkingTime.usingTime, point, email, cardSeq ?: -1)
                    paymentShareExtension(params)
                }
                else -> {
                    // Any other PaymentType with a positive price gets the generic 99999 failure
                    // without a network call.
                    Result.Failure(99999, "결제 요청이 실패했습니다.")
                }
            }
        }
    }

    /**
     * The coroutine stays suspended until PayTicketCallback, which holds the params and the
     * continuation, resumes it. The map is forwarded unchanged, so its keys are entirely up to the
     * caller.
     */
    suspend fun payTicket2(params: Map<String, Any?>): Result<Any> = suspendCoroutine { continuation ->
        @Suppress("UNCHECKED_CAST")
        ApiServices.seldaLixApi().payTicket(params as Map<String, Any>, PayTicketCallback(params, continuation))
    }

    /**
     * Chooses the point or billkey endpoint from the runtime type of params, then unwraps the
     * response the same way as the lookups.
     */
    suspend fun paymentShareExtension(params: PaymentShareExtensionParams): Result<PaymentShareResult> {
        val call: Call<BaseResponseV2<PaymentShareResult>>? = when (params) {
            is PaymentShareExtensionPointParams -> ApiServices.ticketApi().payShareExtensionByPoint(params)
            is PaymentShareExtensionCardParams -> ApiServices.ticketApi().payShareExtensionByBillkey(params)
            else -> null
        }
        // The returns inside let are non-local because let is inline, so they leave
        // paymentShareExtension itself. The final return is reached only when call is null.
        call?.let {
            val response = response(it)
            val data = response.data
            return if (data != null) {
                Result.Success(data)
            } else {
                val error = response.error
                if (error != null) {
                    // Unlike the lookup functions, this passes error.message through with no
                    // fallback text.
                    Result.Failure(code = error.code, description = error.message)
                } else{
                    Result.Failure(code = 99999, description = "결제 요청이 실패했습니다.")
                }
            }
        }
        // Reached for any params subtype other than the point and card ones; no request is sent in
        // that case.
        return Result.Failure(code = 99999, description = "잘못된 결제정보입니다.")
    }

    /**
     * pgType is forwarded to the endpoint together with params. purchaseTicket passes one of two
     * fixed strings; other callers must supply their own.
     */
    suspend fun paymentShareExtensionInWeb(pgType: String, params: PaymentShareExtensionWebParams): Result<PaymentWebResult> {
        val response = response(ApiServices.ticketApi().payShareExtensionWebview(pgType, params))
        val data = response.data
        return if (data != null) {
            Result.Success(data)
        } else {
            val error = response.error
            if (error != null) {
                Result.Failure(code = error.code, description = error.message)
            } else{
                Result.Failure(code = 99999, description = "결제 요청이 실패했습니다.")
            }
        }
    }

    /**
     * Same dispatch as paymentShareExtension: the point or card subtype picks the endpoint, and
     * any other subtype fails with 99999 without a request.
     */
    suspend fun paymentMonthlyTicket(params: PaymentMonthlyParams): Result<PaymentTicketResult> {
        val call: Call<BaseResponseV2<PaymentTicketResult>>? = when (params) {
            is PaymentMonthlyPointParams -> ApiServices.ticketApi().payMonthlyByPoint(params)
            is PaymentMonthlyCardParams -> ApiServices.ticketApi().payMonthlyByBillkey(params)
            else -> null
        }
        // As above, the returns inside let leave the function, so the line after the block runs
        // only when no endpoint matched.
        call?.let {
            val response = response(it)
            val data = response.data
            return if (data != null) {
                Result.Success(data)
            } else {
                val error = response.error
                if (error != null) {
                    Result.Failure(code = error.code, description = error.message)
                } else{
                    Result.Failure(code = 99999, description = "결제 요청이 실패했습니다.")
                }
            }
        }
        return Result.Failure(code = 99999, description = "잘못된 결제정보입니다.")
    }

    /**
     * Differs from paymentShareExtensionInWeb only in the endpoint and the params type.
     */
    suspend fun paymentMonthlyTicketInWeb(pgType: String, params: PaymentMonthlyWebParams): Result<PaymentWebResult> {
        val response = response(ApiServices.ticketApi().payMonthlyWebview(pgType, params))
        val data = response.data
        return if (data != null) {
            Result.Success(data)
        } else {
            val error = response.error
            if (error != null) {
                Result.Failure(code = error.code, description = error.message)
            } else{
                Result.Failure(code = 99999, description = "결제 요청이 실패했습니다.")
            }
        }
    }

    /**
     * Monthly extensions follow the same point-or-billkey dispatch, and an unmatched subtype falls
     * through to the invalid-payment failure.
     */
    suspend fun paymentMonthlyExtension(params: PaymentMonthlyExtensionParams): Result<PaymentTicketResult> {
        val call: Call<BaseResponseV2<PaymentTicketResult>>? = when (params) {
            is PaymentMonthlyExtensionPointParams -> ApiServices.ticketApi().payMonthlyExtensionByPoint(params)
            is PaymentMonthlyExtensionCardParams -> ApiServices.ticketApi().payMonthlyExtensionByBillkey(params)
            else -> null
        }
        call?.let {
            val response = response(it)
            val data = response.data
            return if (data != null) {
                Result.Success(data)
            } else {
                val error = response.error
                if (error != null) {
                    Result.Failure(code = error.code, description = error.message)
                } else{
                    Result.Failure(code = 99999, description = "결제 요청이 실패했습니다.")
                }
            }
        }
        return Result.Failure(code = 99999, description = "잘못된 결제정보입니다.")
    }

    /**
     * Sends exactly one webview request; failures keep the server's code and message unchanged.
     */
    suspend fun paymentMonthlyExtensionInWeb(pgType: String, params: PaymentMonthlyExtensionWebParams): Result<PaymentWebResult> {

        val response = response(ApiServices.ticketApi().payMonthlyExtensionWebview(pgType, params))
        val data = response.data
        return if (data != null) {
            Result.Success(data)
        } else {
            val error = response.error
            if (error != null) {
                Result.Failure(code = error.code, description = error.message)
            } else{
                Result.Failure(code = 99999, description = "결제 요청이 실패했습니다.")
            }
        }
    }

    /**
     * Pays a new share ticket. Point and card params each map to their own endpoint, and anything
     * else returns 99999 without calling the server.
     */
    suspend fun paymentShare(params: PaymentShareParams): Result<PaymentShareResult> {
        val call: Call<BaseResponseV2<PaymentShareResult>>? = when (params) {
            is PaymentSharePointParams -> ApiServices.ticketApi().payShareByPoint(params)
            is PaymentShareCardParams -> ApiServices.ticketApi().payShareByBillkey(params)
            else -> null
        }
        call?.let {
            val response = response(it)
            val data = response.data
            return if (data != null) {
                Result.Success(data)
            } else {
                val error = response.error
                if (error != null) {
                    Result.Failure(code = error.code, description = error.message)
                } else{
                    Result.Failure(code = 99999, description = "결제 요청이 실패했습니다.")
                }
            }
        }
        return Result.Failure(code = 99999, description = "잘못된 결제정보입니다.")
    }

    /**
     * The returned PaymentWebResult is passed to the caller without any inspection here.
     */
    suspend fun paymentShareInWeb(pgType: String, params: PaymentShareWebParams): Result<PaymentWebResult> {
        val response = response(ApiServices.ticketApi().payShareWebview(pgType, params))
        val data = response.data
        return if (data != null) {
            Result.Success(data)
        } else {
            val error = response.error
            if (error != null) {
                Result.Failure(code = error.code, description = error.message)
            } else{
                Result.Failure(code = 99999, description = "결제 요청이 실패했습니다.")
            }
        }
    }

    /**
     * Pays a daily ticket with the same point-or-billkey dispatch; its final return covers params
     * of any other subtype.
     */
    suspend fun paymentDailyTicket(params: PaymentTicketParams): Result<PaymentTicketResult> {
        val call: Call<BaseResponseV2<PaymentTicketResult>>? = when (params) {
            is PaymentTicketPointParams -> ApiServices.ticketApi().payTicketByPoint(params)
            is PaymentTicketCardParams -> ApiServices.ticketApi().payTicketByBillkey(params)
            else -> null
        }
        call?.let {
            val response = response(it)
            val data = response.data
            return if (data != null) {
                Result.Success(data)
            } else {
                val error = response.error
                if (error != null) {
                    Result.Failure(code = error.code, description = error.message)
                } else{
                    Result.Failure(code = 99999, description = "결제 요청이 실패했습니다.")
                }
            }
        }
        return Result.Failure(code = 99999, description = "잘못된 결제정보입니다.")
    }
    /**
     * Mirrors the other web helpers, sending pgType and params to the daily-ticket webview
     * endpoint.
     */
    suspend fun paymentDailyTicketInWeb(pgType: String, params: PaymentTicketWebParams): Result<PaymentWebResult> {
        val response = response(ApiServices.ticketApi().payTicketWebview(pgType, params))
        val data = response.data
        return if (data != null) {
            Result.Success(data)
        } else {
            val error = response.error
            if (error != null) {
                Result.Failure(code = error.code, description = error.message)
            } else{
                Result.Failure(code = 99999, description = "결제 요청이 실패했습니다.")
            }
        }
    }
}
