/*
 * Holds one charger entry of an EV spot: its sequence, the connector types it offers, and slow and
 * rapid flags with their outputs kept as text.
 */
package com.velmevia.mobile.network.impl.ev;

import app.util.AppHelpers;

import com.velmevia.mobile.network.impl.filter.ev.EvChargerType;

import java.util.Arrays;

public class EvCharger {

    public long evChargerSeq;
    public EvChargerType[] evTypes;

    public boolean evHasSlow;
    public String evKwSlow;

    public boolean evHasRapid;
    public String evKWRapid;

    @Override
    public final String toString() {
        // Lists every field for debugging; Arrays.toString prints a null type array as null.
        return AppHelpers.appendStringChar(new StringBuilder("EvCharger{evChargerSeq=").append(evChargerSeq)
                .append(", evTypes=").append(Arrays.toString(evTypes))
                .append(", evHasSlow=").append(evHasSlow)
                .append(", evKwSlow='").append(evKwSlow)
                .append("', evHasRapid=").append(evHasRapid)
                .append(", evKWRapid="), evKWRapid, '}');
    }

}
