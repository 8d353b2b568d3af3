/*
 * Holds three strings, saving, charge and payment, with a no-argument constructor and public
 * fields; Help$$Parcelable relies on both to create instances and set fields directly.
 */
package com.velmevia.mobile.network.impl.payment.history;

public class Help {
    public String saving;
    public String charge;
    public String payment;

    public Help() {

    }

    public String getSaving() {
        return saving;
    }

    public String getCharge() {
        return charge;
    }

    public String getPayment() {
        return payment;
    }

    public void setSaving(String saving) {
        this.saving = saving;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
