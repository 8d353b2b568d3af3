/*
 * Plain holder for purchase details, with every value kept as a String and carNum holding several.
 */
package com.velmevia.mobile.network.impl.v3.models;

@SuppressWarnings("unused")
public class TicketPurchaseInfo {

    public String phone;
    public String eTime;
    public String[] carNum;

    public String discount;
    public String couponSeq;
    public String sTime;
    public String couponType;
    public String couponName;
    public String eDate;
    public String sDate;
    public String couponDesc;
}
