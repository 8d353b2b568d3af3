/*
 * Validates the ticket purchase form held in a UiState, sends the matching payment request, and
 * feeds the outcome back into the view model. The body branches on the kind of CouponUsage in
 * basicInfo. Each branch checks the required selections in a fixed order and returns a
 * Result.Failure on the first one missing; otherwise it picks a request from the remaining amount
 * and the PaymentType. A zero amount goes out with the Point params variant, a card payment with
 * the Card variant, and the two web types with one Web variant keyed by a gateway name string.
 * SeldaLix goes through an untyped map. A success completes the payment with an id or opens a web
 * payment screen, a failure shows its message and may trigger a follow-up action, and dialogs are
 * cleared at the end.
 */
package app.payment

import codes.ServerTypeCodes
import app.ticket.payment.PaymentShareCallback
import app.payment.TicketPaymentViewModel.UiState
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.model.ticket.payment.PaymentShareResult
import com.velmevia.mobile.data.network.model.ticket.payment.PaymentTicketResult
import com.velmevia.mobile.data.network.model.ticket.payment.PaymentWebResult
import com.velmevia.mobile.data.network.protocol.ticket.AutoBillingInfo
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyCardParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionCardParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionPointParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionWebParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyPointParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyWebParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareCardParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentSharePointParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareWebParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketCardParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketPointParams
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketWebParams
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import app.network.api.ApiServices

/**
 * Runs as an extension of TicketPaymentViewModel, so it can use its tracker, prefs and UI helpers,
 * and it suspends while the chosen request runs. For example, a Daily usage with a selected date,
 * a selected car, confirmation given and an amount of 0 calls paymentDailyTicket with
 * PaymentTicketPointParams; if the call succeeds with a Long or PaymentTicketResult,
 * onPaymentComplete receives the id taken from that data.
 */
