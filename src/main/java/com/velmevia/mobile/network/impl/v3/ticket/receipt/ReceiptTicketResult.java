/*
 * Public-field holder for receipt data in which every value is a String, totals, dates and card
 * details included. ReceiptTicketResult$$Parcelable copies these eighteen fields in a fixed order.
 */
package com.velmevia.mobile.network.impl.v3.ticket.receipt;

import org.parceler.Parcel;

@Parcel
public class ReceiptTicketResult {
	public String cardName;
	public String totalPrice;
	public String usageBeginDate;
	public String carNum;
	public String receiptSeq;
	public String userName;
	public String usageEndDate;
	public String point;
	public String paymentType;
	public String cardNum;
	public String phone;
	public String price;
	public String parkinglotName;
	public String couponPrice;
	public String parkingSeq;
	public String paymentDate;
	public String email;
	public String ticketName;
}
