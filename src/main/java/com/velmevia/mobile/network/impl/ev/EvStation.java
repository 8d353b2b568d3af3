/*
 * Public-field record for a map pin, extending PinModel. Its overrides supply category,
 * parkinglotSeq as the sequence and name as the display name, while the remaining fields
 * (addresses, distance, links, photos, options, phone, opening data) are read directly by callers.
 */
package com.velmevia.mobile.network.impl.ev;

import com.velmevia.mobile.network.impl.v3.models.OpenFreeV3;
import com.velmevia.mobile.network.impl.v3.models.PhotoV3;
import com.velmevia.mobile.network.impl.v3.models.PinModel;

import java.util.Arrays;

public class EvStation extends PinModel {
    public String parkinglotSeq;
    public String address;
    public String newAddress;
    public String name;
    public int category;
    public double distance;
    public String isSubPin;
    public int operationSeq;
    public String url;
    public String extLink;
    public String extLinkText;
    public String moduComment;
    public PhotoV3[] photos;
    public String[] options;
    public String phone;
    public OpenFreeV3 openFree;
    public String qty;

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    public String getSeq() {
        // The PinModel sequence comes only from parkinglotSeq, so this value identifies the pin
        // wherever getSeq is used.
        return parkinglotSeq;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String toString() {
        // Arrays.toString prints photos and options element by element, or "null" for a null
        // array. openFree is printed through its own toString inside quotes.
        return "EvStation{parkinglotSeq='" + parkinglotSeq + '\'' +
                ", address='" + address + '\'' +
                ", newAddress='" + newAddress + '\'' +
                ", name='" + name + '\'' +
                ", category=" + category +
                ", distance=" + distance +
                ", isSubPin='" + isSubPin + '\'' +
                ", operationSeq=" + operationSeq +
                ", url='" + url + '\'' +
                ", extLink='" + extLink + '\'' +
                ", extLinkText='" + extLinkText + '\'' +
                ", moduComment='" + moduComment + '\'' +
                ", photos=" + Arrays.toString(photos) +
                ", options=" + Arrays.toString(options) +
                ", phone='" + phone + '\'' +
                ", openFree='" + openFree + '\'' +
                '}';
    }
}
