/*
 * Holds what the purchase-complete screen shows and derives display values from it. Builder is
 * seeded from TicketPurchaseData with a type-based default notice and a purchase-specific seq,
 * product name and price. The caller then sets server fields on its public members, and build
 * copies every field into a new instance. Several methods switch on the TicketType ordinal, so the
 * enum's declaration order shapes their results.
 */
package com.velmevia.mobile.purchase.ticket.model;

import com.velmevia.mobile.data.network.model.user.Car;

import org.parceler.Parcel;

import formatter.TimeFormatter;

import app.lorvofen.NoticeType;

@Parcel
public class CompleteViewModel {

    TicketType type;

    long seq;

    long extensionCouSeq;

    long parkinglotSeq;

    String notice;

    String carNumber;

    String productName;

    String parkinglotName;

    boolean showMarketingPopup;

    String address;

    double latitude;

    double longitude;

    int totalPrice;

    NoticeType ticketNoticeType;



    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        if (address != null) {
            return address;
        }

        return null;
    }

    public TicketType getType() {
        return type;
    }

    public String getNotice() {
        return notice;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getProductName() {
        return productName;
    }

    public long getSeq() {
        return seq;
    }

    public long getParkinglotSeq() {
        return parkinglotSeq;
    }

    public String getParkinglotName() {
        return parkinglotName;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    /**
     * Positions 0 and 1 map to SHARE and all others to PARTNER; a null type throws a
     * NullPointerException.
     */
    public com.velmevia.mobile.main.maps.model.ParkinglotType getTypeFlag() {
        switch (type.ordinal()) {
            case 0:
            case 1:
                return com.velmevia.mobile.main.maps.model.ParkinglotType.SHARE;
            default:
                return com.velmevia.mobile.main.maps.model.ParkinglotType.PARTNER;
        }
    }

    public String getTitle() {
        return type.title;
    }

    public boolean showMarketingPopup() {
        return showMarketingPopup;
    }

    public NoticeType getTicketNoticeType() {
        return ticketNoticeType;
    }

    /**
     * Puts the same unit or section label as the screen before the lot name, but without a space;
     * other notice types return the name unchanged.
     */
    public String getBookmarkName() {
        String ticketNickName = parkinglotName;
        if (ticketNoticeType == NoticeType.SHARE_UNIT) {
            ticketNickName = String.format("구획%s", parkinglotName);
        } else if (ticketNoticeType == NoticeType.SHARE_SECTION) {
            ticketNickName = String.format("구간%s", parkinglotName);
        }

        return ticketNickName;
    }

    /**
     * Uses the same ordinal split as getTypeFlag: positions 0 and 1 give "s" and all others give
     * "p".
     */
    public String getTicketType() {
        switch (type.ordinal()) {
            case 0:
            case 1:
                return "s";
            default:
                return "p";
        }
    }

    public long getExtensionCouSeq() {
        return extensionCouSeq;
    }
    /**
     * Depends on the constant names rather than the ordinals: any TicketType whose name contains
     * SHARE counts.
     */
    public boolean isShareType() {
        return type.name().contains("SHARE");
    }

    /**
     * The type and notice type are fixed at construction. Every other public field may be
     * overwritten before build, as handlePurchaseResult does with the server data.
     */
    public static final class Builder {

        public final TicketType type;

        public long seq;

        public long parkinglotSeq;

        public String notice;

        public String carNumber;

        public String productName;

        public String parkinglotName;

        public boolean showMarketingPopup;

        public String address;

        public double latitude;

        public double longitude;

        public int totalPrice;

        public long extensionCouSeq;


        public final NoticeType ticketNoticeType;

        public Builder(TicketPurchaseData ticketPurchaseData) {
            // Without a car, carNumber stays null until it is set later.
            Car car = ticketPurchaseData.car;
            if (car != null) {
                carNumber = car.carNum;
            }

            parkinglotName = ticketPurchaseData.parkinglotName;
            type = ticketPurchaseData.type;
            // 주차권 종류(enum 순서)별 안내 문구
            switch (type.ordinal()) {
                case 0:
                    notice = "공유된 공간을 정확히 확인 후 주차해 주세요.";
                    break;
                case 1:
                    notice = "이용시간을 꼭 지켜주세요.\n남은 시간에 대한 환불은 불가합니다.";
                    break;
                case 2:
                    notice = "주차권 유의사항 미숙지로 인한\n피해 보상은 불가합니다.";
                    break;
                case 3:
                    notice = "이용 시작일을 확인해 주세요.";
                    break;
            }

            ticketNoticeType = ticketPurchaseData.ticketNoticeType;

            // PurchaseTicketBase supplies the extension seq and the marketing flag, which is true
            // only when marketingInfo is non-null. A TicketPurchase keeps extensionCouSeq at 0 and
            // formats its product name from the parking duration, leaving it null when parkingTime
            // is absent.
            if (ticketPurchaseData instanceof PurchaseTicketBase) {
                PurchaseTicketBase pc = (PurchaseTicketBase) ticketPurchaseData;

                seq = pc.seq;
                extensionCouSeq = pc.extensionCouSeq;
                productName = pc.productName;
                totalPrice = pc.totalPrice;
                showMarketingPopup = pc.marketingInfo != null;
            } else if (ticketPurchaseData instanceof TicketPurchase) {
                TicketPurchase tp = ((TicketPurchase) ticketPurchaseData);
                seq = ((TicketPurchase) ticketPurchaseData).seq;

                ParkingTime pt = tp.parkingTime;
                if (pt != null) {
                    productName = TimeFormatter.formatDuration(pt.duration);
                }
                totalPrice = tp.getTotalPrice();
            }
        }

        /**
         * Copies the builder's current values, so every field must be set before the call; each
         * call returns a new, separate model.
         */
        public CompleteViewModel build() {
            CompleteViewModel model = new CompleteViewModel();

            model.seq = seq;
            model.extensionCouSeq = extensionCouSeq;
            model.parkinglotSeq = parkinglotSeq;
            model.parkinglotName = parkinglotName;
            model.productName = productName;
            model.type = type;
            model.notice = notice;
            model.carNumber = carNumber;
            model.address = address;
            model.latitude = latitude;
            model.longitude = longitude;
            model.totalPrice = totalPrice;
            model.ticketNoticeType = ticketNoticeType;
            model.showMarketingPopup = showMarketingPopup;

            return model;
        }
    }
}
