/*
 * Declares the Retrofit HTTP endpoints for tickets: counts and listings, detail and refund
 * lookups, using and refunding tickets, cancelling payments, buying tickets, monthly passes and
 * shares and extending them, and auto-billing. Each kind of purchase comes as a trio of point,
 * billkey and webview calls. The webview calls put a pgType segment in the URL and all return the
 * shared PaymentWebResult. Two GET methods take a full URL through @Url and return their result
 * without a wrapper, while every other method wraps its payload in BaseResponseV2. Calls are only
 * built here, and the caller executes them.
 */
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

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.MultipartBody;

import java.util.Date;

/**
 * Each method returns a retrofit2.Call that sends nothing until the caller runs execute or
 * enqueue. A given Call can run only once, so a retry needs clone. Every path starts with a slash,
 * so Retrofit resolves it against the base URL's host and drops any path on the base URL.
 * Primitive int and long parameters such as offset and seq cannot be null, so their values always
 * appear in the URL. Date query values are turned into text by the converters of the Retrofit
 * instance.
 */
public interface TicketApi {

    // 활성 이용권 수
    @retrofit2.http.GET("/ticket/my-ticket/active/count")
    retrofit2.Call<BaseResponseV2<Count>> getActiveTicketCount();

    // 최근 결제 내역
    @retrofit2.http.GET("/ticket/my-ticket/latest")
    retrofit2.Call<BaseResponseV2<LatestPaymentResult>> getLatestPayment();

    // 이용권별 내역
    @retrofit2.http.GET("/ticket/my-ticket/{type}")
    retrofit2.Call<BaseResponseV2<MyTickets>> getMyTickets(@Path("type") String type, @Query("offset") int offset);

    // 특정 이용권의 상세 내역
    @retrofit2.http.GET("/ticket/my-ticket/{type}/{seq}")
    retrofit2.Call<BaseResponseV2<MyTicketDetail>> getMyTicketDetail(@Path("type") String type, @Path("seq") long seq);

    // 특정 이용권의 환불 내역
    @retrofit2.http.GET("/ticket/my-ticket/{type}/{seq}/refund")
    retrofit2.Call<BaseResponseV2<TicketRefundDetails>> getTicketRefundDetails(@Path("type") String type, @Path("seq") long seq);

    // 이용권 분리가능 시간
    @retrofit2.http.GET("/ticket/share/{shareSeq}/time")
    retrofit2.Call<BaseResponseV2<ShareAbleTimes>> getShareAbleTimes(@Path("shareSeq") long sharedSeq, @Query("endTime") Date endTime);

    // 이용권 사용
    @POST("/ticket/my-ticket/use")
    retrofit2.Call<BaseResponseV2<Object>> useTicket(@retrofit2.http.Body UseTicketParams params);

    // 이용권 환불요청
    @POST("/ticket/my-ticket/refund")
    retrofit2.Call<BaseResponseV2<Object>> requestTicketRefund(@retrofit2.http.Body RefundTicketParams params);

    // 이용권 환불요청 취소
    @POST("/ticket/my-ticket/refund/{seq}/cancel")
    retrofit2.Call<BaseResponseV2<Object>> cancelTicketRefund(@Path("seq") long seq);

    // 이용권 결제 취소
    @POST("/ticket/payment/{paymentSeq}/cancel")
    retrofit2.Call<BaseResponseV2<Object>> cancelPayment(@Path("paymentSeq") long seq);

    // 이용권 환불요청 이미지 업로드
    @Multipart
    @POST("/ticket/my-ticket/refund/image")
    retrofit2.Call<BaseResponseV2<Photo>> uploadRefundImage(@Part MultipartBody.Part photo);

    // 일 정기권 설정 가능 시간
    @retrofit2.http.GET("/ticket/{couponSeq}/daily-able-time")
    retrofit2.Call<BaseResponseV2<DailyAbleTimes>> getDailyAbleTimes(@Path("couponSeq") long couponSeq);

