/*
 * Holds only the numeric sequence of an issued authentication code.
 */
package com.velmevia.mobile.data.network.model.user;

/**
 * 인증코드
 */
public class AuthCode {
    public long authCodeSeq;
}
