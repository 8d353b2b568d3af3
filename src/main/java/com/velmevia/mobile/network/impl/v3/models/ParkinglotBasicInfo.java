/*
 * Public-field record for one parking lot that bundles its photos, tickets, realtime status and
 * sensor counts as nested objects. Its only behaviour is a final toString that prints all 22
 * fields.
 */
package com.velmevia.mobile.network.impl.v3.models;

import java.util.Arrays;

/**
 * 주차장 기본 정보 Json 객체
 */
@SuppressWarnings("unused")
public class ParkinglotBasicInfo {
    public String url;
    public String extLink;
    public String extLinkText;
    public String name; //주차장명
    public String phone; //주차장 전화번호
    public PhotoV3[] photos; //사진

    public String address;
    public String comment; //주차장 특이 사항
    public String[] options;
    public TicketV3[] tickets;
    public int category;    //주차장 구분

    public double latitude;  //위도
    public double longitude; //경도

    public String newAddress;
    public String moduComment;  //주차장 특이 사항

    public int partnerStatus;
    public int operationSeq;    //운영일 Sequence
    public String operationTime;
    /**
     * qty is kept as a String, not a number, so toString prints it quoted.
     */
    public String qty;

    /**
     * realtime is printed through its own toString, and RealtimeV3 defines none, so it appears in
     * Object's default form.
     */
    public RealtimeV3 realtime;
    public IoTSensor sensor;
    public String type;

    @Override
    public final String toString() {
        // Arrays go through Arrays.toString, so their elements are listed instead of the array's
        // identity, and a null array prints as null. Each element uses its own toString, which
        // TicketV3 defines and PhotoV3 does not.
        return "ParkinglotBasicInfo{" +
                "url='" + url + '\'' +
                ", extLink='" + extLink + '\'' +
                ", extLinkText='" + extLinkText + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", photos=" + Arrays.toString(photos) +
                ", address='" + address + '\'' +
                ", comment='" + comment + '\'' +
                ", options=" + Arrays.toString(options) +
                ", tickets=" + Arrays.toString(tickets) +
                ", category=" + category +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", newAddress='" + newAddress + '\'' +
                ", moduComment='" + moduComment + '\'' +
                ", partnerStatus=" + partnerStatus +
                ", operationSeq=" + operationSeq +
                ", operationTime='" + operationTime + '\'' +
                ", qty='" + qty + '\'' +
                ", realtime=" + realtime +
                ", sensor=" + sensor +
                ", type='" + type + '\'' +
                '}';
    }
}
