/*
 * Plain data holder for a card set up for automatic payment, with public mutable fields and a
 * toString that prints every field under the label Card.
 */
package com.velmevia.mobile.data.network.model.payment;

import java.util.Date;

public class AutoPayCard {
    public String nickname;
    public long billSeq;
    public boolean isCorp;
    public String cardName;
    public String cardCode;
    public String cardNum;
    public Date regDate;
    public boolean isTested;

    @Override
    public final String toString() {
        return "Card{" +
                "nickname='" + nickname + '\'' +
                ", billSeq=" + billSeq +
                ", isCorp=" + isCorp +
                ", cardName='" + cardName + '\'' +
                ", cardCode='" + cardCode + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", regDate=" + regDate +
                ", isTested=" + isTested +
                '}';
    }
}
