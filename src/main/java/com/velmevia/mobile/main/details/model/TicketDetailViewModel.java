/*
 * Describes one parking lot's ticket offering: the lot's identity, location and images, the
 * tickets on sale and the single ticket currently chosen. Builder fills everything except the
 * chosen ticket, which is set later through setTicket, and the ticket-text getters read that
 * choice. @Parcel lets Parceler carry instances through TicketDetailViewModel$$Parcelable, which
 * reads and writes these package-private fields directly.
 */
package com.velmevia.mobile.main.details.model;

import formatting.AmountFormat;

import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem;
import com.velmevia.mobile.main.maps.model.TicketValue;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class TicketDetailViewModel {
    long parkinglotSeq;
    String parkinglotName;
    /**
     * Builder does not set this, so it stays null until setTicket is called; until then the
     * ticket-text getters return empty strings.
     */
    TicketValue ticket;
    List<TicketValue> tickets;
    String address;
    double latitude;
    double longitude;
    List<ImageViewPagerItem> parkinglotImages;

    public long getParkinglotSeq() {
        return parkinglotSeq;
    }

    public String getParkinglotName() {
        return parkinglotName;
    }

    public TicketValue getTicket() {
        return ticket;
    }

    public List<TicketValue> getTickets() {
        return tickets;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<ImageViewPagerItem> getParkinglotImages() {
        return parkinglotImages;
    }

    public void setTicket(TicketValue ticket) {
        this.ticket = ticket;
    }

    public String getTicketName() {
        TicketValue ticket = getTicket();
        return ticket != null ? ticket.name : "";
    }

    /**
     * Gives "N(P)" when concatWithBrackets is true and "N P" otherwise, where N is the ticket's
     * name and P is the priceText result. With no ticket it returns an empty string.
     */
    public String getTicketNameWithPrice(boolean concatWithBrackets) {
        final TicketValue ticket = getTicket();
        if (ticket != null) {
            final String name = ticket.name;
            final String price = AmountFormat.priceText(ticket.price);
            if (concatWithBrackets) {
                return String.format("%s(%s)", name, price);
            } else {
                return String.format("%s %s", name, price);
            }
        }
        return "";
    }

    public String getTicketPrice() {
        final TicketValue ticket = getTicket();
        return ticket != null ? AmountFormat.priceText(ticket.price) : "";
    }

    /**
     * Address, coordinates and images are not included.
     */
    @Override
    public String toString() {
        return "TicketDetailViewModel{" +
                "parkinglotSeq=" + parkinglotSeq +
                ", parkinglotName='" + parkinglotName + '\'' +
                ", ticket=" + ticket +
                ", tickets=" + tickets +
                '}';
    }

    /**
     * Lot sequence and name are fixed when the builder is made; the other fields are public and
     * may be set before build().
     */
    public static final class Builder {
        public final long parkinglotSeq;
        public final String parkinglotName;

        public List<TicketValue> tickets;
        public String address;
        public double latitude;
        public double longitude;
        public List<ImageViewPagerItem> parkinglotImages;

        public Builder(long parkinglotSeq, String parkinglotName) {
            this.parkinglotSeq = parkinglotSeq;
            this.parkinglotName = parkinglotName;
        }

        public final TicketDetailViewModel build() {
            TicketDetailViewModel instance = new TicketDetailViewModel();
            instance.parkinglotSeq = this.parkinglotSeq;
            instance.parkinglotName = this.parkinglotName;
            instance.address = this.address;
            instance.latitude = this.latitude;
            instance.longitude = this.longitude;

            // Lists are copied into new ArrayLists, so later changes to the builder's lists don't
            // reach the model. A null builder list becomes an empty list rather than null.
            instance.tickets = new ArrayList<>();
            if (tickets != null) {
                instance.tickets.addAll(tickets);
            }

            instance.parkinglotImages = new ArrayList<>();
            if (parkinglotImages != null) {
                instance.parkinglotImages.addAll(parkinglotImages);
            }
            return instance;
        }
    }
}
