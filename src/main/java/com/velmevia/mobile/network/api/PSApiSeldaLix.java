/*
 * Declares the payment requests for shared parking and tickets, plus connect and disconnect calls
 * that carry signed values. Payment, extension and ticket calls take a caller-built field map, so
 * the exact form fields are decided outside this interface. Paths mix v3, v4 and v5 prefixes, all
 * resolved against the one endpoint the adapter is built with.
 */
package com.velmevia.mobile.network.api;

import com.velmevia.mobile.network.impl.payment.ExtendResult;
import com.velmevia.mobile.network.impl.payment.Payment;
import com.velmevia.mobile.network.impl.v3.payment.PaymentResult;
import com.velmevia.mobile.network.support.ApiCallback;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofit 1 interface for SeldaLix payments; all calls are asynchronous.
 */
public interface PSApiSeldaLix {

    @FormUrlEncoded
    @POST("/v5/citypass/payParking")
    void payShare(
            @FieldMap Map<String, Object> params,
            ApiCallback<Payment> callback);

    /**
     * parkingSeq is a primitive and is always sent, while a null type is left out of the form.
     */
    @FormUrlEncoded
    @POST("/v5/seldalix/payParking_cancel")
    void cancelShare(
            @Field("parkingSeq") long parkingSeq,
            @Field("type") Integer type,
            ApiCallback<Object> callback);

    /**
     * Sends did, nonce and signature together; nothing here computes or checks the signature.
     */
    @FormUrlEncoded
    @POST("/v5/seldalix/connect")
    void connectSeldaLix(
            @Field("did") String did,
            @Field("nonce") String nonce,
            @Field("signature") String signature,
            ApiCallback<Object> callback);

    @FormUrlEncoded
    @POST("/v5/seldalix/payParking_extend")
    void payShareExtend(
            @FieldMap Map<String, Object> params,
            ApiCallback<ExtendResult> callback);

    @FormUrlEncoded
    @POST("/v3/payment/payCitypass")
    void payTicket(
            @FieldMap Map<String, Object> params,
            ApiCallback<PaymentResult> callback);

    /**
     * couSeq is a primitive written into the path, so a value is always present.
     */
    @POST("/v4/tickets/{couSeq}/cancel")
    void ticketPaymentCancel(
            @Path("couSeq") long couSeq,
            ApiCallback<Object> callback);

    @POST("/v5/seldalix/disconnect")
    void disconnectSeldaLix(
            ApiCallback<Object> callback);

}
