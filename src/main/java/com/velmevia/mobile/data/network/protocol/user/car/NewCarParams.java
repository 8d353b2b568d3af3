/*
 * Describes a car to register by number, comment and default flag; toString prints all three.
 */
package com.velmevia.mobile.data.network.protocol.user.car;

public class NewCarParams {

    public String carNum;
    public String comment;
    public boolean isDefault;

    @Override
    public final String toString() {
        return "NewCarParams{" +
                "carNum='" + carNum + '\'' +
                ", comment='" + comment + '\'' +
                ", isDefault=" + isDefault +
                '}';
    }
}
