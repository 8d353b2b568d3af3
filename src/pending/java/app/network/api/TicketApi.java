package app.network.api;

import com.velmevia.mobile.data.network.model.common.Count;
import com.velmevia.mobile.data.network.model.ticket.AutoBillingActiveParams;
import com.velmevia.mobile.data.network.model.ticket.AutoBillingInactiveParams;
import com.velmevia.mobile.data.network.model.ticket.AutoBillingResult;
import com.velmevia.mobile.data.network.model.ticket.DailyAbleTimes;
import com.velmevia.mobile.data.network.model.ticket.ExpectedPayDateResult;
import com.velmevia.mobile.data.network.model.ticket.MonthlyAbleDates;
import com.velmevia.mobile.data.network.model.ticket.MyTicketDetail;
import com.velmevia.mobile.data.network.model.ticket.MyTickets;
import com.velmevia.mobile.data.network.model.ticket.Photo;
import com.velmevia.mobile.data.network.model.ticket.ShareAbleTimes;
import com.velmevia.mobile.data.network.model.ticket.TicketRefundDetails;
import com.velmevia.mobile.data.network.model.ticket.payment.LatestPaymentResult;
import com.velmevia.mobile.data.network.model.ticket.payment.PaymentShareResult;
import com.velmevia.mobile.data.network.model.ticket.payment.PaymentTicketResult;
import com.velmevia.mobile.data.network.model.ticket.payment.PaymentWebResult;
import com.velmevia.mobile.data.network.model.ticket.payment.PaymentWebShareResult;
import com.velmevia.mobile.data.network.model.ticket.payment.PaymentWebTicketResult;
import com.velmevia.mobile.data.network.protocol.BaseResponseV2;
import com.velmevia.mobile.data.network.protocol.ticket.CancelShareParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyCardParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionCardParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionPointParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyExtensionWebParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyPointParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentMonthlyWebParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareCardParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareExtensionCardParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareExtensionPointParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareExtensionWebParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentSharePointParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentShareWebParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketCardParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketPointParams;
import com.velmevia.mobile.data.network.protocol.ticket.PaymentTicketWebParams;
import com.velmevia.mobile.data.network.protocol.ticket.RefundTicketParams;
import com.velmevia.mobile.data.network.protocol.ticket.UseTicketParams;

import do_.l_2;
import do_.o_2;
import do_.p_2;
import do_.q_2;
import do_.s_2;
import do_.t_2;
import do_.y_2;

import in.v_2;

import java.util.Date;

/**
 * Ticket, payment and auto-billing endpoints. Every response except the two url-based web result
 * calls is wrapped in BaseResponseV2. Paths with {type}, {seq} or {pgType} are filled from the
 * matching method arguments, so a renamed placeholder must match its argument's annotation value.
 */
public interface TicketApi {

    // 활성 이용권 수
    @do_.f_2("/ticket/my-ticket/active/count")
    bo.b_2<BaseResponseV2<Count>> getActiveTicketCount();

    // 최근 결제 내역
    @do_.f_2("/ticket/my-ticket/latest")
    bo.b_2<BaseResponseV2<LatestPaymentResult>> getLatestPayment();

    // 이용권별 내역
    @do_.f_2("/ticket/my-ticket/{type}")
    bo.b_2<BaseResponseV2<MyTickets>> getMyTickets(@s_2("type") String type, @t_2("offset") int offset);

    // 특정 이용권의 상세 내역
    @do_.f_2("/ticket/my-ticket/{type}/{seq}")
    bo.b_2<BaseResponseV2<MyTicketDetail>> getMyTicketDetail(@s_2("type") String type, @s_2("seq") long seq);

    // 특정 이용권의 환불 내역
    @do_.f_2("/ticket/my-ticket/{type}/{seq}/refund")
    bo.b_2<BaseResponseV2<TicketRefundDetails>> getTicketRefundDetails(@s_2("type") String type, @s_2("seq") long seq);

    // 이용권 분리가능 시간
    @do_.f_2("/ticket/share/{shareSeq}/time")
    bo.b_2<BaseResponseV2<ShareAbleTimes>> getShareAbleTimes(@s_2("shareSeq") long sharedSeq, @t_2("endTime") Date endTime);

    // 이용권 사용
    @o_2("/ticket/my-ticket/use")
    bo.b_2<BaseResponseV2<Object>> useTicket(@do_.a_2 UseTicketParams params);

