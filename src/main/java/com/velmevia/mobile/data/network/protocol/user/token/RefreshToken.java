/*
 * Holds the refreshToken string.
 */
package com.velmevia.mobile.data.network.protocol.user.token;

public class RefreshToken {

    public String refreshToken;

}
