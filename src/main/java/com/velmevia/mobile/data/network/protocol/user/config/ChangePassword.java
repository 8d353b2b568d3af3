/*
 * Holds the current password together with the new password.
 */
package com.velmevia.mobile.data.network.protocol.user.config;

public class ChangePassword {

    public String newPassword;
    public String password;

}
