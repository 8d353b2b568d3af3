/*
 * Holds what a place detail screen shows on top of the ParkingSpot data it extends: links,
 * comments, contact details, images, time and price sections, an EV station record and a display
 * category. Only getCapacity changes inherited behaviour, and toString extends the parent's text
 * with this class's fields.
 */
package com.velmevia.mobile.main.details.model;

import android.text.TextUtils;

import app.analytics.EntryPoint;
import app.util.AppUtils;

import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem;
import com.velmevia.mobile.main.maps.model.ParkingSpot;
import com.velmevia.mobile.main.maps.model.PoiType;
import com.velmevia.mobile.network.impl.ev.EvStationDetail;
import com.velmevia.mobile.network.impl.v3.models.SectionItem;

import java.util.Arrays;
import java.util.List;

public final class PoiDetailViewModel extends ParkingSpot {
    /**
     * Defaults to OTHER, so a model with no category assigned still has a non-null value.
     */
    public EntryPoint category = EntryPoint.OTHER;
    public String url;
    public String extLink;
    public String extLinkText;
    public String moduComment;
    public String comment;
    public String phone;
    public String address;
    public List<ImageViewPagerItem> images;
    public SectionItem[] times;
    public SectionItem[] prices;
    public String modifyDate;
    public EvStationDetail evStation;

    public String note;

    /**
     * Adds the " 주차가능" suffix only when the inherited capacity is non-empty and the type is SHARE.
     * A null or empty capacity, and every other type, returns the parent's value unchanged.
     */
    @Override public final String getCapacity() {
        String result = super.getCapacity();
        if (!TextUtils.isEmpty(result) && getType() == PoiType.SHARE) {
            result = AppUtils.concatStrings(result, " 주차가능");
        }
        return result;
    }

    /**
     * category and note are not part of the output.
     */
    @Override public final String toString() {
        return "POIDetailViewModel{" +
                super.toString() +
                "url='" + url + '\'' +
                ", extLink='" + extLink + '\'' +
                ", extLinkText='" + extLinkText + '\'' +
                ", moduComment='" + moduComment + '\'' +
                ", comment='" + comment + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", images=" + images +
                ", times=" + Arrays.toString(times) +
                ", prices=" + Arrays.toString(prices) +
                ", modifyDate='" + modifyDate + '\'' +
                ", evStation=" + evStation +
                '}';
    }
}