internal suspend fun TicketPaymentViewModel.requestPaymentInner(state: UiState) {
    // The local name result refers to tracker, the object every typed payment call below goes
    // through, and not to a payment outcome. The outcome is held in resultPayment.
    val result = tracker

    val basicInfo = state.basicInfo
    val couponInfo = state.couponInfo
    val paymentMethod = state.paymentType
    val cardInfo = state.cardInfo
    val receiptEmailInfo = state.receiptEmailInfo

    val pointInfo = state.pointInfo
    val carInfo = state.carInfo
    val remainedPrice = state.remainingAmount

    // coupon is the discount coupon the user picked, separate from the ticket's own couponSeq in
    // basicInfo. Its seq and price are passed as a nullable pair, both null when no coupon is
    // selected.
    val coupon = couponInfo.selected
    // cardSeq is null when no card is selected. The checks below turn that into a failure whenever
    // a card is actually required.
    val cardSeq = cardInfo.selected?.billSeq
    // The email is sent only when the receipt option is selected and the address is non-empty. For
    // example, the option selected with an empty address gives null, and an address with the
    // option turned off also gives null.
    val receiptEmail = receiptEmailInfo.email.takeIf {
        receiptEmailInfo.selected && !it.isNullOrEmpty()
    }

    // The when is used as an expression, so each branch yields a Result or null. That single value
    // is inspected after the when, which keeps success and failure handling in one place for every
    // usage kind.
    val resultPayment = when (basicInfo) {
        is CouponUsage.Daily -> {
            val couponSeq = basicInfo.couponSeq
            val couponTypeSeq = basicInfo.couponTypeSeq
            val couponPrice = basicInfo.totalPrice
            val amount = remainedPrice
            val point = pointInfo.using
            val usingCoupon = coupon
            val dateInfo = basicInfo.dateInfo.selected
            val carNum = carInfo.selected?.number
            val phone = prefs.phoneNumber
            val agreeToPayment = carInfo.confirmed

            val uniquePaymentMethod = cardSeq

            // Conditions are tried top to bottom and the first true one wins, so their order
            // decides which error is reported: with no date and no car, only the date error
            // appears. The payment-method checks apply only when amount is positive.
            when {
                // Once past this branch and the next one, dateInfo and carNum are smart-cast to
                // non-null for the request builders further down.
                dateInfo == null -> {
                    Result.Failure(100001, "입차 예정 시간을 선택해 주세요.")
                }

                carNum == null -> {
                    Result.Failure(100002, "차량번호를 선택해 주세요.")
                }

                (amount > 0 && paymentMethod == PaymentType.NotSet) -> {
                    // Example: amount 3000 with PaymentType.NotSet gives code 100003.
                    Result.Failure(100003, "결제수단을 선택해 주세요.")
                }

                (amount > 0 && paymentMethod == PaymentType.CreditCard && uniquePaymentMethod == null) -> {
                    // This uses the same code 100003 as a missing method, so the error handling
                    // after the when treats both cases alike.
                    Result.Failure(100003, "선택된 카드 정보가 없습니다.")
                }

                (amount > 0 && paymentMethod == PaymentType.NaverPay && amount < 100) -> {
                    // The minimum is checked against remainingAmount. Example: amount 50 with
                    // NaverPay fails with 100004, while 100 passes.
                    Result.Failure(100004, "네이버페이 최소 결제금액은 100원 이상입니다. 다른 결제수단을 이용해 주세요.")
                }

                (agreeToPayment.not()) -> {
                    // A missing car confirmation yields code 100005 with an empty message. It is
                    // checked after the amount rules and before any request is sent.
                    Result.Failure(100005, "")
                }

                // Reached only when every check above has passed. A zero remaining amount uses the
                // Point params variant whatever payment method is selected, and sends no card
                // sequence.
                amount == 0 -> {
                    result.paymentDailyTicket(
                        PaymentTicketPointParams(
                        couponSeq,
                        amount,
                        couponPrice,
                        point,
                        carNum,
                        dateInfo.predictBeginTime,
                        dateInfo.predictEndTime,
                        usingCoupon?.seq,
                        usingCoupon?.price,
                        receiptEmail
                    ))
                }

                else -> {
                    // For a non-zero amount the payment type selects the request. Any type without
                    // its own branch falls through to the generic failure.
                    when (paymentMethod) {
                        PaymentType.SeldaLix -> {
                            // A missing phone number is sent as an empty string instead of
                            // blocking the payment.
                            val userPhone = phone ?: ""
                            // SeldaLix takes an untyped map instead of a params class and carries
                            // no points, discount coupon or receipt email. buildMap<String, Any>
                            // needs non-null values, which is why phone is defaulted above; carNum
                            // and dateInfo are already smart-cast at this point.
                            val params = buildMap<String, Any> {
                                put("couponSeq", couponSeq)
                                put("couponTypeSeq", couponTypeSeq)
                                put("totalPrice", couponPrice)
                                put("phone", userPhone)
                                put("carNum", carNum)
                                put("predictBeginTime", dateInfo.predictBeginTime)
                                put("predictEndTime", dateInfo.predictEndTime)
                            }
                            // payTicket2 receives the full ticket price as totalPrice, not the
                            // remaining amount.
                            result.payTicket2(params)
                        }

                        PaymentType.CreditCard -> {
                            // The earlier check guarantees a selected card whenever amount is
                            // positive.
                            val actualCardSeq = uniquePaymentMethod ?: -1L
                            result.paymentDailyTicket(PaymentTicketCardParams(
                                couponSeq,
                                amount,
                                couponPrice,
                                point,
                                carNum,
                                dateInfo.predictBeginTime,
                                dateInfo.predictEndTime,
                                usingCoupon?.seq,
                                usingCoupon?.price,
                                receiptEmail,
                                actualCardSeq
                            ))
                        }

                        PaymentType.NaverPay -> {
                            // The web types share one params class and differ only in the gateway
                            // name passed first. No card sequence is sent; on success, a
                            // PaymentWebResult opens PaymentScreen.PaymentWeb in the handling
                            // after the when.
                            result.paymentDailyTicketInWeb("naverpay", PaymentTicketWebParams(
                                couponSeq,
                                amount,
                                couponPrice,
                                point,
                                carNum,
                                dateInfo.predictBeginTime,
                                dateInfo.predictEndTime,
                                usingCoupon?.seq,
                                usingCoupon?.price,
                                receiptEmail
                            ))
                        }

                        PaymentType.Phone -> {
                            result.paymentDailyTicketInWeb("mobilians", PaymentTicketWebParams(
                                couponSeq,
                                amount,
                                couponPrice,
                                point,
                                carNum,
                                dateInfo.predictBeginTime,
                                dateInfo.predictEndTime,
                                usingCoupon?.seq,
                                usingCoupon?.price,
                                receiptEmail
                            ))
                        }

                        else -> {
                            // Code 99999 is returned for types such as NotSet that have no request
                            // of their own.
                            Result.Failure(99999, "결제 요청이 실패했습니다.")
                        }
                    }
                }
            }
        }

        is CouponUsage.Monthly -> {
            val couponSeq = basicInfo.couponSeq
            val couponTypeSeq = basicInfo.couponTypeSeq
            val couponPrice = basicInfo.totalPrice
            val amount = remainedPrice
            val point = pointInfo.using
            val usingCoupon = coupon
            val dateInfo = basicInfo.dateInfo.selected
            val carNum = carInfo.selected?.number
            val carModel = basicInfo.carModel
            val userName = basicInfo.userName
            val phone = prefs.phoneNumber
            val agreeToPayment = carInfo.confirmed

            val uniquePaymentMethod = cardSeq
            // Auto billing counts as on only when autoBillingInfo exists and its checked flag is
            // true. A null autoBillingInfo means off.
            val useAutoBill = basicInfo.autoBillingInfo?.checked == true

            when {
                dateInfo == null -> {
                    Result.Failure(100001, "이용기간을 선택해 주세요.")
                }

                carNum == null -> {
                    Result.Failure(100002, "차량번호를 선택해 주세요.")
                }

                (amount > 0 && paymentMethod == PaymentType.NotSet) -> {
                    Result.Failure(100003, "결제수단을 선택해 주세요.")
                }

                (amount > 0 && paymentMethod == PaymentType.CreditCard && uniquePaymentMethod == null) -> {
                    Result.Failure(100003, "선택된 카드 정보가 없습니다.")
                }

                (useAutoBill && uniquePaymentMethod == null) -> {
                    // Unlike Daily, this check does not depend on amount, so it also applies to a
                    // zero-amount monthly payment, because the AutoBillingInfo needs a card
                    // sequence. Auto billing on with no card fails with 100003.
                    Result.Failure(100003, "선택된 카드 정보가 없습니다.")
                }

                (amount > 0 && paymentMethod == PaymentType.NaverPay && amount < 100) -> {
                    Result.Failure(100004, "네이버페이 최소 결제금액은 100원 이상입니다. 다른 결제수단을 이용해 주세요.")
                }

                (agreeToPayment.not()) -> {
                    Result.Failure(100005, "")
                }

                amount == 0 -> {
                    // The -1L fallback inside AutoBillingInfo is not reached here, because the
                    // check above already failed the case where auto billing is on without a card.
                    result.paymentMonthlyTicket(PaymentMonthlyPointParams(
                        couponSeq,
                        amount,
                        couponPrice,
                        point,
                        userName,
                        carNum,
                        carModel,
                        dateInfo.startDate,
                        dateInfo.endDate,
                        usingCoupon?.seq,
                        usingCoupon?.price,
                        receiptEmail,
                        if (useAutoBill) AutoBillingInfo(uniquePaymentMethod ?: -1L) else null
                    ))
                }

                else -> {
                    when (paymentMethod) {
                        // The monthly SeldaLix map adds the car model, the user name, and start
                        // and end dates in place of predicted times. It does not include the auto
                        // billing choice.
                        PaymentType.SeldaLix -> {
                            val userPhone = phone ?: ""
                            val params = buildMap<String, Any> {
                                put("couponSeq", couponSeq)
                                put("couponTypeSeq", couponTypeSeq)
                                put("totalPrice", couponPrice)
                                put("phone", userPhone)
                                put("carNum", carNum)
                                put("carModel", carModel)
                                put("userName", userName)
                                put("startDate", dateInfo.startDate)
                                put("endDate", dateInfo.endDate)
                            }
                            result.payTicket2(params)
                        }

                        PaymentType.CreditCard -> {
                            val actualCardSeq = uniquePaymentMethod ?: -1L
                            // The card sequence is sent both as the paying card and, when auto
                            // billing is on, inside AutoBillingInfo.
                            result.paymentMonthlyTicket(PaymentMonthlyCardParams(
                                couponSeq,
                                amount,
                                couponPrice,
                                point,
                                userName,
                                carNum,
                                carModel,
                                dateInfo.startDate,
                                dateInfo.endDate,
                                usingCoupon?.seq,
                                usingCoupon?.price,
                                receiptEmail,
                                actualCardSeq,
                                if (useAutoBill) AutoBillingInfo(uniquePaymentMethod ?: -1L) else null
                            ))
                        }

                        PaymentType.NaverPay -> {
                            // Monthly web requests take no AutoBillingInfo, so a checked auto
                            // billing option is not part of these requests.
                            result.paymentMonthlyTicketInWeb("naverpay", PaymentMonthlyWebParams(
                                couponSeq,
                                amount,
                                couponPrice,
                                point,
                                userName,
                                carNum,
                                carModel,
                                dateInfo.startDate,
                                dateInfo.endDate,
                                usingCoupon?.seq,
                                usingCoupon?.price,
                                receiptEmail
                            ))
                        }

                        PaymentType.Phone -> {
                            result.paymentMonthlyTicketInWeb("mobilians", PaymentMonthlyWebParams(
                                couponSeq,
                                amount,
                                couponPrice,
                                point,
                                userName,
                                carNum,
                                carModel,
                                dateInfo.startDate,
                                dateInfo.endDate,
                                usingCoupon?.seq,
                                usingCoupon?.price,
                                receiptEmail
                            ))
                        }

                        else -> {
                            Result.Failure(99999, "결제 요청이 실패했습니다.")
                        }
                    }
                }
            }
        }

        is CouponUsage.MonthlyExtension -> {
            // This constant 0 goes only into the SeldaLix map. The typed extension requests
            // identify the ticket by extensionCouSeq instead.
            val couponSeq = 0
            val couponTypeSeq = basicInfo.couponTypeSeq
            val couponPrice = basicInfo.totalPrice
            val amount = remainedPrice
            val point = pointInfo.using
            val usingCoupon = coupon
            val extensionCouSeq = basicInfo.extensionCouSeq

            val uniquePaymentMethod = cardSeq
            val useAutoBill = basicInfo.autoBillingInfo?.checked == true
            // This is built before the checks. The auto billing check below fails the one case
            // where it would carry -1L.
            val autoBillingInfo = if (useAutoBill) AutoBillingInfo(uniquePaymentMethod ?: -1L) else null

            // Extensions have no date, car or confirmation checks. Only the payment-method, auto
            // billing and minimum-amount checks run, in the same order as for monthly tickets.
            when {
                (amount > 0 && paymentMethod == PaymentType.NotSet) -> {
                    Result.Failure(100003, "결제수단을 선택해 주세요.")
                }

                (amount > 0 && paymentMethod == PaymentType.CreditCard && uniquePaymentMethod == null) -> {
                    Result.Failure(100003, "선택된 카드 정보가 없습니다.")
                }

                (useAutoBill && uniquePaymentMethod == null) -> {
                    Result.Failure(100003, "선택된 카드 정보가 없습니다.")
                }

                (amount > 0 && paymentMethod == PaymentType.NaverPay && amount < 100) -> {
                    Result.Failure(100004, "네이버페이 최소 결제금액은 100원 이상입니다. 다른 결제수단을 이용해 주세요.")
                }

                // With no confirmation step, a zero amount goes straight to the Point params
                // request.
                amount == 0 -> {
                    result.paymentMonthlyExtension(PaymentMonthlyExtensionPointParams(
                        extensionCouSeq,
                        amount,
                        couponPrice,
                        point,
                        usingCoupon?.seq,
                        usingCoupon?.price,
                        receiptEmail,
                        autoBillingInfo
                    ))
                }

                else -> {
                    when (paymentMethod) {
                        PaymentType.SeldaLix -> {
                            // Unlike the other SeldaLix maps, this one carries extensionCouSeq and
                            // an isMonthlyExtension value of 1, and has no car, phone or date
                            // fields.
                            val params = buildMap<String, Any> {
                                put("couponSeq", couponSeq)
                                put("couponTypeSeq", couponTypeSeq)
                                put("totalPrice", couponPrice)
                                put("extensionCouSeq", extensionCouSeq)
                                put("isMonthlyExtension", 1)
                            }
                            result.payTicket2(params)
                        }

                        PaymentType.CreditCard -> {
                            val actualCardSeq = uniquePaymentMethod ?: -1L
                            result.paymentMonthlyExtension(PaymentMonthlyExtensionCardParams(
                                extensionCouSeq,
                                amount,
                                couponPrice,
                                point,
                                usingCoupon?.seq,
                                usingCoupon?.price,
                                receiptEmail,
                                actualCardSeq,
                                autoBillingInfo
                            ))
                        }

                        PaymentType.NaverPay -> {
                            result.paymentMonthlyExtensionInWeb("naverpay", PaymentMonthlyExtensionWebParams(
                                extensionCouSeq,
                                amount,
                                couponPrice,
                                point,
                                usingCoupon?.seq,
                                usingCoupon?.price,
                                receiptEmail
                            ))
                        }

                        PaymentType.Phone -> {
                            result.paymentMonthlyExtensionInWeb("mobilians", PaymentMonthlyExtensionWebParams(
                                extensionCouSeq,
                                amount,
                                couponPrice,
                                point,
                                usingCoupon?.seq,
                                usingCoupon?.price,
                                receiptEmail
                            ))
                        }

                        else -> {
                            Result.Failure(99999, "결제 요청이 실패했습니다.")
                        }
                    }
                }
            }
        }

        is CouponUsage.Share -> {
            val shareSeq = basicInfo.shareSeq
            // Shared parking identifies the car by its seq, not its number. The price sent is
            // dateInfo.price rather than a totalPrice from basicInfo.
            val carSeq = carInfo.selected?.seq
            val dateInfo = basicInfo.dateInfo.selected
            val amount = remainedPrice
            val point = pointInfo.using
            val agreeToPayment = carInfo.confirmed
            val uniquePaymentMethod = cardSeq

            when {
                dateInfo == null -> {
                    Result.Failure(100001, "주차 시간을 선택해 주세요.")
                }

                carSeq == null -> {
                    Result.Failure(100002, "차량번호를 선택해 주세요.")
                }

                (amount > 0 && paymentMethod == PaymentType.NotSet) -> {
                    Result.Failure(100003, "결제수단을 선택해 주세요.")
                }

                (amount > 0 && paymentMethod == PaymentType.CreditCard && uniquePaymentMethod == null) -> {
                    Result.Failure(100003, "선택된 카드 정보가 없습니다.")
                }

                (amount > 0 && paymentMethod == PaymentType.NaverPay && amount < 100) -> {
                    Result.Failure(100004, "네이버페이 최소 결제금액은 100원 이상입니다. 다른 결제수단을 이용해 주세요.")
                }

                (agreeToPayment.not()) -> {
                    Result.Failure(100005, "")
                }

                // Share requests carry no discount coupon. Points and the remaining amount are
                // sent next to dateInfo.price and dateInfo.usingTime.
                amount == 0 -> {
                    result.paymentShare(PaymentSharePointParams(
                        shareSeq,
                        carSeq,
                        dateInfo.usingTime,
                        point,
                        amount,
                        dateInfo.price,
                        receiptEmail
                    ))
                }

                else -> {
                    when (paymentMethod) {
                        PaymentType.SeldaLix -> {
                            val params = buildMap<String, Any> {
                                put("shareSeq", shareSeq)
                                put("carSeq", carSeq)
                                put("usingTime", dateInfo.usingTime)
                                put("totalPrice", dateInfo.price)
                            }
                            // This path calls seldaLixApi directly instead of going through
                            // tracker. suspendCoroutine keeps requestPaymentInner suspended until
                            // the continuation handed to PaymentShareCallback is resumed, and the
                            // value it is resumed with, which may be null, becomes resultPayment.
                            suspendCoroutine { cont: Continuation<Result<Any?>?> ->
                                ApiServices.seldaLixApi().payShare(params, PaymentShareCallback(params, cont))
                            }
                        }

                        PaymentType.CreditCard -> {
                            // The card check above ensures uniquePaymentMethod is set whenever
                            // amount is positive, so the fallback is not what a normal card
                            // payment sends.
                            result.paymentShare(PaymentShareCardParams(
                                shareSeq,
                                carSeq,
                                dateInfo.usingTime,
                                point,
                                amount,
                                dateInfo.price,
                                receiptEmail,
                                uniquePaymentMethod ?: -1L
                            ))
                        }

                        PaymentType.NaverPay -> {
                            result.paymentShareInWeb("naverpay", PaymentShareWebParams(
                                shareSeq,
                                carSeq,
                                dateInfo.usingTime,
                                point,
                                amount,
                                dateInfo.price,
                                receiptEmail
                            ))
                        }

                        PaymentType.Phone -> {
                            result.paymentShareInWeb("mobilians", PaymentShareWebParams(
                                shareSeq,
                                carSeq,
                                dateInfo.usingTime,
                                point,
                                amount,
                                dateInfo.price,
                                receiptEmail
                            ))
                        }

                        else -> {
                            Result.Failure(99999, "결제 요청이 실패했습니다.")
                        }
                    }
                }
            }
        }

        is CouponUsage.ShareExtension -> {
            // Share extensions run none of the checks used above. The raw selections, including a
            // nullable date and card sequence, go to purchaseTicket, and its return value is
            // handled like every other result.
            result.purchaseTicket(
                paymentMethod,
                basicInfo.shareSeq,
                basicInfo.parkingSeq,
                basicInfo.dateInfo.selected,
                pointInfo.using,
                remainedPrice,
                receiptEmail,
                cardSeq,
            )
        }

        is CouponUsage.EmptyUsage -> {
            // EmptyUsage sends nothing. The resulting null matches neither the success nor the
            // failure branch, so only clearDialogs runs.
            null
        }
    }

    // The result is matched by type. A null from EmptyUsage or from the SeldaLix share callback
    // skips both branches.
    if (resultPayment is Result.Success) {
        // The purchase event fires on any success before the data type is examined, including a
        // web payment that has only been started.
        sendPurchaseTicketEvent()

        val response = resultPayment.data

        // The success data is matched by runtime type. A Long is used directly as the id, while
        // the ticket and share result types supply couSeq and parkingSeq. Any other type gets only
        // the event.
        if (response is Long) {
            onPaymentComplete(response)
        } else if (response is PaymentTicketResult) {
            onPaymentComplete(response.couSeq)
        } else if (response is PaymentShareResult) {
            onPaymentComplete(response.parkingSeq)
        } else if (response is PaymentWebResult) {
            // Both share kinds set this flag, so the web payment screen is told whether the
            // payment belongs to a share rather than a ticket.
            val isShare = (basicInfo is CouponUsage.Share) || (basicInfo is CouponUsage.ShareExtension)
            emitLaunchEvent(PaymentScreen.PaymentWeb(
                response.redirectUrl,
                response.successUrl,
                isShare
            ))
        }
    } else if (resultPayment is Result.Failure) {
        val message = resultPayment.message

        // Every failure shows its message first, including the empty message of code 100005.
        showDialog(message)

        val errCode = resultPayment.code

        // Finds the error type whose code matches the failure and reacts by its position in the type list
        val errorType = ServerTypeCodes.values(5).firstOrNull { 100000 + it == errCode }

        // When no value matches, errorType is null, the when subject is null and no branch runs. A
        // match reacts by ordinal: 0 refreshes times, 1 calls fetchCars(false), and 4 opens the
        // car confirmation sheet. Any other ordinal gets only the dialog.
        when (errorType?.let { ServerTypeCodes.ordinal(it) }) {
            0 -> {
                refreshTimes()
            }

            1 -> {
                fetchCars(false)
            }

            4 -> {
                openConfirmCarSheet()
            }
        }
    }

    // Runs on every path, after any dialog was shown and after success handling, so it is always
    // the last step of a request.
    clearDialogs()
}
