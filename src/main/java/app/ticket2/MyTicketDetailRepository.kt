/*
 * Wraps the ticket and user network APIs in suspend calls that return Result.Success or
 * Result.Failure instead of raw responses, keeping no state between calls. The main call,
 * getMyTicketDetail, loads one purchased ticket and picks one of four shapes: a partner ticket
 * with monthly info, any other partner ticket, a shared ticket, or a bare fallback. Each branch
 * fills the status display, usage info, action button and optional extension info. A shared tail
 * then adds payment, refund, parking lot and notice data. The smaller calls cancel, edit, switch
 * auto-billing, list cars or use a ticket, and fall back to fixed failure messages with code 99999
 * when the response gives neither data nor an error. Editing monthly info uses a callback API,
 * bridged to a suspend call with suspendCoroutine.
 */
package app.ticket2

import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analytics.ScreenName
import app.network.api.ApiServices
import codes.CodeTables
import androidx.compose.ui.graphics.Color
import app.lorvofen.RequestKey
import app.lorvofen.RequestType
import app.payment.CarInfo
import app.util2.DateFormatUtil
import app.zoom.BulletItem
import common.toFormattedString
import creditcard.BankCode
import com.velmevia.mobile.R
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import com.velmevia.mobile.data.network.model.ticket.AutoBillingActiveParams
import com.velmevia.mobile.data.network.model.ticket.AutoBillingInactiveParams
import com.velmevia.mobile.data.network.model.ticket.AutoBillingResult
import com.velmevia.mobile.data.network.protocol.ticket.CancelShareParams
import com.velmevia.mobile.data.network.protocol.ticket.UseTicketParams
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import geo.Coordinate
import app.ticket2.TicketState.ConfirmType
import app.ticket2.TicketState.EnterState
import app.ticket2.TicketState.Status
import com.velmevia.mobile.network.factory.APIFactoryV5

/**
 * Holds no fields, so calls are independent and can run in any order.
 */
