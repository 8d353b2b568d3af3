/*
 * Public-field holder whose thirteen values, including price and the sequence numbers, are all
 * strings, copied field by field by MyTicketsResult$$Parcelable.
 */
package com.velmevia.mobile.network.impl.v3.ticket.me;

import org.parceler.Parcel;

@Parcel
public class MyTicketsResult {

	public String img;
	public String eTime;
	public String couponTypeName;
	public String couSeq;
	public String sDate;
	public String couponType;
	public String price;
	public String name;
	public String couponSeq;
	public String copSeq;
	public String eDate;
	public String sTime;
	public String status;
}
