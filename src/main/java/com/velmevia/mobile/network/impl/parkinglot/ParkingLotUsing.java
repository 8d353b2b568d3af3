/*
 * Holds one parking usage record with car number, phone and start and end times as text; only car
 * number and times have getters.
 */
package com.velmevia.mobile.network.impl.parkinglot;

public class ParkingLotUsing {
    private Long parkingSeq;
    private String carNum;
    private String phone;
    private String startTime;
    private String endTime;

    public String getCarNum() {
        return carNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

}
