/*
 * Holds a car's comment along with its default, autopay and entry-alarm flags; toString prints all
 * four, with the comment in quotes.
 */
package com.velmevia.mobile.data.network.protocol.user.car;

public class EditCarParams {

    public String comment;
    public boolean isDefault;
    public boolean isAgreeAutopay;
    public boolean isAgreeEnterCarAlarm;

    @Override
    public final String toString() {
        return "EditCarParams{" +
                "comment='" + comment + '\'' +
                ", isDefault=" + isDefault +
                ", isAgreeAutopay=" + isAgreeAutopay +
                ", isAgreeEnterCarAlarm=" + isAgreeEnterCarAlarm +
                '}';
    }
}
