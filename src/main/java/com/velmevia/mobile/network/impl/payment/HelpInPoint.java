/*
 * Carries three strings, saving, coupon and charge, as a Serializable object; it exposes getters
 * only, with no setters or constructor arguments.
 */
package com.velmevia.mobile.network.impl.payment;

import java.io.Serializable;

public class HelpInPoint implements Serializable {
    private String saving;
    private String coupon;
    private String charge;

    public String getSaving() {
        return saving;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getCharge() {
        return charge;
    }
}
