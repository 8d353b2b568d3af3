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

import do_.o_2;
import do_.p_2;
import do_.s_2;
import do_.t_2;

import java.util.Map;

/**
 * Account, card, car, point, gifticon and asset endpoints for the current user. No method takes a
 * user id, so every path refers to the account the request is sent for.
 */
public interface UserApi {

    // 자신의 프로필 조회
    @do_.f_2("/user/profile")
    bo.b_2<BaseResponseV2<Profile>> getProfile();

    // 휴대폰 번호 변경
    @o_2("/user/phone")
    bo.b_2<BaseResponseV2<Phone>> changePhone(@do_.a_2 ModifyPhone modifyPhone);

    // 이메일 주소 변경
    @o_2("/user/email")
    bo.b_2<BaseResponseV2<Object>> changeEmail(@do_.a_2 Email email);

    // 비밀번호 변경
    @o_2("/user/password/change")
    bo.b_2<BaseResponseV2<Object>> changePassword(@do_.a_2 ChangePassword changePassword);

    // 회원 탈퇴
    @do_.b_2("/user/unregister")
    bo.b_2<BaseResponseV2<Object>> unregister();

    // 유저의 사용 가능한 할인 쿠폰 수
    @do_.f_2("/user/discount-coupon/active/count")
    bo.b_2<BaseResponseV2<Count>> getActiveTicketCount();

    // 유저 알림 설정
    @do_.f_2("/user/notification")
    bo.b_2<BaseResponseV2<Notification>> getNotifications();
    /**
     * The body is a map from setting name to on or off, so only the keys given are sent. The
     * response carries the Notification settings, the same type that getNotifications returns.
     */
    @o_2("/user/notification")
    bo.b_2<BaseResponseV2<Notification>> updateNotificationSettings(@do_.a_2 Map<String, Boolean> updates);

    // 카드 목록 조회
    @do_.f_2("/user/card")
    bo.b_2<BaseResponseV2<CardResult>> getCards();

    // 빌키발급
    @o_2("/user/card")
    bo.b_2<BaseResponseV2<CardResponse>> addCard(@do_.a_2 NewCardParams newCard);

    // 빌키 카드 정보 변경
    @p_2("/user/card")
    bo.b_2<BaseResponseV2<CardResponse>> editCard(@do_.a_2 EditCardParams editCard);

    // 빌키 카드 삭제 (본문이 있는 DELETE 요청)
    @do_.h_2(hasBody = true, method = "DELETE", path = "/user/card")
    bo.b_2<BaseResponseV2<Object>> removeCard(@do_.a_2 RemoveCardParams removeCard);

    // 빌키 카드 테스트
    @o_2("/user/card/test")
    bo.b_2<BaseResponseV2<Object>> testCard(@do_.a_2 TestCardParams testCard);

    // 유저 차량 목록 조회
    @do_.f_2("/user/car")
    bo.b_2<BaseResponseV2<CarResult>> getCars();

    // 유저 차량 추가
    @o_2("/user/car")
    bo.b_2<BaseResponseV2<Car>> addCar(@do_.a_2 NewCarParams newCar);

    // 유저 차량 정보 변경
    @p_2("/user/car/{carSeq}")
    bo.b_2<BaseResponseV2<Object>> editCar(@s_2("carSeq") long carSeq, @do_.a_2 EditCarParams editCar);

    // 유저 차량 정보 삭제
    @do_.b_2("/user/car/{carSeq}")
    bo.b_2<BaseResponseV2<Object>> deleteCar(@s_2("carSeq") long carSeq);

    //포인트 조회
    @do_.f_2("/user/asset/point")
    bo.b_2<BaseResponseV2<PointResult>> getPoint();

    // 포인트 전환
    @o_2("/user/asset/saving-point/exchange")
    bo.b_2<BaseResponseV2<Object>> exchangePoint(@do_.a_2 ExchangePoint exchangePoint);

    // 기프티콘 목록 보기
    @do_.f_2("/user/gifticon")
    bo.b_2<BaseResponseV2<GifticonResult>> getGifticons();

    // 기프티콘 신청
    @o_2("/user/gifticon/request")
    bo.b_2<BaseResponseV2<GifticonRequest>> requestGifticon(@do_.a_2 ReqeustGifticonParam param);

    // 유저 자산 요약
    @do_.f_2("/user/asset/{type}")
    bo.b_2<BaseResponseV2<HistorySummary>> getAssetSummary(@s_2("type") String type);

    // 유저 자산 히스토리
    @do_.f_2("/user/asset/{type}/history")
    bo.b_2<BaseResponseV2<HistoryList>> getAssetHistory(@s_2("type") String type, @t_2("limit") int limit, @t_2("offset") int offset, @t_2("year") int year, @t_2("month") int month);

    // 자산 상세 히스토리
    @do_.f_2("/user/asset/{type}/history/{seq}")
    bo.b_2<BaseResponseV2<HistoryDetail>> getAssetHistoryDetail(@s_2("type") String type, @s_2("seq") long seq);

}
