/*
 * Sensor reading held by a shared parking spot: lot count, parked count and whether a car is
 * parked, all printed by toString.
 */
package com.velmevia.mobile.data.network.model.poi.map.pin;

public class IoTSensor {
    public int lotCount;
    public boolean isParked;
    public int parkedCount;

    @Override
    public final String toString() {
        return "IoTSensor{" +
                "lotCount=" + lotCount +
                ", isParked=" + isParked +
                ", parkedCount=" + parkedCount +
                '}';
    }
}
