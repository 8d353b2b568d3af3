/*
 * Pairs an access token with a refresh token, and toString writes both in full inside quotes,
 * printing a null field as the text null.
 */
package com.velmevia.mobile.data.network.model.user;

/**
 * 인증 토큰
 */
public class AuthToken {
    public String accessToken;
    public String refreshToken;

    @Override
    public String toString() {
        return "AuthToken{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
