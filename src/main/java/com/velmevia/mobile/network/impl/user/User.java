/*
 * Public-field user record holding contact, device and sign-in details, plus one UserAuth link for
 * each login provider field.
 */
package com.velmevia.mobile.network.impl.user;

import com.velmevia.mobile.network.impl.user.external.UserAuth;

public class User {
    public Long userSeq;
    public String email;
    public String phone;
    public String deviceType;
    public String deviceToken;
    public String joinDate;
    public String signInDate;
    public String version;
    public String userName;
    public String profile_thumbnail;
    public UserAuth facebook;
    public UserAuth kakao;
    public UserAuth naver;
    public UserAuth seldalix;

    @Override
    public final String toString() {
        return "User{" +
               "userSeq=" + userSeq +
               ", email='" + email + '\'' +
               ", phone='" + phone + '\'' +
               ", deviceType='" + deviceType + '\'' +
               ", deviceToken='" + deviceToken + '\'' +
               ", joinDate='" + joinDate + '\'' +
               ", signInDate='" + signInDate + '\'' +
               ", version='" + version + '\'' +
               ", userName='" + userName + '\'' +
               ", profile_thumbnail='" + profile_thumbnail + '\'' +
               ", facebook=" + facebook +
               ", kakao=" + kakao +
               ", naver=" + naver +
               ", seldalix=" + seldalix +
               '}';
    }
}