    // 이용권 환불요청
    @o_2("/ticket/my-ticket/refund")
    bo.b_2<BaseResponseV2<Object>> requestTicketRefund(@do_.a_2 RefundTicketParams params);

    // 이용권 환불요청 취소
    @o_2("/ticket/my-ticket/refund/{seq}/cancel")
    bo.b_2<BaseResponseV2<Object>> cancelTicketRefund(@s_2("seq") long seq);

    // 이용권 결제 취소
    @o_2("/ticket/payment/{paymentSeq}/cancel")
    bo.b_2<BaseResponseV2<Object>> cancelPayment(@s_2("paymentSeq") long seq);

    // 이용권 환불요청 이미지 업로드
    @l_2
    @o_2("/ticket/my-ticket/refund/image")
    bo.b_2<BaseResponseV2<Photo>> uploadRefundImage(@q_2 v_2.c_2 photo);

    // 일 정기권 설정 가능 시간
    @do_.f_2("/ticket/{couponSeq}/daily-able-time")
    bo.b_2<BaseResponseV2<DailyAbleTimes>> getDailyAbleTimes(@s_2("couponSeq") long couponSeq);

    // 월 정기권 설정 가능 시작일
    @do_.f_2("/ticket/{couponSeq}/monthly-able-date")
    bo.b_2<BaseResponseV2<MonthlyAbleDates>> getMonthlyAbleDates(@s_2("couponSeq") long couponSeq);

    // 월 정기권 결제 취소
    @o_2("/ticket/payment/monthly/{paymentSeq}/cancel")
    bo.b_2<BaseResponseV2<Object>> cancelMonthlyPayment(@s_2("paymentSeq") long seq);

    // 이용권 분리결제
    @o_2("/ticket/payment/share/point")
    bo.b_2<BaseResponseV2<PaymentShareResult>> payShareByPoint(@do_.a_2 PaymentSharePointParams params);

    /**
     * Same share payment as payShareByPoint, charged to a registered card instead of points. Both
     * return PaymentShareResult, so callers can handle the two results the same way.
     */
    @o_2("/ticket/payment/share/billkey")
    bo.b_2<BaseResponseV2<PaymentShareResult>> payShareByBillkey(@do_.a_2 PaymentShareCardParams params);

    /**
     * Cancels a share payment by its payment sequence and also sends a CancelShareParams body.
     * This differs from cancelPayment and cancelMonthlyPayment, which send only the path sequence.
     */
    @o_2("/ticket/payment/share/{paymentSeq}/cancel")
    bo.b_2<BaseResponseV2<Object>> cancelSharePayment(@s_2("paymentSeq") long paymentSeq, @do_.a_2 CancelShareParams params);

    // 분리결제 웹결제
    @do_.f_2()
    bo.b_2<PaymentWebShareResult> getPaymentWebShare(@y_2 String url);

    /**
     * pgType is put into the path as given, so it must be a value the server accepts under
     * /webview/. The PaymentWebResult it returns belongs to the web flow, not a finished payment
     * like PaymentShareResult.
     */
    @o_2("/ticket/payment/share/webview/{pgType}")
    bo.b_2<BaseResponseV2<PaymentWebResult>> payShareWebview(@s_2("pgType") String pgType, @do_.a_2 PaymentShareWebParams params);


    // 이용권과금 결제 관련
    @o_2("/ticket/payment/point")
    bo.b_2<BaseResponseV2<PaymentTicketResult>> payTicketByPoint(@do_.a_2 PaymentTicketPointParams params);

    /**
     * Card version of payTicketByPoint. It shares the PaymentTicketResult type, so point and card
     * outcomes take the same handling path.
     */
    @o_2("/ticket/payment/billkey")
    bo.b_2<BaseResponseV2<PaymentTicketResult>> payTicketByBillkey(@do_.a_2 PaymentTicketCardParams params);

    /**
     * Starts the web payment for a ticket and returns a PaymentWebResult. pgType follows the same
     * path rule as the other webview calls.
     */
    @o_2("/ticket/payment/webview/{pgType}")
    bo.b_2<BaseResponseV2<PaymentWebResult>> payTicketWebview(@s_2("pgType") String pgType, @do_.a_2 PaymentTicketWebParams params);

    /**
     * Declares no path, so the address comes wholly from the url argument. The response is
     * PaymentWebTicketResult with no BaseResponseV2 wrapper, so any unwrapping written for the
     * other calls does not apply here.
     */
    @do_.f_2()
    bo.b_2<PaymentWebTicketResult> getPaymentWebTicket(@y_2 String url);


