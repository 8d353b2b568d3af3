/*
 * Extends Phone with authCodeSeq and code; the constructor sets only phone.
 */
package com.velmevia.mobile.data.network.protocol.user.code;

public class VerifyPhone extends Phone {

    public long authCodeSeq;
    public String code;

    public VerifyPhone(String phone) {
        super(phone);
    }
}
