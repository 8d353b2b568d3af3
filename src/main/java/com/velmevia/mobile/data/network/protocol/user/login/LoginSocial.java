/*
 * Adds a social provider and access token to the shared Login fields.
 */
package com.velmevia.mobile.data.network.protocol.user.login;

public class LoginSocial extends Login {

    public String provider;
    public String accessToken;

}
