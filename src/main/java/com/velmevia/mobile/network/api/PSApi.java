/*
 * Declares the Retrofit 1 requests for account, postcode lookup, parking-lot sharing, feedback,
 * points, coupons and profile calls. Retrofit builds the implementation at runtime, so each method
 * here only describes a request. Most methods return void and take a callback as their last
 * parameter, so Retrofit runs them off the calling thread and hands the parsed body to that
 * callback. fetchParkingLots also has a blocking overload that returns the wrapped response
 * directly. Form-encoded calls send @Field values as one form body, multipart calls send each
 * @Part or map entry as its own part, and @Path values are written into the URL.
 */
package com.velmevia.mobile.network.api;

import com.velmevia.mobile.network.impl.alliance.FeedbackResult;
import com.velmevia.mobile.network.impl.coupon.Coupon;
import com.velmevia.mobile.network.impl.parkinglot.ParkingLot;
import com.velmevia.mobile.network.impl.parkinglot.ParkingLotUsing;
import com.velmevia.mobile.network.impl.parkinglot.ShareRegCheckResult;
import com.velmevia.mobile.network.impl.parkinglot.ShareRegParkingLotResult;
import com.velmevia.mobile.network.impl.payment.PointItemSet;
import com.velmevia.mobile.network.impl.payment.Session;
import com.velmevia.mobile.network.impl.postcode.City;
import com.velmevia.mobile.network.impl.postcode.Dong;
import com.velmevia.mobile.network.impl.postcode.Gu;
import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;
import com.velmevia.mobile.network.protocol.BaseResponse;
import com.velmevia.mobile.network.support.ApiCallback;
import com.velmevia.mobile.network.support.WebViewCallback;

import java.util.List;
import java.util.Map;

