/*
 * Data holder for one payment's sequence numbers and amounts, sent in a Parcel by
 * Payment$$Parcelable and printed field by field by toString.
 */
package com.velmevia.mobile.network.impl.payment;

import org.parceler.Parcel;

@Parcel
public class Payment {
  public long parkingSeq;
  public long paymentSeq;
  public int totalPrice;
  public int point;
  public int price;

  @Override
  public String toString() {
    return "Payment{" +
        "parkingSeq=" + parkingSeq +
        ", paymentSeq=" + paymentSeq +
        ", totalPrice=" + totalPrice +
        ", point=" + point +
        ", price=" + price +
        '}';
  }
}
