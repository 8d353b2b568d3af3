/*
 * Declares the Retrofit HTTP endpoints for a user's account: profile, phone, email and password
 * changes, unregistering, notification settings, billkey cards, cars, points, gifticons and asset
 * history. Every method returns an unexecuted Call whose payload is wrapped in BaseResponseV2.
 * Reads use GET, and changes use POST, PUT or DELETE. Card removal is declared through the HTTP
 * annotation with hasBody set, because Retrofit's plain DELETE annotation does not allow a request
 * body. The asset endpoints share a type path segment that picks which asset is summarised or
 * listed.
 */
package app.network.api;

import com.velmevia.mobile.data.network.model.common.Count;
import com.velmevia.mobile.data.network.model.user.Car;
import com.velmevia.mobile.data.network.model.user.CarResult;
import com.velmevia.mobile.data.network.model.user.Notification;
import com.velmevia.mobile.data.network.model.user.asset.detail.HistoryDetail;
import com.velmevia.mobile.data.network.model.user.asset.detail.HistoryList;
import com.velmevia.mobile.data.network.model.user.asset.point.PointResult;
import com.velmevia.mobile.data.network.model.user.asset.summary.HistorySummary;
import com.velmevia.mobile.data.network.model.user.card.CardResponse;
import com.velmevia.mobile.data.network.model.user.card.CardResult;
import com.velmevia.mobile.data.network.model.user.gifticon.GifticonRequest;
import com.velmevia.mobile.data.network.model.user.gifticon.GifticonResult;
import com.velmevia.mobile.data.network.model.user.profile.Profile;
import com.velmevia.mobile.data.network.protocol.BaseResponseV2;
import com.velmevia.mobile.data.network.protocol.user.ReqeustGifticonParam;
import com.velmevia.mobile.data.network.protocol.user.car.EditCarParams;
import com.velmevia.mobile.data.network.protocol.user.car.NewCarParams;
import com.velmevia.mobile.data.network.protocol.user.card.EditCardParams;
import com.velmevia.mobile.data.network.protocol.user.card.NewCardParams;
import com.velmevia.mobile.data.network.protocol.user.card.RemoveCardParams;
import com.velmevia.mobile.data.network.protocol.user.card.TestCardParams;
import com.velmevia.mobile.data.network.protocol.user.code.Phone;
import com.velmevia.mobile.data.network.protocol.user.config.ChangePassword;
import com.velmevia.mobile.data.network.protocol.user.config.Email;
import com.velmevia.mobile.data.network.protocol.user.exchange.ExchangePoint;
import com.velmevia.mobile.data.network.protocol.user.phone.ModifyPhone;

import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.Map;

/**
 * Paths start with a slash, so they resolve from the base URL's host. getActiveTicketCount here
 * reads the discount coupon count path, not TicketApi's ticket count path, although both methods
 * share a name and the Count result type. Because the int and long parameters are primitives,
 * limit, offset, year, month and the seq values are always sent and cannot be left out. For
 * example, month 3 goes into the query string as the text 3.
 */
public interface UserApi {

    // 자신의 프로필 조회
    @retrofit2.http.GET("/user/profile")
    retrofit2.Call<BaseResponseV2<Profile>> getProfile();

    // 휴대폰 번호 변경
    @POST("/user/phone")
    retrofit2.Call<BaseResponseV2<Phone>> changePhone(@retrofit2.http.Body ModifyPhone modifyPhone);

    // 이메일 주소 변경
    @POST("/user/email")
    retrofit2.Call<BaseResponseV2<Object>> changeEmail(@retrofit2.http.Body Email email);

    // 비밀번호 변경
    @POST("/user/password/change")
    retrofit2.Call<BaseResponseV2<Object>> changePassword(@retrofit2.http.Body ChangePassword changePassword);

    // 회원 탈퇴
    @retrofit2.http.DELETE("/user/unregister")
    retrofit2.Call<BaseResponseV2<Object>> unregister();

    // 유저의 사용 가능한 할인 쿠폰 수
    @retrofit2.http.GET("/user/discount-coupon/active/count")
    retrofit2.Call<BaseResponseV2<Count>> getActiveTicketCount();

