package com.velmevia.mobile.data.network.model.user;

/**
 * 각종 메세지 알림 수신 설정 정보
 */
public class Notification {
    /** 공지 푸시 수신 여부 */
    public boolean isAgreedPushNotice;
    /** 주차 이용 정보 푸시 수신 여부 */
    public boolean isAgreedPushParking;
    /** 주차장 정보 푸시 수신 여부 */
    public boolean isAgreedPushParkinglot;
    /** 마케팅 알림 푸시 수신 여부 */
    public boolean isAgreedMarketingPush;
    /** 마케팅 알림 SMS 수신 여부 */
    public boolean isAgreedMarketingSms;
    /** 마케팅 알림 이메일 수신 여부 */
    public boolean isAgreedMarketingEmail;
    /** 전체 차량 자동결제 알림 수신 동의 여부 */
    public boolean isAgreedAllAutopayAlarm;

    /**
     * No-arg constructor leaves every consent false, so a missing field reads as not agreed.
     */
    public Notification() {
    }

    @Override
    public final String toString() {
        return "Notification{" +
                "isAgreedPushNotice=" + isAgreedPushNotice +
                ", isAgreedPushParking=" + isAgreedPushParking +
                ", isAgreedPushParkinglot=" + isAgreedPushParkinglot +
                ", isAgreedMarketingPush=" + isAgreedMarketingPush +
                ", isAgreedMarketingSms=" + isAgreedMarketingSms +
                ", isAgreedMarketingEmail=" + isAgreedMarketingEmail +
                ", isAgreedAllAutopayAlarm=" + isAgreedAllAutopayAlarm +
                '}';
    }
}
