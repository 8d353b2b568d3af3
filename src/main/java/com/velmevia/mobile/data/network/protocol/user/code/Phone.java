/*
 * Wraps a single phone number string.
 */
package com.velmevia.mobile.data.network.protocol.user.code;

public class Phone {

    public String phone;

    public Phone(String phone) {
        this.phone = phone;
    }
}
