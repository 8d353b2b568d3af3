/*
 * Adds a coupon-issued flag to the inherited token pair, and toString writes out the inherited
 * token fields by hand before the flag.
 */
package com.velmevia.mobile.data.network.model.user;

/**
 * 가입결과
 */
public class SignUpResult extends AuthToken {
    /** 가입 쿠폰 발행 여부 */
    public boolean isIssuedCoupon;

    public SignUpResult() {
    }

    @Override
    public final String toString() {
        return "SignUpResult{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", isIssuedCoupon=" + isIssuedCoupon +
                '}';
    }
}
