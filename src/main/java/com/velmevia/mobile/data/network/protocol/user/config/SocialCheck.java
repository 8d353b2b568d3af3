/*
 * Pairs a social provider name with its access token.
 */
package com.velmevia.mobile.data.network.protocol.user.config;

public class SocialCheck {

    public String provider;
    public String accessToken;

}
