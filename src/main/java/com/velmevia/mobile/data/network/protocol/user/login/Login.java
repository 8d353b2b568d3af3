/*
 * Abstract base holding the version and device fields shared by LoginEmail and LoginSocial.
 */
package com.velmevia.mobile.data.network.protocol.user.login;

public abstract class Login {

    public String version;
    public String deviceType;
    public String deviceToken;

}
