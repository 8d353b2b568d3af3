/*
 * Plain data holder for a car record with public fields, marked @Parcel and converted to and from
 * parcels by Car$$Parcelable; equality and hashing depend only on carSeq and carNum.
 */
package com.velmevia.mobile.network.impl.car;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class Car {
    public Long carSeq;
    public String carNum;
    public String comment;
    public boolean isDefault;
    public boolean isParking;

    /**
     * Car$$Parcelable.read uses this to create an empty Car and then assigns the fields directly.
     */
    public Car() {
    }

    /**
     * isDefault and isParking keep their default false.
     */
    public Car(Long carSeq, String carNum, String comment) {
        this.carSeq = carSeq;
        this.carNum = carNum;
        this.comment = comment;
    }

    public Long getCarSeq() {
        return carSeq;
    }

    public void setCarSeq(Long carSeq) {
        this.carSeq = carSeq;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isParking() {
        return isParking;
    }

    /**
     * comment, isDefault and isParking are ignored, so two Cars with carSeq 3 and the same carNum
     * but different comments are equal; the classes must match exactly, so a subclass instance
     * never equals a plain Car.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Car car = (Car) o;
        return Objects.equals(carSeq, car.carSeq) &&
                Objects.equals(carNum, car.carNum);
    }

    @Override
    public int hashCode() {
        return Objects.hash(carSeq, carNum);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Car{");
        sb.append("carSeq=").append(carSeq);
        sb.append(", carNum='").append(carNum).append('\'');
        sb.append(", comment='").append(comment).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
