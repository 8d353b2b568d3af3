/*
 * Holds one ticket's data, built from raw values by the nested Builder and marked @Parcel so
 * Parceler's generated wrapper can copy its public fields. Builder.build turns the available and
 * soldOut flags into a TicketStatus, a numeric type code into a TicketType, and picks the period
 * text by status. The is* helpers then read only status or type.
 */
package com.velmevia.mobile.main.maps.model;

import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;

import java.util.Arrays;

import org.parceler.Parcel;

@Parcel
public class TicketValue
{
    public long copSeq;
    public long couponSeq;
    public String name;
    public String typeName;
    public TicketType type;
    public TicketStatus status;
    public String period;
    public int price;
    public long couponTypeSeq;
    public String notice;
    public String notice2;
    public String enteringNotice;
    public Photo[] photos;

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof TicketValue))
            return false;
        TicketValue value = (TicketValue)o;
        // Equality uses only copSeq, couponSeq, couponTypeSeq and type, and hashCode hashes the
        // same four, so tickets differing in name, price, status or photos compare equal.
        if (copSeq != value.copSeq)
            return false;
        if (couponSeq != value.couponSeq)
            return false;
        if (couponTypeSeq != value.couponTypeSeq)
            return false;
        if (type != value.type)
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int Prime = 31;
        int result = 0;
        // Each long is folded to an int by XOR of its high and low 32 bits; e.g. copSeq 4294967297
        // has both halves equal to 1, so it adds 0.
        result = Prime * result + (int) (copSeq ^ (copSeq >>> 32));
        result = Prime * result + (int) (couponSeq ^ (couponSeq >>> 32));
        result = Prime * result + type.hashCode();
        result = Prime * result + (int) (couponTypeSeq ^ (couponTypeSeq >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        // photos goes through Arrays.toString, so a null array prints as null rather than
        // throwing.
        return "TicketValue{"
                + "copSeq=" + copSeq
                + ", couponSeq=" + couponSeq
                + ", name='" + name + '\''
                + ", typeName='" + typeName + '\''
                + ", type=" + type
                + ", status=" + status
                + ", period='" + period + '\''
                + ", price=" + price
                + ", couponTypeSeq=" + couponTypeSeq
                + ", notice='" + notice + '\''
                + ", notice2='" + notice2 + '\''
                + ", enteringNotice='" + enteringNotice + '\''
                + ", photos=" + Arrays.toString(photos)
                + '}';
    }

    public boolean isAvailable()
    {
        return status == TicketStatus.AVAILABLE;
    }

    public boolean isMonthlyTicket()
    {
        return type == TicketType.MONTHLY;
    }

    public boolean isSoldOut()
    {
        return status == TicketStatus.SOLD_OUT;
    }

    /**
     * Collects raw values in public fields; build can be called repeatedly and makes a new
     * TicketValue each time from the current fields.
     */
    public static final class Builder
    {
        public long copSeq;
        public String name;
        public String typeName;
        public long couponSeq;
        public long couponTypeSeq;
        public boolean available;
        public boolean soldOut;
        public int typeCode;
        public String startTime;
        public String endTime;
        public int price;
        public String unavailablePeriod;
        public String notice;
        public String notice2;
        public String enteringNotice;
        public Photo[] photos;

        public Builder()
        {
        }

        public TicketValue build()
        {
            TicketValue value = new TicketValue();
            value.copSeq = copSeq;
            value.name = name;
            value.typeName = typeName;
            value.couponSeq = couponSeq;
            value.couponTypeSeq = couponTypeSeq;
            // available takes precedence: both flags true gives AVAILABLE, only soldOut gives
            // SOLD_OUT, and neither gives NOT_AVAILABLE.
            TicketStatus status = TicketStatus.NOT_AVAILABLE;
            if (available)
                status = TicketStatus.AVAILABLE;
            else if (soldOut)
                status = TicketStatus.SOLD_OUT;
            value.status = status;
            // Only typeCode 10000 gives MONTHLY; any other value, including the default 0, gives
            // NORMAL.
            value.type = typeCode == 10000 ? TicketType.MONTHLY : TicketType.NORMAL;
            value.price = price;
            // An unavailable ticket keeps unavailablePeriod as given; otherwise startTime and
            // endTime are formatted into a fixed text, where a null time prints as null.
            value.period = (status == TicketStatus.NOT_AVAILABLE) ? unavailablePeriod : String.format("%s %s 사이 주차가능", startTime, endTime);
            value.notice = notice;
            value.notice2 = notice2;
            value.enteringNotice = enteringNotice;
            // The photos array is shared by reference, not copied.
            value.photos = photos;
            return value;
        }
    }

    public static enum TicketType
    {
        NORMAL, MONTHLY
    }

    public static enum TicketStatus
    {
        AVAILABLE, SOLD_OUT, NOT_AVAILABLE
    }
}