    // 유저 알림 설정
    @retrofit2.http.GET("/user/notification")
    retrofit2.Call<BaseResponseV2<Notification>> getNotifications();
    /**
     * The body is a Map from String keys to Boolean values, serialized by the Retrofit instance's
     * converter. The interface fixes no set of keys, so the caller decides which settings are
     * sent. The response is the same Notification type that getNotifications reads.
     */
    @POST("/user/notification")
    retrofit2.Call<BaseResponseV2<Notification>> updateNotificationSettings(@retrofit2.http.Body Map<String, Boolean> updates);

    // 카드 목록 조회
    @retrofit2.http.GET("/user/card")
    retrofit2.Call<BaseResponseV2<CardResult>> getCards();

    // 빌키발급
    @POST("/user/card")
    retrofit2.Call<BaseResponseV2<CardResponse>> addCard(@retrofit2.http.Body NewCardParams newCard);

    // 빌키 카드 정보 변경
    @PUT("/user/card")
    retrofit2.Call<BaseResponseV2<CardResponse>> editCard(@retrofit2.http.Body EditCardParams editCard);

    // 빌키 카드 삭제 (본문이 있는 DELETE 요청)
    @retrofit2.http.HTTP(hasBody = true, method = "DELETE", path = "/user/card")
    retrofit2.Call<BaseResponseV2<Object>> removeCard(@retrofit2.http.Body RemoveCardParams removeCard);

    // 빌키 카드 테스트
    @POST("/user/card/test")
    retrofit2.Call<BaseResponseV2<Object>> testCard(@retrofit2.http.Body TestCardParams testCard);

    // 유저 차량 목록 조회
    @retrofit2.http.GET("/user/car")
    retrofit2.Call<BaseResponseV2<CarResult>> getCars();

    // 유저 차량 추가
    @POST("/user/car")
    retrofit2.Call<BaseResponseV2<Car>> addCar(@retrofit2.http.Body NewCarParams newCar);

    // 유저 차량 정보 변경
    @PUT("/user/car/{carSeq}")
    retrofit2.Call<BaseResponseV2<Object>> editCar(@Path("carSeq") long carSeq, @retrofit2.http.Body EditCarParams editCar);

    // 유저 차량 정보 삭제
    @retrofit2.http.DELETE("/user/car/{carSeq}")
    retrofit2.Call<BaseResponseV2<Object>> deleteCar(@Path("carSeq") long carSeq);

    //포인트 조회
    @retrofit2.http.GET("/user/asset/point")
    retrofit2.Call<BaseResponseV2<PointResult>> getPoint();

    // 포인트 전환
    @POST("/user/asset/saving-point/exchange")
    retrofit2.Call<BaseResponseV2<Object>> exchangePoint(@retrofit2.http.Body ExchangePoint exchangePoint);

    // 기프티콘 목록 보기
    @retrofit2.http.GET("/user/gifticon")
    retrofit2.Call<BaseResponseV2<GifticonResult>> getGifticons();

    // 기프티콘 신청
    @POST("/user/gifticon/request")
    retrofit2.Call<BaseResponseV2<GifticonRequest>> requestGifticon(@retrofit2.http.Body ReqeustGifticonParam param);

    // 유저 자산 요약
    @retrofit2.http.GET("/user/asset/{type}")
    retrofit2.Call<BaseResponseV2<HistorySummary>> getAssetSummary(@Path("type") String type);

    // 유저 자산 히스토리
    @retrofit2.http.GET("/user/asset/{type}/history")
    retrofit2.Call<BaseResponseV2<HistoryList>> getAssetHistory(@Path("type") String type, @Query("limit") int limit, @Query("offset") int offset, @Query("year") int year, @Query("month") int month);

    // 자산 상세 히스토리
    @retrofit2.http.GET("/user/asset/{type}/history/{seq}")
    retrofit2.Call<BaseResponseV2<HistoryDetail>> getAssetHistoryDetail(@Path("type") String type, @Path("seq") long seq);

}
