/*
 * Plain public-field holder for ticket detail data, copied field by field by Ticket$$Parcelable.
 * photos is a Photo array, counts and price are int, and the sequence numbers are long.
 */
package com.velmevia.mobile.network.impl.v3.ticket.detail;

import org.parceler.Parcel;

/**
 * 주차권 상세 응답 결과를 담는 그릇이다.
 */
@Parcel
public class Ticket {
	public String period;
	public String commonNotice;
	public String eTime;
	public Photo[] photos;
	public String couponTypeName;
	public String notice2;
	public int totalCnt;
	public String sDate;
	public int price;
	public int couponType;
	public long couponSeq;
	public long copSeq;
	public String eDate;
	public String sTime;
	public int downCnt;
	public String enteringNotice;
	public String notice;
}