    // 월 정기권 설정 가능 시작일
    @retrofit2.http.GET("/ticket/{couponSeq}/monthly-able-date")
    retrofit2.Call<BaseResponseV2<MonthlyAbleDates>> getMonthlyAbleDates(@Path("couponSeq") long couponSeq);

    // 월 정기권 결제 취소
    @POST("/ticket/payment/monthly/{paymentSeq}/cancel")
    retrofit2.Call<BaseResponseV2<Object>> cancelMonthlyPayment(@Path("paymentSeq") long seq);

    // 이용권 분리결제
    @POST("/ticket/payment/share/point")
    retrofit2.Call<BaseResponseV2<PaymentShareResult>> payShareByPoint(@retrofit2.http.Body PaymentSharePointParams params);

    /**
     * Billkey variant of the share payment. It takes PaymentShareCardParams instead of the point
     * body but returns the same PaymentShareResult, so callers can handle both outcomes alike.
     */
    @POST("/ticket/payment/share/billkey")
    retrofit2.Call<BaseResponseV2<PaymentShareResult>> payShareByBillkey(@retrofit2.http.Body PaymentShareCardParams params);

    /**
     * Unlike cancelPayment and cancelMonthlyPayment, which send only the path value, this cancel
     * also posts a CancelShareParams body. The paymentSeq goes into the path and is not read from
     * the body.
     */
    @POST("/ticket/payment/share/{paymentSeq}/cancel")
    retrofit2.Call<BaseResponseV2<Object>> cancelSharePayment(@Path("paymentSeq") long paymentSeq, @retrofit2.http.Body CancelShareParams params);

    // 분리결제 웹결제
    @retrofit2.http.GET()
    retrofit2.Call<PaymentWebShareResult> getPaymentWebShare(@Url String url);

    /**
     * pgType is substituted as a path segment and URL-encoded by Retrofit's default, so a value
     * containing a slash cannot add extra segments. The call returns the generic PaymentWebResult.
     * In this interface, the share-specific PaymentWebShareResult comes only from
     * getPaymentWebShare.
     */
    @POST("/ticket/payment/share/webview/{pgType}")
    retrofit2.Call<BaseResponseV2<PaymentWebResult>> payShareWebview(@Path("pgType") String pgType, @retrofit2.http.Body PaymentShareWebParams params);


    // 이용권과금 결제 관련
    @POST("/ticket/payment/point")
    retrofit2.Call<BaseResponseV2<PaymentTicketResult>> payTicketByPoint(@retrofit2.http.Body PaymentTicketPointParams params);

    /**
     * Billkey purchase of a ticket. It shares the PaymentTicketResult type with the point variant,
     * and only the body type differs.
     */
    @POST("/ticket/payment/billkey")
    retrofit2.Call<BaseResponseV2<PaymentTicketResult>> payTicketByBillkey(@retrofit2.http.Body PaymentTicketCardParams params);

    /**
     * Webview purchase of a ticket. pgType selects the path and the body is
     * PaymentTicketWebParams. Its result is the same PaymentWebResult type that the share, monthly
     * and extension webview calls return.
     */
    @POST("/ticket/payment/webview/{pgType}")
    retrofit2.Call<BaseResponseV2<PaymentWebResult>> payTicketWebview(@Path("pgType") String pgType, @retrofit2.http.Body PaymentTicketWebParams params);

    @retrofit2.http.GET()
    retrofit2.Call<PaymentWebTicketResult> getPaymentWebTicket(@Url String url);


    // 월 정기권 구매
    @POST("/ticket/payment/monthly/point")
    retrofit2.Call<BaseResponseV2<PaymentTicketResult>> payMonthlyByPoint(@retrofit2.http.Body PaymentMonthlyPointParams params);

    /**
     * A monthly billkey purchase returns PaymentTicketResult, the same type as a single ticket
     * purchase, not a monthly-specific result.
     */
    @POST("/ticket/payment/monthly/billkey")
    retrofit2.Call<BaseResponseV2<PaymentTicketResult>> payMonthlyByBillkey(@retrofit2.http.Body PaymentMonthlyCardParams params);

