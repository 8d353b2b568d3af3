/*
 * Describes one spot inside a charging station: its sequence, the company's sequence and name, a
 * location text, a charger count kept as a string, and its chargers.
 */
package com.velmevia.mobile.network.impl.ev;

import java.util.Arrays;

public class EvSpot {

    public long evSpotSeq;
    public long evCompanySeq;
    public String evCompanyName;
    public String evLocation;
    public String evChargerCount;
    public EvCharger[] evChargers;

    @Override
    public final String toString() {
        // Arrays.toString renders each charger through its own toString.
        return "EvSpot{" +
                "evSpotSeq=" + evSpotSeq +
                ", evCompanySeq=" + evCompanySeq +
                ", evCompanyName='" + evCompanyName + '\'' +
                ", evLocation='" + evLocation + '\'' +
                ", evChargerCount='" + evChargerCount + '\'' +
                ", evChargers=" + Arrays.toString(evChargers) +
                '}';
    }
}
