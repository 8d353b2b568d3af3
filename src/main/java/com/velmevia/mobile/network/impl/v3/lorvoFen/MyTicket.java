/*
 * Holds one ticket record: four long keys, a type, three int statuses, the parking lot and ticket
 * names, usage and refund dates and times kept as strings, a refund flag, a car number and a
 * status code.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

public class MyTicket {

    /**
     * The four keys are longs, parceled with writeLong and readLong.
     */
    public long copSeq;
    public long couSeq;
    public long paymentSeq;
    public long parkingSeq;
    public String type;
    /**
     * Statuses are plain ints; this class gives no meaning to their values.
     */
    public int couStatus;
    public int cmouStatus;
    public int parkingStatus;
    public String parkinglotName;
    public String ticketName;
    /**
     * All dates and times are plain strings, so nothing here parses or checks their format.
     */
    public String usageStartDate;
    public String usageFinishDate;
    public String usageStartDateTime;
    public String usageFinishDateTime;
    public String updatedAt;
    public String usageStartTime;
    public String usageFinishTime;
    public String refundRegDate;
    public String refundProcessingDate;
    /**
     * The only boolean; the parcel wrapper stores it as the int 1 or 0.
     */
    public boolean refundRegistered;
    public String carNum;
    public String statusCode;

    @Override
    public String toString() {
        // Prints all 22 fields; numbers and the boolean appear unquoted, and strings appear in
        // single quotes.
        return "MyTicket{" +
                "copSeq=" + copSeq +
                ", couSeq=" + couSeq +
                ", paymentSeq=" + paymentSeq +
                ", parkingSeq=" + parkingSeq +
                ", type='" + type + '\'' +
                ", couStatus=" + couStatus +
                ", cmouStatus=" + cmouStatus +
                ", parkingStatus=" + parkingStatus +
                ", parkinglotName='" + parkinglotName + '\'' +
                ", ticketName='" + ticketName + '\'' +
                ", usageStartDate='" + usageStartDate + '\'' +
                ", usageFinishDate='" + usageFinishDate + '\'' +
                ", usageStartDateTime='" + usageStartDateTime + '\'' +
                ", usageFinishDateTime='" + usageFinishDateTime + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", usageStartTime='" + usageStartTime + '\'' +
                ", usageFinishTime='" + usageFinishTime + '\'' +
                ", refundRegDate='" + refundRegDate + '\'' +
                ", refundProcessingDate='" + refundProcessingDate + '\'' +
                ", refundRegistered=" + refundRegistered +
                ", carNum='" + carNum + '\'' +
                ", statusCode='" + statusCode + '\'' +
                '}';
    }
}
