package com.velmevia.mobile.network.api;

import com.velmevia.mobile.network.impl.v3.payment.PaymentResult;
import com.velmevia.mobile.network.support.ApiCallback;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit interface for the v3 path (APIFactoryV3). The payment web page hands its payInfo
 * query over to paymentInfo, which fetches the same payment result natively.
 */
public interface PSApiV3 {
    @GET("/payment/payInfo")
    void paymentInfo(
            @Query("price") String price,
            @Query("copSeq") String copSeq,
            @Query("couSeq") String couSeq,
            @Query("couponSeq") String couponSeq,
            ApiCallback<PaymentResult> callback);
}
