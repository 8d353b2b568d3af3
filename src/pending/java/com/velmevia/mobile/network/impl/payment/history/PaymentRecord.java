/*
 * Groups four parts, Saving, Help, Charge and Payment, as public fields; it has only the implicit
 * no-argument constructor, which PaymentRecord$$Parcelable uses before filling each part from the
 * Parcel.
 */
package com.velmevia.mobile.network.impl.payment.history;

public class PaymentRecord {
    public Saving saving;
    public Help help;
    public Charge charge;
    public Payment payment;

    public Saving getSaving() {
        return saving;
    }

    public Help getHelp() {
        return help;
    }

    public Charge getCharge() {
        return charge;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setSaving(Saving saving) {
        this.saving = saving;
    }

    public void setHelp(Help help) {
        this.help = help;
    }

    public void setCharge(Charge charge) {
        this.charge = charge;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }
}