class MyTicketDetailRepository {
    /**
     * Turns the raw detail response into one MyTicketDetailModel; every Failure returned here
     * happens before any branch logic runs.
     */
    suspend fun getMyTicketDetail(type: Int, seq: Long): Result<MyTicketDetailModel> {
        ApiServices.buildIfNeeded()
        // The UI-side ticket type is turned into a server path segment by ServerTypeCodes.pathCode
        // before the request is made.
        val response = ApiServices.ticketApi().getMyTicketDetail(ServerTypeCodes.pathCode(type), seq).response()
        // A server error takes priority: its code and message are returned even if the response
        // also carries data.
        response.error?.let { error ->
            return Result.Failure(error.code, error.message)
        }

        // A missing body and a missing ticket (next step) give the same failure, so callers cannot
        // tell the two apart.
        val data = response.data ?: return Result.Failure(
            99999,
            "주차권 정보가 없습니다. 확인 후 다시 시도해 주세요."
        )
        val ticket = data.ticket ?: return Result.Failure(
            99999,
            "주차권 정보가 없습니다. 확인 후 다시 시도해 주세요."
        )

        // Matches the server's status string against enum names exactly; a null or unknown string
        // becomes UNKNOWN instead of failing, so the when blocks below fall into their else
        // branches.
        val statusType = Status.entries.find { it.name == ticket.status } ?: Status.UNKNOWN
        val partner = ticket.partner
        val couponUsageInfo: UsageInfo
        val parkingStatusInfo: TicketState
        val couponDetailButtonInfo: ActionButtonInfo
        // These are declared without values; Kotlin's definite-assignment check makes every branch
        // below assign each one exactly once.
        val useTicketInfo: MonthlyParkingInfo?
        // 1: 그 외 주차권, 2: 월 주차권, 3: 공유 주차권
        val ticketType: Int

        // Partner data is checked before share data, so a ticket carrying both is treated as a
        // partner ticket and its share data is only used for the share guide bullets at the end.
        if (partner != null) {
            val monthlyInfo = partner.monthlyInfo
            if (monthlyInfo != null) {
                couponUsageInfo = UsageInfo(
                    carNum = monthlyInfo.carNum ?: "",
                    userName = monthlyInfo.userName ?: "",
                    carModel = monthlyInfo.carModel ?: "",
                    enableTimePeriod = ticket.usageTime ?: "",
                    enableDatePeriod = ticket.usageDate ?: ""
                )

                val statusText: String
                val textColor: Color
                val backgroundColor: Color
                val statusDescription: String
                // Four monthly statuses get their own text and button; every other status,
                // including UNKNOWN and daily ones, gets the expired-extension text with a visible
                // but inactive button.
                when (statusType) {
                    Status.MONTHLY_PAYMENT_COMPLETED -> {
                        textColor = Color(0xFF263238)
                        backgroundColor = Color(0xFFF0F4F7)
                        // When isExtension is true, the edit button still shows but is
                        // deactivated.
                        couponDetailButtonInfo = if (monthlyInfo.isExtension) {
                            ActionButtonInfo("이용자 정보 수정 불가", "", activated = false, visible = true)
                        } else {
                            ActionButtonInfo("이용자 정보 수정하기", "", activated = true, visible = true)
                        }
                        statusText = "결제완료"
                        statusDescription = "담당팀이 검토 중입니다."
                    }

                    Status.MONTHLY_REQUEST_CHECKING -> {
                        textColor = Color(0xFF263238)
                        backgroundColor = Color(0xFFF0F4F7)
                        couponDetailButtonInfo =
                            ActionButtonInfo("이용자 정보 수정 불가", "", activated = false, visible = true)
                        statusText = "확인중"
                        statusDescription = "이용 정보를 확인 중입니다."
                    }

                    Status.MONTHLY_REQUEST_CHECKED -> {
                        textColor = Color(0xFF263238)
                        backgroundColor = Color(0xFFF0F4F7)
                        couponDetailButtonInfo =
                            ActionButtonInfo("이용자 정보 수정 불가", "", activated = false, visible = true)
                        statusText = "신청완료"
                        statusDescription = "주차권 신청이 완료됐습니다."
                    }

                    Status.MONTHLY_USING -> {
                        textColor = Color(0xFF0099FF)
                        backgroundColor = Color(0xFFEBF7FF)
                        val info = monthlyInfo.extensionInfo
                        // The button depends on extensionInfo: null gives the default
                        // ActionButtonInfo(), sold gives an inactive button, and otherwise an
                        // active extend button whose subtitle is the sales-close deadline, or ""
                        // when salesClosedAt is null.
                        couponDetailButtonInfo = if (info != null) {
                            if (info.isSold) {
                                ActionButtonInfo("연장 결제 완료", "", activated = false, visible = true)
                            } else {
                                ActionButtonInfo(
                                    "주차권 연장하기",
                                    info.salesClosedAt?.toFormattedString("yy.MM.dd(E) HH:mm까지") ?: "",
                                    activated = true,
                                    visible = true
                                )
                            }
                        } else {
                            ActionButtonInfo()
                        }
                        statusText = "이용중"
                        statusDescription = ""
                    }

                    else -> {
                        textColor = Color(0xFF263238)
                        backgroundColor = Color(0xFFF0F4F7)
                        couponDetailButtonInfo =
                            ActionButtonInfo("연장 결제 기간이 지났습니다", "", activated = false, visible = true)
                        statusText = ""
                        statusDescription = ""
                    }
                }

                // The monthly state always uses ConfirmType.Monthly and passes the status
                // description in the sub-text slot.
                parkingStatusInfo = TicketState(
                    statusType.isActive,
                    statusType.isFinished,
                    statusText,
                    textColor,
                    backgroundColor,
                    statusDescription,
                    confirmType = ConfirmType.Monthly,
                    status = statusType
                )

                val extensionInfo = monthlyInfo.extensionInfo
                val parkinglot = data.parkinglot
                // The summary exists only when the extension is not already sold (isSold != true,
                // so a null extensionInfo also passes) and an expected pay date is present;
                // otherwise it is null.
                val autoBillingSummary = monthlyInfo.autoBillingInfo?.takeIf {
                    extensionInfo?.isSold != true
                }?.takeIf {
                    it.expectedPayDate != null
                }?.let { autoBillingInfo ->
                    // 자동연장 정보 처리
                    AutoBillingInfo(
                        // 일치하는 상태 코드가 없으면 2
                        status = AutoBillingStatusCodes.types().firstOrNull { AutoBillingStatusCodes.serverCode(it) == autoBillingInfo.status } ?: 2,
                        totalPrice = autoBillingInfo.totalPrice,
                        nextPeriod = DateFormatUtil.formatDateRange(
                            autoBillingInfo.nextStartDate,
                            autoBillingInfo.nextEndDate,
                            false
                        ),
                        expectedPayDate = autoBillingInfo.expectedPayDate ?: return@let null,
                        agreementDueDate = autoBillingInfo.agreementDueDate,
                        salesClosedAt = extensionInfo?.salesClosedAt,
                        cardInfo = autoBillingInfo.cardBill?.let { cardBillInfo ->
                            AutoBillingInfo.CardInfo(
                                billSeq = cardBillInfo.billSeq,
                                type = BankCode.fromCode(cardBillInfo.cardCode ?: ""),
                                name = cardBillInfo.nickName.takeIf {
                                    // A blank nickname counts as missing, so the card falls back
                                    // to "cardName" plus the card number.
                                    it?.isNotEmpty() == true
                                } ?: ("${cardBillInfo.cardName} ${cardBillInfo.cardNum ?: ""}")
                            )
                        },
                        receiptEmail = autoBillingInfo.receiptEmail
                    )
                }

                // isExtendable is true only when extension data exists and is unsold; isSold stays
                // null when there is no extension data. A missing parking lot gives seq 0, empty
                // strings and a 0.0, 0.0 coordinate.
                useTicketInfo = MonthlyExtensionInfo(
                    parkinglotSeq = parkinglot?.seq ?: 0L,
                    parkinglotName = parkinglot?.name ?: "",
                    address = parkinglot?.address ?: "",
                    coordinate = Coordinate(
                        parkinglot?.latitude ?: 0.0,
                        parkinglot?.longitude ?: 0.0
                    ),
                    carNum = monthlyInfo.carNum ?: "",
                    isExtension = monthlyInfo.isExtension,
                    isExtendable = extensionInfo != null && !extensionInfo.isSold,
                    isSold = extensionInfo?.isSold,
                    copSeq = monthlyInfo.copSeq,
                    cmouSeq = monthlyInfo.cmouSeq,
                    extensionCouSeq = ticket.seq,
                    couponSeq = partner.couponSeq,
                    couponTypeSeq = partner.couponTypeSeq,
                    ticketName = ticket.ticketName ?: "",
                    startDate = extensionInfo?.startDate,
                    endDate = extensionInfo?.endDate,
                    totalPrice = extensionInfo?.totalPrice ?: 0,
                    autoBillingInfo = autoBillingSummary
                )
                ticketType = 2
            } else {
                couponUsageInfo = UsageInfo(
                    carNum = ticket.carNum ?: "",
                    predictTime = partner.predictTime ?: "",
                    enableTime = ticket.usageTime ?: ""
                )

                val statusText: String
                val textColor: Color
                val backgroundColor: Color
                val statusSubText: String
                val statusSubTexts: List<String>
                val enterState: EnterState
                val confirmType: ConfirmType
                // For web discount tickets, isTicketApplied is checked before isPayAfterEntered,
                // so a ticket with both flags shows as entered and not as pay-after.
                if (partner.isWebDiscountTicket) {
                    if (partner.isTicketApplied) {
                        textColor = Color(0xFF0099FF)
                        backgroundColor = Color(0xFFEBF7FF)
                        // The entry time is shown as a single sub-text; with no entry time the
                        // sub-text is "".
                        statusSubText = partner.enterTime?.let { date ->
                            date.toFormattedString("MM.dd(E) HH:mm:ss")
                        } ?: ""
                        enterState = EnterState.Success
                        statusText = "입차완료"
                        statusSubTexts = emptyList()
                    } else if (partner.isPayAfterEntered) {
                        textColor = Color(0xFFFF4C4C)
                        backgroundColor = Color(0xFFFFF3F3)
                        // Always two lines, each with its label; a missing time leaves the label
                        // followed by an empty value.
                        statusSubTexts = buildList {
                            add("입차 시간: " + (partner.enterTime?.let { date ->
                                date.toFormattedString("MM.dd(E) HH:mm:ss")
                            } ?: ""))
                            add("결제 시간: " + (partner.paymentTime?.let { date ->
                                date.toFormattedString("MM.dd(E) HH:mm:ss")
                            } ?: ""))
                        }
                        enterState = EnterState.PayAfter
                        statusSubText = "주차권 사용 불가"
                        statusText = "입차 후 구매"
                    } else {
                        textColor = Color(0xFF263238)
                        backgroundColor = Color(0xFFF0F4F7)
                        enterState = EnterState.Unknown
                        statusSubText = ""
                        statusText = ""
                        statusSubTexts = emptyList()
                    }
                    confirmType = ConfirmType.Enter
                } else {
                    // Non-web partner tickets never show entry state, so enterState is always
                    // Disabled here; only DAILY_BEFORE_USE keeps the Enter confirm type.
                    when (statusType) {
                        Status.DAILY_BEFORE_USE -> {
                            textColor = Color(0xFF263238)
                            backgroundColor = Color(0xFFF0F4F7)
                            confirmType = ConfirmType.Enter
                            statusText = "입차 확인 서비스 미지원"
                        }

                        Status.DAILY_AFTER_USE -> {
                            textColor = Color(0xFF6D7D90)
                            backgroundColor = Color(0xFFF0F4F7)
                            confirmType = ConfirmType.None
                            statusText = "관리자 확인 완료"
                        }

                        else -> {
                            textColor = Color(0xFF263238)
                            backgroundColor = Color(0xFFF0F4F7)
                            confirmType = ConfirmType.None
                            statusText = ""
                        }
                    }
                    enterState = EnterState.Disabled
                    statusSubText = ""
                    statusSubTexts = emptyList()
                }

                // Unlike the monthly branch, this passes every TicketState field positionally, so
                // the argument order must match the constructor.
                parkingStatusInfo = TicketState(
                    statusType.isActive,
                    statusType.isFinished,
                    statusText,
                    textColor,
                    backgroundColor,
                    statusSubText,
                    statusSubTexts,
                    enterState,
                    confirmType,
                    statusType
                )

                // The admin button appears only for tickets that need confirmation; both its icon
                // and its activated flag depend on DAILY_BEFORE_USE, and its visibility comes from
                // the state built just above.
                couponDetailButtonInfo = if (partner.isNeedConfirm) {
                    ActionButtonInfo(
                        "관리자 전용 버튼",
                        "주차권 이용자 사용 금지",
                        if (statusType == Status.DAILY_BEFORE_USE) {
                            R.drawable.icn_caution_ffe56b_18
                        } else {
                            R.drawable.icn_caution_gray050_18
                        },
                        statusType == Status.DAILY_BEFORE_USE,
                        parkingStatusInfo.isAdminButtonVisibility
                    )
                } else {
                    ActionButtonInfo()
                }

                // The analytics event is sent only when the entry state maps to an analytics
                // status and a payment time exists; either one missing means nothing is sent.
                val statusValue = enterState.analyticsStatus
                if (statusValue != null) {
                    val event = EventBuilder(20)
                    event.putKey(ScreenName.PURCHASED_TICKET_DETAIL)
                    event.putValue(ParamKey.STATUS_TEXT, statusValue)
                    val paymentTime = partner.paymentTime
                    if (paymentTime != null) {
                        event.putLong(ParamKey.PAYMENT_DATE, paymentTime.time * 1000)
                        event.send()
                    }
                }

                // Non-monthly partner tickets share type 1 with the plain fallback and carry no
                // extension info.
                ticketType = 1
                useTicketInfo = null
            }
        } else if (ticket.share != null) {
            // Shared tickets show the usage time as parking time instead of the enable-time
            // fields.
            couponUsageInfo = UsageInfo(
                carNum = ticket.carNum ?: "",
                parkingTime = ticket.usageTime ?: ""
            )
            // Shared and plain tickets get a TicketState with only the active and finished flags
            // and status, leaving all text and colour fields at their defaults.
            parkingStatusInfo = TicketState(statusType.isActive, statusType.isFinished, status = statusType)

            val share = ticket.share
            val isExtendable = share.isExtendable
            val extendTitle = if (isExtendable) "주차권 연장하기" else "주차권 연장 불가"
            // The subtitle shows the longest allowed extension, formatted from
            // share.extendableMinute; a non-extendable share gets "".
            val extendSubTitle = if (isExtendable) {
                "최대 ${DateFormatUtil.formatDuration(share.extendableMinute)} 가능"
            } else {
                ""
            }
            // Activation follows isExtendable, while visibility follows the ticket state, so a
            // visible button can still be inactive.
            couponDetailButtonInfo = ActionButtonInfo(
                extendTitle,
                extendSubTitle,
                activated = share.isExtendable,
                visible = parkingStatusInfo.isAdminButtonVisibility
            )

            val parkinglot = data.parkinglot
            // An unknown or null detailType falls back to PRIVATE.
            val detailType = ShareTicketInfo.DetailType.entries.find { it.name == share.detailType }
                ?: ShareTicketInfo.DetailType.PRIVATE
            useTicketInfo = ShareTicketInfo(
                parkinglot?.seq ?: 0L,
                parkinglot?.name ?: "",
                parkinglot?.address ?: "",
                Coordinate(
                    parkinglot?.latitude ?: 0.0,
                    parkinglot?.longitude ?: 0.0
                ),
                ticket.carNum ?: "",
                share.isExtend,
                share.isExtendable,
                ticket.seq,
                share.endTime,
                detailType
            )
            ticketType = 3
        } else {
            // The fallback holds a plain ticket with only the car number, the default button and
            // no extension info.
            couponUsageInfo = UsageInfo(
                carNum = ticket.carNum ?: ""
            )
            parkingStatusInfo = TicketState(statusType.isActive, statusType.isFinished, status = statusType)
            couponDetailButtonInfo = ActionButtonInfo()
            ticketType = 1
            useTicketInfo = null
        }

        // Copied into a local val so the when below can smart-cast it after the null check.
        val refunds = ticket.refunds
        return Result.Success(
            MyTicketDetailModel(
                seq = ticket.seq,
                paymentSeq = ticket.paymentSeq,
                type = ticketType,
                ticketName = ticket.ticketName ?: "",
                ticketStatus = parkingStatusInfo,
                usageInfo = couponUsageInfo,
                actionButtonInfo = couponDetailButtonInfo,
                extensionInfo = useTicketInfo,
                images = (ticket.photos ?: emptyList()).map { photo ->
                    TicketImage(
                        url = photo.fileName ?: "",
                        width = photo.width,
                        height = photo.height,
                        desc = photo.desc ?: ""
                    )
                },
                paymentInfo = PaymentInfo(
                    type = ticket.paymentType ?: "",
                    price = ticket.totalPrice,
                    seq = ticket.seq
                ),
                refundInfo = RefundInfo(
                    isCancelable = ticket.isCancelable,
                    isRefundable = ticket.isTicketRefundable,
                    isOnSiteRefundable = ticket.isOnSiteRefundable,
                    requestedContent = when {
                        (refunds == null) -> ""
                        (refunds.isEmpty()) -> ""
                        (refunds.size == 1) -> {
                            // A single refund is shown as "<type> <status>" only when both parts
                            // resolve; if either is unmatched the text is "".
                            refunds.firstOrNull()?.let { refundInfo ->
                                val requestTypeCode = RequestType.fromCode(refundInfo.requestType)
                                val requestType = when (requestTypeCode) {
                                    null -> ""
                                    // The on-site payment refund (5th request type). Every
                                    // other matched type is shown as a ticket refund, and an
                                    // unmatched code gives "".
                                    RequestType.ON_SITE_PAID -> "현장결제"
                                    else -> "주차권"
                                }
                                // Looks up the table entry whose request-status code equals the
                                // refund's; null when none matches, which falls to the "" branch
                                // below.
                                val requestStatusCode = CodeTables.requestStatuses().firstOrNull {
                                    CodeTables.requestStatusCode(it) == refundInfo.requestStatus
                                }
                                // Several status codes share one label, for example 2, 4 and 5 all
                                // give the same checking text, and 6 and 7 the same rejected text.
                                val requestStatus = when (requestStatusCode) {
                                    1 -> "환불 신청중"
                                    2, 4, 5 -> "환불 확인중"
                                    3 -> "환불 완료"
                                    6, 7 -> "환불 반려"
                                    else -> ""
                                }
                                if (requestType.isNotEmpty() && requestStatus.isNotEmpty()) {
                                    requestType + ' ' + requestStatus
                                } else {
                                    ""
                                }
                            } ?: ""
                        }

                        else -> when (refunds.all { refundInfo ->
                            refundInfo.requestType == RequestType.ON_SITE_PAID.code
                        }) {
                            // With several refunds only the count is shown: for example, three
                            // refunds that are all on-site payments give "현장결제 환불 3건", and one
                            // non-on-site refund among them switches to the mixed wording.
                            true -> "현장결제 환불 ${refunds.size}건"
                            false -> "주차권 및 현장결제 환불 ${refunds.size}건"
                        }
                    },
                    refundBtnContent = when (ticket.isCancelable) {
                        // The refund button text is set only for tickets that cannot be cancelled,
                        // and depends on ticketType, which the branches above set only to 1, 2 or
                        // 3.
                        false -> {
                            when (ticketType) {
                                1 -> "주차권, 현장결제"
                                2 -> "현장결제"
                                3 -> ""
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        true -> ""
                    }
                ),
                refundRequestInfo = RefundRequestInfo(
                    template = ticket.refundRequestTemplate ?: "",
                    keyList = (ticket.refundRequestTemplateKeys ?: emptyList()).map { RequestKey.fromKey(it) }
                        .filter { requestKey ->
                            requestKey != RequestKey.UNKNOWN
                        }
                ),
                parkinglotInfo = data.parkinglot?.let { parkingInfo ->
                    ParkinglotInfo(
                        lat = parkingInfo.latitude,
                        lng = parkingInfo.longitude,
                        seq = parkingInfo.seq,
                        type = parkingInfo.type ?: "",
                        name = parkingInfo.name ?: "",
                        address = parkingInfo.address ?: ""
                    )
                } ?: ParkinglotInfo(),
                // Each guide / notice text is shown one bullet per line.
                noticeInfo = NoticeInfo(
                    shareList = splitBullets(ticket.share?.usageTypeGuide),
                    guideList = splitBullets(ticket.usageGuide),
                    noticeList = splitBullets(ticket.notice),
                    cautionList = emptyList()
                )
            )
        )
    }

    /**
     * Splits on line breaks, trims each line and drops empty ones: "  a\n\n b " gives the two
     * bullets "a" and "b", and a null text gives an empty list.
     */
    private fun splitBullets(text: String?): List<BulletItem> =
        text?.lines()?.map { it.trim() }?.filter { it.isNotEmpty() }?.map { BulletItem(it) } ?: emptyList()

    /**
     * The reason is sent as reportType; only the response error is checked, and the body is
     * ignored.
     */
    suspend fun cancelShare(reason: Int, paymentSeq: Long): Result<Unit> {
        val params = CancelShareParams(reportType = reason)
        return ApiServices.ticketApi().cancelSharePayment(paymentSeq, params).response().error?.let { error ->
            Result.Failure(error.code, error.message)
        } ?: Result.Success(Unit)
    }

    /**
     * Succeeds whenever the response carries no error, whatever the body holds.
     */
    suspend fun cancelMonthlyTicket(paymentSeq: Long): Result<Unit> = ApiServices.ticketApi().cancelMonthlyPayment(paymentSeq)
        .response().error?.let { error ->
            Result.Failure(error.code, error.message)
        } ?: Result.Success(Unit)

    /**
     * Follows the same error-only check as the other cancel calls.
     */
    suspend fun cancelTicket(paymentSeq: Long): Result<Unit> = ApiServices.ticketApi().cancelPayment(paymentSeq).response().error
        ?.let { error ->
            Result.Failure(error.code, error.message)
        } ?: Result.Success(Unit)

    /**
     * Sends only the non-empty fields, so a null or empty argument leaves that value unchanged on
     * the server instead of clearing it.
     */
    suspend fun editMonthlyInfo(
        couSeq: Long,
        userName: String?,
        carNum: String?,
        carModel: String?
    ): Result<Unit> = suspendCoroutine { continuation ->
        val params = mutableMapOf<String, Any>().apply {
            // couSeq is always the first entry, so the map holds one entry when no field is given.
            put("couSeq", couSeq)

            if (userName?.isNotEmpty() == true) {
                put("userName", userName)
            }
            if (carNum?.isNotEmpty() == true) {
                put("carNum", carNum)
            }
            if (carModel?.isNotEmpty() == true) {
                put("carModel", carModel)
            }
        }

        // One entry means only couSeq, so the call fails at once without a network request; for
        // example, userName "" and carNum null with carModel "K" give two entries and the request
        // goes out.
        if (params.size <= 1) {
            continuation.resume(Result.Failure(99999, "수정할 정보가 없습니다"))
        } else {
            // ResultApiCallback receives the continuation and must resume it exactly once. If it
            // never does, this call stays suspended.
            APIFactoryV5.getApiV5().requestEditMonthlyInfo(
                params,
                ResultApiCallback(
                    couSeq,
                    userName,
                    carNum,
                    carModel,
                    continuation
                )
            )
        }
    }

    /**
     * Both sequence numbers are needed: a null ticketSeq gives the not-eligible failure, and a
     * null cardSeq gives the no-card failure. Response data is checked before the error, so data
     * wins when both are present.
     */
    suspend fun modifyAutoBillingInfo(
        ticketSeq: Long?,
        cardSeq: Long?,
        receiptEmail: String?
    ): Result<AutoBillingResult> {
        ticketSeq?.let { seq ->
            cardSeq?.let { billSeq ->
                val params = AutoBillingActiveParams(seq, billSeq, receiptEmail)
                val response =
                    ApiServices.ticketApi().billAutoBilling(params).response()
                // The returns inside these let blocks leave the whole function, not just the
                // lambda, because let is inline.
                response.data?.let { data ->
                    return Result.Success(data)
                } ?: return response.error.let { error ->
                    if (error != null) {
                        Result.Failure(error.code, error.message)
                    } else {
                        Result.Failure(99999, "주차권 자동연장 정보 수정 요청이 실패했습니다.")
                    }
                }
            } ?: return Result.Failure(99999, "선택된 카드 정보가 없습니다.")
        }

        // Reached only when ticketSeq is null, since every path inside the let block returns.
        return Result.Failure(99999, "자동연장 신청이 불가한 주차권입니다.")
    }

    /**
     * Takes the same inputs and follows the same checks as modifyAutoBillingInfo, but calls the
     * activate endpoint and uses its own fallback message.
     */
    suspend fun requestAutoBillingActivated(
        ticketSeq: Long?,
        cardSeq: Long?,
        receiptEmail: String?
    ): Result<AutoBillingResult> {
        ticketSeq?.let { seq ->
            cardSeq?.let { billSeq ->
                val params = AutoBillingActiveParams(seq, billSeq, receiptEmail)
                val response =
                    ApiServices.ticketApi().activateAutoBilling(params).response()
                response.data?.let { data ->
                    return Result.Success(data)
                } ?: return response.error.let { error ->
                    if (error != null) {
                        Result.Failure(error.code, error.message)
                    } else {
                        Result.Failure(99999, "주차권 자동연장 신청 요청이 실패했습니다.")
                    }
                }
            } ?: return Result.Failure(99999, "선택된 카드 정보가 없습니다.")
        }

        return Result.Failure(99999, "자동연장 신청이 불가한 주차권입니다.")
    }

    /**
     * Turning auto-billing off needs only the ticket sequence, so there is no card check here.
     */
    suspend fun requestAutoBillingInactivated(ticketSeq: Long?): Result<AutoBillingResult> {
        ticketSeq?.let { seq ->
            val params = AutoBillingInactiveParams(seq)
            val response =
                ApiServices.ticketApi().deactivateAutoBilling(params).response()
            response.data?.let { data ->
                return Result.Success(data)
            } ?: return response.error.let { error ->
                if (error != null) {
                    Result.Failure(error.code, error.message)
                } else {
                    Result.Failure(99999, "주차권 자동연장 해지 요청이 실패했습니다.")
                }
            }
        }

        // Reached only for a null ticketSeq; it reuses the activation wording for the not-eligible
        // case.
        return Result.Failure(99999, "자동연장 신청이 불가한 주차권입니다.")
    }

    /**
     * Data is checked first, then the error using messageOr with a fallback text, then a fixed
     * failure when the response has neither.
     */
    suspend fun carInfoList(): Result<List<CarInfo.CarEntry>> {
        val response = ApiServices.userApi().getCars().response()
        return response.data?.let { resultData ->
            val data = mutableListOf<CarInfo.CarEntry>()
            // A null car list gives a successful empty result, not a failure; a missing number or
            // comment becomes "".
            resultData.cars?.forEach { car ->
                data.add(
                    CarInfo.CarEntry(
                        seq = car.carSeq,
                        number = car.carNum ?: "",
                        nickName = car.comment ?: ""
                    )
                )
            }

            Result.Success(data)
        } ?: response.error?.let { error ->
            Result.Failure(error.code, error.messageOr("차량조회에 실패했습니다."))
        } ?: Result.Failure(99999, "차량조회에 실패했습니다.")
    }

    /**
     * Builds UseTicketParams with only couSeq set and, like the cancel calls, succeeds whenever no
     * error comes back.
     */
    suspend fun useTicket(
        couSeq: Long
    ): Result<Unit> = ApiServices.ticketApi().useTicket(
        UseTicketParams().apply {
            this.couSeq = couSeq
        }
    ).response()
        .error?.let { error ->
            Result.Failure(error.code, error.message)
        } ?: Result.Success(Unit)
}
