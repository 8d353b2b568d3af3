/*
 * Declares Retrofit endpoints for three pay requests, each a form-encoded POST. None returns a
 * value: the result comes back asynchronously through the ApiCallback argument. The partner call
 * sends an arbitrary field map, while the share and extension calls name each form field.
 */
package com.velmevia.mobile.network.api;

import com.velmevia.mobile.network.support.ApiCallback;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PaymentApi
{
    /**
     * 파트너 구매 시 네이버 페이
     */
    @POST("/naverpay/payticket")
    @FormUrlEncoded
    void paymentPartnerNaverPay(@FieldMap Map<String, Object> paymentData, ApiCallback callback);

    /**
     * 쉐어 예약 시 네이버 페이
     */
    @POST("/naverpay/payparking")
    @FormUrlEncoded
    void paymentShareNaverPay(@Field("shareSeq") long shareSeq,
                              @Field("usingTime") int usingTime,
                              @Field("totalPrice") int totalPrice,
                              @Field("price") int price,
                              @Field("point") int point,
                              @Field("carSeq") String carSeq,
                              @Field("carNum") String carNum,
                              @Field("email") String email,
                              ApiCallback callback);

    /**
     * Extends an existing parking keyed by parkingSeq rather than shareSeq, and sends no
     * totalPrice, carSeq or carNum.
     */
    @POST("/naverpay/payparking_extend")
    @FormUrlEncoded
    void paymentExtendShareNaverPay(@Field("parkingSeq") long parkingSeq,
                                    @Field("usingTime") int usingTime,
                                    @Field("price") int price,
                                    @Field("point") int point,
                                    @Field("email") String email,
                                    ApiCallback callback);
}
