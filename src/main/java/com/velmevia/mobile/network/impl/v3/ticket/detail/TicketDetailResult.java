/*
 * Ticket detail record that extends TicketV3 with notice texts and photos, parcelled by
 * TicketDetailResult$$Parcelable and converted to the TicketValue view model.
 */
package com.velmevia.mobile.network.impl.v3.ticket.detail;

import com.velmevia.mobile.main.maps.model.TicketValue;
import com.velmevia.mobile.network.impl.v3.models.TicketV3;

import java.util.Arrays;

import org.parceler.Parcel;

/**
 * The wrapper writes the inherited TicketV3 fields as well as the four added here, so a new field
 * on either class is carried only if it is added to the wrapper too.
 */
@Parcel
public class TicketDetailResult extends TicketV3 {
    public String notice;
    public String notice2;
    public String enteringNotice;
    public Photo[] photos;

    /**
     * The parcel reader calls this no-argument constructor before it fills in the fields.
     */
    public TicketDetailResult() {

    }

    @Override
    public String toString() {
        return "TicketDetailResult{" +
                "copSeq=" + copSeq +
                ", couponSeq=" + couponSeq +
                ", couponName='" + couponName + '\'' +
                ", couponTypeName='" + couponTypeName + '\'' +
                ", couponTypeGroup=" + couponTypeGroup +
                ", couponTypeSeq=" + couponTypeSeq +
                ", price=" + price +
                ", isOpen=" + isOpen +
                ", isSoldOut=" + isSoldOut +
                ", usingTimeLabel='" + usingTimeLabel + '\'' +
                ", usingDateLabel='" + usingDateLabel + '\'' +
                ", nextTimeLabel='" + nextTimeLabel + '\'' +
                ", notice='" + notice + '\'' +
                ", enteringNotice='" + enteringNotice + '\'' +
                ", photos={" + Arrays.toString(photos) + "}'" +
                '}';
    }

    /**
     * The parent method returns an already built TicketValue, so the shared field mapping is
     * repeated here before notice, notice2, enteringNotice and photos are added. A change to the
     * shared mapping has to be made in both methods.
     */
    @Override
    public TicketValue toViewModel() {
        TicketValue.Builder builder = new TicketValue.Builder();

        builder.copSeq = copSeq;
        builder.couponSeq = couponSeq;
        builder.name = couponName;
        builder.typeName = couponTypeName;
        builder.typeCode = couponTypeGroup;
        builder.couponTypeSeq = couponTypeSeq;

        builder.price = price;
        builder.available = isOpen;
        builder.soldOut = isSoldOut;

        builder.endTime = usingTimeLabel;
        builder.startTime = usingDateLabel;
        builder.unavailablePeriod = nextTimeLabel;

        builder.notice = notice;
        builder.notice2 = notice2;
        builder.enteringNotice = enteringNotice;

        // builder.photos gets this object's array itself, not a copy.
        builder.photos = photos;

        return builder.build();
    }

}
