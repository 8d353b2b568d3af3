/*
 * Holds the data for a monthly ticket extension: parking lot, coupon and extension ids, total
 * price, car number, ticket name, start and end dates and a notice. The @Parcel annotation lets
 * Parceler move it across a Parcel, with the field handling kept in
 * MonthlyExtensionInfo$$Parcelable.
 */
package com.velmevia.mobile.purchased.data;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class MonthlyExtensionInfo {
  public long parkinglotSeq;
  public long copSeq;
  public long extendsionCouSeq;
  public long couponTypeSeq;
  public int totalPrice;
  public String parkinglotName;
  public String ticketName;
  public String carNum;
  public Date endDate;
  public Date startDate;
  public String notice;

  @Override
  public String toString() {
    // The start and end dates are left out of this text.
    return "MonthlyExtensionInfo{" +
            "parkinglotSeq=" + parkinglotSeq +
            ", copSeq=" + copSeq +
            ", extendsionCouSeq=" + extendsionCouSeq +
            ", couponTypeSeq=" + couponTypeSeq +
            ", totalPrice=" + totalPrice +
            ", parkinglotName='" + parkinglotName + '\'' +
            ", ticketName='" + ticketName + '\'' +
            ", carNum='" + carNum + '\'' +
            ", notice='" + notice + '\'' +
            '}';
  }
}
