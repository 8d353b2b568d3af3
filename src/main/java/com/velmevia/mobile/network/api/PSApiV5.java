/*
 * Declares Retrofit 1 requests for filters, token login, resident sharing times, coupons,
 * vouchers, hash search and payment receipts. Void methods with a trailing callback run
 * asynchronously. getResidentTimes and loginWithToken each also have a blocking overload at the
 * same path that returns the wrapped response and holds the calling thread until it arrives.
 * Receipt viewing returns through WebViewCallback, while the e-mail variant uses ApiCallback.
 */
package com.velmevia.mobile.network.api;

import com.velmevia.mobile.network.impl.coupon.Coupons;
import com.velmevia.mobile.network.impl.coupon.MyCoupon;
import com.velmevia.mobile.network.impl.filter.FilterResult;
import com.velmevia.mobile.network.impl.user.User;
import com.velmevia.mobile.network.impl.v3.ResidentTimesResult;
import com.velmevia.mobile.network.impl.v3.SharpSearchResult;
import com.velmevia.mobile.network.protocol.BaseResponse;
import com.velmevia.mobile.network.support.ApiCallback;
import com.velmevia.mobile.network.support.WebViewCallback;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface PSApiV5 {

    @GET("/filter")
    void getEvFilter(
            ApiCallback<FilterResult> callback);

    /**
     * The token goes as a form field; the blocking twin at the end of the interface sends the same
     * request.
     */
    @FormUrlEncoded
    @POST("/user/jwtLogin")
    void loginWithToken(
            @Field("accessToken") String accessToken,
            ApiCallback<User> callback);

    @GET("/times")
    void getResidentTimes(
            @Query("shareSeq") Long shareSeq,
            ApiCallback<ResidentTimesResult> callback);

    /**
     * Blocking form of the call above; a null shareSeq drops the query parameter.
     */
    @GET("/times")
    BaseResponse<ResidentTimesResult> getResidentTimes(
            @Query("shareSeq") Long shareSeq);

    /**
     * Both values are primitives, so they are always included in the query.
     */
    @GET("/myCoupon/availList")
    void getMyCoupons(
            @Query("price") int price,
            @Query("parkinglotSeq") long parkingLotSeq,
            ApiCallback<List<MyCoupon>> callback);

    /**
     * The voucher code is URL-encoded into the path segment.
     */
    @POST("/vouchers/code/{voucherCode}")
    void chargeVoucher(
            @Path("voucherCode") String voucherCode,
            ApiCallback<Object> callback);

    //태그기능
    @GET("/search/hash")
    void sharpSearch(
            @Query("hashNumber") String hashNumber,
            ApiCallback<SharpSearchResult> callback);

    @GET("/coupons/belongings")
    void myCoupons(
            ApiCallback<List<Coupons>> callback);

    /**
     * The id is placed in the path as a string.
     */
    @GET("/coupons/{id}")
    void myCouponsDetail(
            @Path("id") String id,
            ApiCallback<Coupons> callback);

    /**
     * paymentSeqs is one string, so several sequences must be joined by the caller in the form the
     * server expects.
     */
    @GET("/receipts")
    void getPaymentWebReceipt(
            @Query("paymentSeqs") String paymentSeqs,
            WebViewCallback callback);

    /**
     * Takes the same paymentSeqs string as the receipt view, plus the target address.
     */
    @FormUrlEncoded
    @POST("/receipts/email")
    void postSendEmailPaymentReceipt(
            @Field("paymentSeqs") String paymentSeqs,
            @Field("email") String email,
            ApiCallback<Object> callback);

    /**
     * Every map entry becomes a form field named by its key.
     */
    @FormUrlEncoded
    @POST("/myTicket/modifyMonthly")
    void requestEditMonthlyInfo(
            @FieldMap Map<String, Object> params,
            ApiCallback<Object> callback);

    /**
     * Blocking overload of loginWithToken; it returns the wrapped User on the calling thread.
     */
    @FormUrlEncoded
    @POST("/user/jwtLogin")
    BaseResponse<User> loginWithToken(
            @Field("accessToken") String accessToken);

}
