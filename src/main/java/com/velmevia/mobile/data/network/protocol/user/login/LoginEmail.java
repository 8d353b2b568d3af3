/*
 * Adds email and password credentials to the shared Login fields.
 */
package com.velmevia.mobile.data.network.protocol.user.login;

public class LoginEmail extends Login {

    public String email;
    public String password;

}