    // 월 정기권 구매
    @o_2("/ticket/payment/monthly/point")
    bo.b_2<BaseResponseV2<PaymentTicketResult>> payMonthlyByPoint(@do_.a_2 PaymentMonthlyPointParams params);

    /**
     * Monthly purchase by card. It returns the same PaymentTicketResult type as the point and
     * single-ticket payments.
     */
    @o_2("/ticket/payment/monthly/billkey")
    bo.b_2<BaseResponseV2<PaymentTicketResult>> payMonthlyByBillkey(@do_.a_2 PaymentMonthlyCardParams params);

    /**
     * Web payment for a monthly pass. It takes PaymentMonthlyWebParams, not the extension params,
     * so buying and extending stay separate endpoints.
     */
    @o_2("/ticket/payment/monthly/webview/{pgType}")
    bo.b_2<BaseResponseV2<PaymentWebResult>> payMonthlyWebview(@s_2("pgType") String pgType, @do_.a_2 PaymentMonthlyWebParams params);


    // 월 정기권 연장
    @o_2("/ticket/payment/monthly/extension/point")
    bo.b_2<BaseResponseV2<PaymentTicketResult>> payMonthlyExtensionByPoint(@do_.a_2 PaymentMonthlyExtensionPointParams params);

    /**
     * Card version of payMonthlyExtensionByPoint. The result type is PaymentTicketResult, the same
     * as for a first monthly purchase.
     */
    @o_2("/ticket/payment/monthly/extension/billkey")
    bo.b_2<BaseResponseV2<PaymentTicketResult>> payMonthlyExtensionByBillkey(@do_.a_2 PaymentMonthlyExtensionCardParams params);

    /**
     * Web payment for extending a monthly pass, under the extension path with pgType in the path.
     */
    @o_2("/ticket/payment/monthly/extension/webview/{pgType}")
    bo.b_2<BaseResponseV2<PaymentWebResult>> payMonthlyExtensionWebview(@s_2("pgType") String pgType, @do_.a_2 PaymentMonthlyExtensionWebParams params);


    // 이용권 분리결제 연장
    @o_2("/ticket/payment/share/extension/point")
    bo.b_2<BaseResponseV2<PaymentShareResult>> payShareExtensionByPoint(@do_.a_2 PaymentShareExtensionPointParams params);

    /**
     * Card version of payShareExtensionByPoint. It returns PaymentShareResult like the other share
     * payments, not PaymentTicketResult.
     */
    @o_2("/ticket/payment/share/extension/billkey")
    bo.b_2<BaseResponseV2<PaymentShareResult>> payShareExtensionByBillkey(@do_.a_2 PaymentShareExtensionCardParams params);

    /**
     * Web payment for extending a share, the last of the point, card and web trio used for each
     * payment kind in this interface.
     */
    @o_2("/ticket/payment/share/extension/webview/{pgType}")
    bo.b_2<BaseResponseV2<PaymentWebResult>> payShareExtensionWebview(@s_2("pgType") String pgType, @do_.a_2 PaymentShareExtensionWebParams params);


    // 정기권 자동 연장
    @do_.f_2("/ticket/auto-billing/expected-pay-date")
    bo.b_2<BaseResponseV2<ExpectedPayDateResult>> getExpectedPayDate(@t_2("parkingFinishedAt") Date parkingFinishedAt, @t_2("couponSeq") long couponSeq);

    /**
     * activateAutoBilling and billAutoBilling both take AutoBillingActiveParams, so one params
     * object can be built for either call. Only deactivation uses its own params type.
     */
    @o_2("/ticket/auto-billing/active")
    bo.b_2<BaseResponseV2<AutoBillingResult>> activateAutoBilling(@do_.a_2 AutoBillingActiveParams params);

    /**
     * The server path is spelled "de-active". Keep it exactly as written even though the method
     * name reads deactivate.
     */
    @o_2("/ticket/auto-billing/de-active")
    bo.b_2<BaseResponseV2<AutoBillingResult>> deactivateAutoBilling(@do_.a_2 AutoBillingInactiveParams params);

    /**
     * Uses a different request annotation from activate, on its own /billing path. It shares the
     * request and result types with activateAutoBilling.
     */
    @p_2("/ticket/auto-billing/billing")
    bo.b_2<BaseResponseV2<AutoBillingResult>> billAutoBilling(@do_.a_2 AutoBillingActiveParams params);
}