    /**
     * Monthly webview purchase. pgType is a path segment, as in the other webview calls.
     */
    @POST("/ticket/payment/monthly/webview/{pgType}")
    retrofit2.Call<BaseResponseV2<PaymentWebResult>> payMonthlyWebview(@Path("pgType") String pgType, @retrofit2.http.Body PaymentMonthlyWebParams params);


    // 월 정기권 연장
    @POST("/ticket/payment/monthly/extension/point")
    retrofit2.Call<BaseResponseV2<PaymentTicketResult>> payMonthlyExtensionByPoint(@retrofit2.http.Body PaymentMonthlyExtensionPointParams params);

    /**
     * Billkey extension of a monthly pass. Its body type is separate from the one for a new
     * monthly purchase, and its result type is the same.
     */
    @POST("/ticket/payment/monthly/extension/billkey")
    retrofit2.Call<BaseResponseV2<PaymentTicketResult>> payMonthlyExtensionByBillkey(@retrofit2.http.Body PaymentMonthlyExtensionCardParams params);

    /**
     * Webview extension of a monthly pass. It returns PaymentWebResult like every webview endpoint
     * here.
     */
    @POST("/ticket/payment/monthly/extension/webview/{pgType}")
    retrofit2.Call<BaseResponseV2<PaymentWebResult>> payMonthlyExtensionWebview(@Path("pgType") String pgType, @retrofit2.http.Body PaymentMonthlyExtensionWebParams params);


    // 이용권 분리결제 연장
    @POST("/ticket/payment/share/extension/point")
    retrofit2.Call<BaseResponseV2<PaymentShareResult>> payShareExtensionByPoint(@retrofit2.http.Body PaymentShareExtensionPointParams params);

    /**
     * Billkey extension of a share. It returns PaymentShareResult, matching the new-share calls
     * rather than the ticket result.
     */
    @POST("/ticket/payment/share/extension/billkey")
    retrofit2.Call<BaseResponseV2<PaymentShareResult>> payShareExtensionByBillkey(@retrofit2.http.Body PaymentShareExtensionCardParams params);

    /**
     * Webview extension of a share. pgType is placed in the path and the body is
     * PaymentShareExtensionWebParams.
     */
    @POST("/ticket/payment/share/extension/webview/{pgType}")
    retrofit2.Call<BaseResponseV2<PaymentWebResult>> payShareExtensionWebview(@Path("pgType") String pgType, @retrofit2.http.Body PaymentShareExtensionWebParams params);


    // 정기권 자동 연장
    @retrofit2.http.GET("/ticket/auto-billing/expected-pay-date")
    retrofit2.Call<BaseResponseV2<ExpectedPayDateResult>> getExpectedPayDate(@Query("parkingFinishedAt") Date parkingFinishedAt, @Query("couponSeq") long couponSeq);

    /**
     * Turns auto-billing on. It returns AutoBillingResult, which deactivation and billing also
     * return.
     */
    @POST("/ticket/auto-billing/active")
    retrofit2.Call<BaseResponseV2<AutoBillingResult>> activateAutoBilling(@retrofit2.http.Body AutoBillingActiveParams params);

    /**
     * Deactivation uses its own AutoBillingInactiveParams body type, not the params used by
     * activate and bill.
     */
    @POST("/ticket/auto-billing/de-active")
    retrofit2.Call<BaseResponseV2<AutoBillingResult>> deactivateAutoBilling(@retrofit2.http.Body AutoBillingInactiveParams params);

    /**
     * The only PUT in this interface. It sends the same AutoBillingActiveParams body type as
     * activation, so one params object shape serves both requests.
     */
    @PUT("/ticket/auto-billing/billing")
    retrofit2.Call<BaseResponseV2<AutoBillingResult>> billAutoBilling(@retrofit2.http.Body AutoBillingActiveParams params);
}
