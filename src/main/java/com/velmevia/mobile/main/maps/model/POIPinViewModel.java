/*
 * A map pin model for a parking spot that adds distance and closed status to ParkingSpot, derives
 * a PinKey describing the pin's look, and computes a z-index. POIPinViewModel$$Parcelable parcels
 * it and reads and writes distance and isClosed directly rather than through accessors.
 */
package com.velmevia.mobile.main.maps.model;

import formatting.AmountFormat;

import org.parceler.Parcel;

import parking.ParkingDuration;

@Parcel
public class POIPinViewModel extends ParkingSpot {
    double distance;

    boolean isClosed;

    public POIPinViewModel() {
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Car wash pins get only focused and isCarWash set, with every other key field left at its
     * default. Other pins copy the type, the price text for the given duration, congestion and
     * status flags.
     */
    public PinKey getKey(boolean isFocused, ParkingDuration duration, boolean isPartnerMode, boolean isMonthlyOnly) {
        PinKey pinKey = new PinKey();
        pinKey.focused = isFocused;

        if (isCarWash()) {
            pinKey.isCarWash = true;
        } else {  // 카 워시 아닌 경우
            pinKey.isCluster = false;
            pinKey.type = getType();
            pinKey.typeFlag = getTypeFlag();
            pinKey.priceString = getPriceString("P", duration, true);
            pinKey.realTime = getRealTime();
            pinKey.isClosed = isClosed;
            pinKey.isAutopay = isAutopay();
            pinKey.isEvent = isEventUpdatingParkingLotInfo();

            // 파트너인 경우 추가 정보
            if (getType() == PoiType.PARTNER) {
                pinKey.isPartnerMode = isPartnerMode;
                pinKey.isMonthlyOnly = isMonthlyOnly;
                pinKey.hasMonthlyTicket = hasMonthlyTicket();
                pinKey.hasTicket = hasTicket();

                // The title, and in partner mode the price text, come from the first entry of
                // getTickets.
                if (pinKey.hasTicket) {
                    TicketValue ticketValue = getTickets().get(0);
                    pinKey.title = ticketValue.name;

                    if (isPartnerMode) {
                        pinKey.priceString = AmountFormat.groupedNumber(ticketValue.price);
                    }

                    pinKey.hasMonthlyTicket = hasMonthlyTicket();
                    pinKey.hasPayableTickets = hasPayableTicket(TicketValue.TicketType.NORMAL);

                    // Payable monthly tickets are checked only when a monthly ticket exists;
                    // otherwise that flag stays false.
                    if (pinKey.hasMonthlyTicket) {
                        pinKey.hasPayableMonthlyTickets = hasPayableTicket(TicketValue.TicketType.MONTHLY);
                    }
                }
            }
        }
        return pinKey;
    }

    /**
     * Ordinal 2 gives 1000 when hasPayableTicket(null) is true and 400 otherwise, and ordinal 0
     * gives 500. Ordinal 1 gives 100 for the CAFE, RESTAURANT and MART flags and 200 for any other
     * flag, and every other ordinal gives 0. getType() must not be null, or the ordinal call
     * throws.
     */
    public int getZIndex() {
        // cases are ordinals of the POI type
        switch (getType().ordinal()) {
            case 2:
                return hasPayableTicket(null) ? 1000 : 400;
            case 1:
                switch (getTypeFlag()) {
                    case CAFE:
                    case RESTAURANT:
                    case MART:
                        return 100;

                    default:
                        return 200;
                }
            case 0:
                return 500;
            default:
                return 0;
        }
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "POIPinViewModel{" + super.toString() +
            ", distance=" + distance +
            ", isClosed=" + isClosed +
            '}';
    }
}
