/*
 * Holds the parsed detail of one parking lot: its basic info, opening and free info, time and
 * price sections, an optional EV station detail and a modify date, with toString as its only
 * logic.
 */
package com.velmevia.mobile.network.impl.v3;

import com.velmevia.mobile.network.impl.ev.EvStationDetail;
import com.velmevia.mobile.network.impl.v3.models.OpenFreeV3;
import com.velmevia.mobile.network.impl.v3.models.ParkinglotBasicInfo;
import com.velmevia.mobile.network.impl.v3.models.SectionItem;

import java.util.Arrays;

public class ParkinglotDetailResult
{
    public String seq;
    public String type;
    public ParkinglotBasicInfo basic;
    public OpenFreeV3 openFree;
    public SectionItem[] times;
    public SectionItem[] prices;
    public EvStationDetail evStation;
    public String modifyDate;

    @Override
    public final String toString()
    {
        // Array fields go through Arrays.toString so their elements are listed, and null arrays
        // print as null.
        return "ParkinglotDetailResult{"
                + "seq='" + seq + '\''
                + "type='" + type + '\''
                + ", basic=" + basic
                + ", times=" + Arrays.toString(times)
                + ", prices=" + Arrays.toString(prices)
                + ", openFree=" + openFree
                + ", modifyDate='" + modifyDate + '\''
                + ", evStation=" + evStation
                + '}';
    }
}
