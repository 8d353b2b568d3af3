/*
 * Adds email and password credentials to the shared SignUp fields.
 */
package com.velmevia.mobile.data.network.protocol.user.signup;

public class SignUpEmail extends SignUp {

    public String email;
    public String password;

}
