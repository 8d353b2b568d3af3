/*
 * Mutable holder for the fields of one parking lot share. fromParkingLot copies each getter of a
 * ParkingLot into a fresh entity. The two name methods build display text from name and shareSeq,
 * and toString lists the fields.
 */
package zf;

import com.velmevia.mobile.network.impl.parkinglot.ParkingLot;

public final class ParkingLotEntity {
    public Long shareSeq;
    public String parkinglotNum;
    public String carNum;
    public String name;
    public String comment;
    public Integer category;
    public String address;
    public Integer price;
    public String regDate;
    public String approvalDate;
    public String reserveMsg;
    public Integer status;
    public Double latitude;
    public Double longitude;
    public String numberOfPlaces;

    public ParkingLotEntity() {
        // shareSeq starts at Long.MIN_VALUE rather than null, so an entity that is built directly
        // and never assigned still formats as a number.
        shareSeq = Long.MIN_VALUE;
    }

    /**
     * A null src throws NullPointerException at the first getter, and null values returned by
     * getters are stored as they are.
     */
    public static ParkingLotEntity fromParkingLot(ParkingLot src) {
        ParkingLotEntity dst = new ParkingLotEntity();
        dst.shareSeq = src.getShareSeq();
        dst.parkinglotNum = src.getParkinglotNum();
        dst.carNum = src.getCarNum();
        dst.name = src.getName();
        dst.comment = src.getComment();
        dst.category = src.getCategory();
        dst.address = src.getAddress();
        dst.price = src.getPrice();
        dst.regDate = src.getRegDate();
        dst.approvalDate = src.getApprovalDate();
        dst.reserveMsg = src.getReserveMsg();
        dst.status = src.getStatus();
        dst.latitude = src.getLatitude();
        dst.longitude = src.getLongitude();
        dst.numberOfPlaces = src.getNumberOfPlaces();
        return dst;
    }

    /**
     * Display name of a category 1 lot: "#shareSeq name", unless the name already carries a '#'.
     */
    public String getPrimaryName() {
        // shareSeq 12 with name Lot A gives #12 Lot A. A name that already contains # is returned
        // unchanged, and so is a null name.
        if (name != null && !name.contains("#")) {
            // If shareSeq was never set, this prints the digits of Long.MIN_VALUE.
            return String.format("#%s %s", shareSeq, name);
        }
        return name;
    }

    /**
     * Display name of every other category: the name as stored.
     */
    public String getSecondaryName() {
        return name;
    }

    @Override
    public String toString() {
        return "SharedParkingLot{" +
                "shareSeq=" + shareSeq +
                ", parkinglotNum='" + parkinglotNum +
                carNum + '\'' +
                ", name='" + name + '\'' +
                ", comment='" + comment + '\'' +
                ", category=" + category +
                ", address='" + address + '\'' +
                ", price=" + price +
                ", regDate='" + regDate + '\'' +
                ", approvalDate='" + approvalDate + '\'' +
                ", reserveMsg='" + reserveMsg + '\'' +
                ", status=" + status +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", numberOfPlaces='" + numberOfPlaces + "'" +
                "}";
    }
}
