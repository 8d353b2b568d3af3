/*
 * Plain holder for parking sensor counts, with a final toString that subclasses cannot override.
 */
package com.velmevia.mobile.network.impl.v3.models;

public class IoTSensor {
    public int lotCnt;      //Sensor 총 개수
    public int isParked;
    public int parkedCnt;   //주차된 차량 개수

    @Override
    public final String toString() {
        // Each int is printed inside single quotes, for example lotCnt='12'.
        return "IoTSensor{" +
                "lotCnt='" + lotCnt + '\'' +
                ", isParked='" + isParked + '\'' +
                ", parkedCnt='" + parkedCnt + '\'' +
                '}';
    }
}
