package com.velmevia.mobile.data.network.model.user;

import org.parceler.Parcel;

/**
 * 차량
 */
@Parcel
public class Car {
    /**
     * Identity of the car; equals compares only this field.
     */
    public long carSeq;
    public String carNum;
    public String comment;

    public boolean isDefault;
    public boolean isAgreeEnterCarAlarm;
    public boolean isAgreeAutopay;

    public Car() {
    }

    /**
     * Equality depends on carSeq alone, so two cars with the same sequence but different number or
     * flags are equal; hashCode is derived from carSeq alone to match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Car)) return false;
        Car car = (Car) o;
        return carSeq == car.carSeq;
    }

    @Override
    public int hashCode() {
        return (int) (carSeq ^ (carSeq >>> 32));
    }

    @Override
    public String toString() {
        return "Car{" +
                "carSeq=" + carSeq +
                ", carNum='" + carNum + '\'' +
                ", comment='" + comment + '\'' +
                ", isDefault=" + isDefault +
                ", isAgreeEnterCarAlarm=" + isAgreeEnterCarAlarm +
                ", isAgreeAutopay=" + isAgreeAutopay +
                '}';
    }
}
