/*
 * Data holder for a payment card whose public fields are sent in a Parcel by Card$$Parcelable,
 * with toString printing every field.
 */
package com.velmevia.mobile.network.impl.payment;

import org.parceler.Parcel;

@Parcel
public class Card {
  /**
   * May be null, and the parcel format keeps that null distinct from any number.
   */
  public Long billSeq;
  public String CardCode;
  public String CardName;
  public String regDate;
  public String nickname;
  public String companyName;
  public String cardNum;
  public boolean isCorp;
  public boolean isTested;

  @Override
  public String toString() {
    return "Card{" +
        "billSeq=" + billSeq +
        ", CardCode='" + CardCode + '\'' +
        ", CardName='" + CardName + '\'' +
        ", regDate='" + regDate + '\'' +
        ", nickname='" + nickname + '\'' +
        ", companyName='" + companyName + '\'' +
        ", cardNum='" + cardNum + '\'' +
        ", isCorp=" + isCorp +
        ", isTested=" +
        isTested +
        '}';
  }
}
