/*
 * Adds a social provider and access token to the shared SignUp fields.
 */
package com.velmevia.mobile.data.network.protocol.user.signup;

public class SignUpSocial extends SignUp {

    public String provider;
    public String accessToken;

}