import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface PSApi {

    /**
     * Sends the new number as the only form field; the Object callback type means no typed body is
     * parsed for the caller.
     */
    @FormUrlEncoded
    @POST("/user/phone")
    void changePhoneNumber(
            @Field("phone") String phone,
            ApiCallback<Object> callback);

    /**
     * Takes no request parameters, so nothing that identifies the user is supplied by this method.
     */
    @POST("/user/logout")
    void doLogout(
            ApiCallback<Object> callback);

    /**
     * First step of the postcode chain: the sequence of a chosen city is the siSeq for getGuList,
     * and a chosen gu's sequence is the guSeq for fetchDongList.
     */
    @GET("/postcode/si")
    void getSiList(
            ApiCallback<List<City>> callback);

    /**
     * A null siSeq is left out of the query string rather than sent empty.
     */
    @GET("/postcode/gu")
    void getGuList(
            @Query("siSeq") Long siSeq,
            ApiCallback<List<Gu>> callback);

    /**
     * Unlike siSeq above, guSeq is passed as a String, so callers must convert the gu sequence
     * before calling.
     */
    @GET("/postcode/dong")
    void fetchDongList(
            @Query("guSeq") String guSeq,
            ApiCallback<List<Dong>> callback);

    /**
     * Asynchronous form of the lot list; the overload below hits the same path.
     */
    @GET("/parkinglot")
    void fetchParkingLots(
            ApiCallback<List<ParkingLot>> callback);

    /**
     * Blocking twin of the call above: it runs on the calling thread and returns the wrapped
     * response instead of using a callback.
     */
    @GET("/parkinglot")
    BaseResponse<List<ParkingLot>> fetchParkingLots();

    /**
     * shareSeq is written into the path, so it must not be null; Retrofit rejects a null path
     * value before sending.
     */
    @GET("/parkinglot/{shareSeq}")
    void getShareParkingLot(
            @Path("shareSeq") Long shareSeq,
            ApiCallback<ParkingLot> callback);

    @GET("/parkinglot/using")
    void fetchParkingLotUsingRecord(
            @Query("shareSeq") Long shareSeq,
            ApiCallback<List<ParkingLotUsing>> callback);

    /**
     * times travels as one string field, so any encoding of several time slots is done by the
     * caller.
     */
    @FormUrlEncoded
    @POST("/time")
    void saveSharingTime(
            @Field("shareSeq") Long shareSeq,
            @Field("times") String times,
            ApiCallback<Object> callback);

    @GET("/user/session_id")
    void fetchSessionId(
            ApiCallback<Session> callback);

    /**
     * Coordinates and counts are sent as strings; each of the four photo slots is a separate part,
     * and a null TypedFile slot is left out, so fewer than four images can be sent.
     */
    @Multipart
    @POST("/parkinglot/private")
    void saveGeneralRegParkingLot(
            @Part("address") String address,
            @Part("latitude") String latitude,
            @Part("longitude") String longitude,
            @Part("price") String price,
            @Part("comment") String comment,
            @Part("name") String name,
            @Part("numberOfPlaces") String numberOfPlaces,
            @Part("photo") TypedFile image1,
            @Part("photo1") TypedFile image2,
            @Part("photo2") TypedFile image3,
            @Part("photo3") TypedFile image4,
            ApiCallback<ShareRegParkingLotResult> callback);

    /**
     * Resident-lot registration keyed by gu, birth and vehicle values, with the same four photo
     * slots as the general registration.
     */
    @Multipart
    @POST("/parkinglot/resident")
    void saveShareRegParkingLot(
            @Part("guSeq") Long guSeq,
            @Part("birth") String birth,
            @Part("carSeq") String carSeq,
            @Part("carNum") String carNum,
            @Part("parkinglotNum") String parkinglotNum,
            @Part("comment") String comment,
            @Part("photo") TypedFile image1,
            @Part("photo1") TypedFile image2,
            @Part("photo2") TypedFile image3,
            @Part("photo3") TypedFile image4,
            ApiCallback<ShareRegParkingLotResult> callback);

    /**
     * Sends the same identifying values that saveShareRegParkingLot sends as parts, here as query
     * parameters, and returns a list of matches.
     */
    @GET("/parkinglot/resident")
    void checkShareRegParkingLots(
            @Query("guSeq") Long guSeq,
            @Query("birth") String birth,
            @Query("carSeq") String carSeq,
            @Query("carNum") String carNum,
            ApiCallback<List<ShareRegCheckResult>> callback);

    @GET("/feedback")
    void fetchFeedback(
            ApiCallback<FeedbackResult> callback);

    @GET("/point/item")
    void fetchPointItem(
            ApiCallback<PointItemSet> callback);

    /**
     * userSeq goes in the URL query while every map entry becomes a multipart part named by its
     * key.
     */
    @Multipart
    @POST("/feedback")
    void postFeedback(
            @Query("userSeq") Long userSeq,
            @PartMap Map<String, Object> params,
            ApiCallback<Object> callback);

    /**
     * Only two photo slots exist here, named photo and photo1.
     */
    @Multipart
    @POST("/feedback/inform")
    void postParkingLotInformFeedback(
            @Part("phone") String phone,
            @Part("comment") String comment,
            @Part("photo") TypedFile photo1,
            @Part("photo1") TypedFile photo2,
            ApiCallback<Object> callback);

    /**
     * Same path as the two typed update methods below; here the caller decides every part through
     * the map.
     */
    @Multipart
    @POST("/parkinglot")
    void updateParkingLot(
            @PartMap Map<String, Object> params,
            ApiCallback<Object> callback);

    /**
     * The request is always sent as POST, with the _method value travelling as an ordinary part;
     * parts are named by their annotations, so the parameter called photo fills the photo3 slot.
     */
    @Multipart
    @POST("/parkinglot")
    void updateParkingLotGeneral(
            @Part("_method") String _method,
            @Part("shareSeq") Long shareSeq,
            @Part("delete") String delete,
            @Part("address") String address,
            @Part("latitude") String latitude,
            @Part("longitude") String longitude,
            @Part("price") String price,
            @Part("numberOfPlaces") String numberOfPlaces,
            @Part("comment") String comment,
            @Part("photo") TypedFile photo1,
            @Part("photo1") TypedFile photo2,
            @Part("photo2") TypedFile photo3,
            @Part("photo3") TypedFile photo,
            ApiCallback<Object> callback);

    // 공유주차장 수정
    @Multipart
    @POST("/parkinglot")
    void updateParkingLotShared(
            @Part("_method") String _method,
            @Part("shareSeq") Long shareSeq,
            @Part("delete") String delete,
            @Part("comment") String comment,
            @Part("photo") TypedFile photo1,
            @Part("photo1") TypedFile photo2,
            @Part("photo2") TypedFile photo3,
            @Part("photo3") TypedFile photo,
            ApiCallback<Object> callback);

    //아이템구매
    @FormUrlEncoded
    @POST("/mobilians/point")
    void chargePointInPhone(
            @Field("pointItemSeq") String pointItemSeq,
            @Field("session_id") String session_id,
            @Field("email") String email,
            WebViewCallback callback);

    /**
     * Card charge returns through ApiCallback, unlike the phone charge above, which uses
     * WebViewCallback.
     */
    @FormUrlEncoded
    @POST("/point/charge/card")
    void chargePointInCard(
            @Field("pointItemSeq") String pointItemSeq,
            @Field("billSeq") String billSeq,//구매전표 코드
            @Field("pin") String pin,
            @Field("email") String email,
            ApiCallback<Object> callback);

    // 로깅...
    @GET("/logging/parkinglot/{parkinglotSeq}")
    void parkingLotLogger(@Path("parkinglotSeq") Long parkinglotSeq,
                          ApiCallback<Object> callback);

    /**
     * Same path as getShareParkingLot but with the DELETE verb; shareSeq must not be null.
     */
    @DELETE("/parkinglot/{shareSeq}")
    void deleteParkingLot(
            @Path("shareSeq") Long shareSeq,
            ApiCallback<Object> callback);

    /**
     * Uploads one image and parses the reply as a Photo.
     */
    @Multipart
    @POST("/allience/upload")
    void allienceUpload(
            @Part("photo") TypedFile photo,
            ApiCallback<Photo> callback);

    /**
     * Returns the added Coupon parsed from the response body.
     */
    @FormUrlEncoded
    @POST("/coupon/add")
    void addCoupon(@Field("couponCode") String couponCode,
                   ApiCallback<Coupon> callback);

    /**
     * The image parameter is sent under the part name photo, regardless of its parameter name.
     */
    @Multipart
    @POST("/user/profile")
    void addProfile(@Part("photo") TypedFile signatureImage,
                    ApiCallback<Object> callback);
}
