/*
 * Holds one shared parking lot with every field private and read through getters. Coordinates are
 * kept as strings and parsed on each read with 0.0 as the fallback. Photos are kept as a map of
 * string maps, which getPhotos turns into Photo objects keyed by name. Two lots are equal only
 * when both carry the same non-null shareSeq.
 */
package com.velmevia.mobile.network.impl.parkinglot;

import app.util.AppUtils;

import formatting.NumberParsing;

import com.google.gson.internal.LinkedTreeMap;
import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;

import java.util.HashMap;
import java.util.Map;

public class ParkingLot {

    private Long shareSeq;
    private String parkinglotNum;
    /** The lot number of a resident (category 1) lot, sent beside parkinglotNum. */
    private String residentParkinglotNum;
    private String carNum;
    private String name;
    private String comment;
    private Integer category;
    private String address;
    private Integer price;
    private String regDate;
    private String longitude;
    private String latitude;
    private String approvalDate;
    private String reserveMsg;
    private Integer status;
    private Boolean isUsing;
    private String numberOfPlaces;
    /**
     * Outer keys name each photo entry; each inner string map is handed to Photo.parse to build
     * one Photo.
     */
    private LinkedTreeMap<String, LinkedTreeMap<String, String>> _photos;

    public String getAddress() {
        return address;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public String getCarNum() {
        return carNum;
    }

    public Integer getCategory() {
        return category;
    }

    public String getComment() {
        return comment;
    }


    @Override
    public boolean equals(Object obj) {
        // Anything that is not a ParkingLot, null included, fails instanceof and returns false.
        if (obj instanceof ParkingLot) {
            // A lot with no shareSeq is never equal to any lot.
            if (shareSeq == null) return false;
            return shareSeq.equals(((ParkingLot) obj).shareSeq);
        }
        return false;
    }

    public double getLatitude() {
        return NumberParsing.parseDoubleOr(latitude, 0.0d);
    }

    public double getLongitude() {
        return NumberParsing.parseDoubleOr(longitude, 0.0d);
    }

    public String getName() {
        return name;
    }

    public String getNumberOfPlaces() {
        return numberOfPlaces;
    }

    public String getParkinglotNum() {
        return parkinglotNum;
    }

    public String getResidentParkinglotNum() {
        return residentParkinglotNum;
    }

    /**
     * Builds a new map on every call, so adding or removing entries does not touch _photos; a null
     * _photos gives an empty map.
     */
    public HashMap<String, Photo> getPhotos() {
        HashMap<String, Photo> photoHashMap = new HashMap<>();

        if (_photos != null) {
            for (Map.Entry<String, LinkedTreeMap<String, String>> entry : _photos.entrySet()) {
                Photo photo = Photo.parse(entry.getValue());
                // Entries that Photo.parse returns as null are dropped, so the result can have
                // fewer entries than _photos.
                if (photo == null) {
                    continue;
                }

                String key = entry.getKey();
                // Matching ignores case but the suffix keeps the original spelling, e.g. Photo
                // becomes Photo0; if photo0 also exists, whichever entry is put later replaces the
                // other.
                if (key.equalsIgnoreCase("photo")) {
                    // Rename 'photo' to 'photo0'
                    key += "0";
                }

                photoHashMap.put(key, photo);
            }
        }

        return photoHashMap;
    }

    public Integer getPrice() {
        return price;
    }

    public String getRegDate() {
        return regDate;
    }


    public String getReserveMsg() {
        return reserveMsg;
    }

    public Long getShareSeq() {
        return shareSeq;
    }

    public Integer getStatus() {
        return status;
    }

    public Boolean getIsUsing() {
        return isUsing;
    }


    @Override
    public String toString() {
        // _photos prints as the raw nested map, not as Photo objects.
        return AppUtils.appendTwo(new StringBuilder("ParkingLot{shareSeq=").append(shareSeq)
                .append(", parkinglotNum='").append(parkinglotNum).append("', carNum='").append(carNum)
                .append("', name='").append(name).append("', comment='").append(comment).append("', category=")
                .append(category).append(", address='").append(address).append("', price=").append(price)
                .append(", regDate='").append(regDate).append("', approvalDate='").append(approvalDate)
                .append("', reserveMsg='").append(reserveMsg).append("', status=")
                .append(status).append(", isUsing=").append(isUsing).append(", latitude='")
                .append(latitude).append("', longitude='").append(longitude).append("', _photos=")
                .append(_photos)
                .append(", numberOfPlaces='"), numberOfPlaces, "'}");
    }
}
