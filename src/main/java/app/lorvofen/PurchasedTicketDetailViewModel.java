/*
 * A plain mutable record of one purchased ticket's detail, filled field by field by other code and
 * read by the detail screen. It has no logic besides toString. Primitive fields start at 0, 0.0 or
 * false, so an unfilled value cannot be told from a real zero. Object fields start as null.
 */
package app.lorvofen;

import com.velmevia.mobile.data.network.model.ticket.MonthlyInfo;
import com.velmevia.mobile.data.network.model.ticket.Photo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;


/**
 * A flat holder for the ticket detail screen. Every field is public and may be null or zero until
 * filled.
 */
public final class PurchasedTicketDetailViewModel {

    /**
     * Holds the list the ticket belongs to, ACTIVE or HISTORY, and is null until set.
     */
    public TicketListType ticketMode;

    /**
     * The three ids default to 0 when unset.
     */
    public long parkinglotSeq;
    public long seq;
    public long paymentSeq;
    public String paymentType;
    public String parkinglotName;
    public String address;
    public String ticketType;
    public String ticketName;
    public String carNum;
    public int totalPrice;
    /**
     * Both default to 0.0, which is itself a valid coordinate, so an unfilled pair is not
     * obviously empty.
     */
    public double latitude;
    public double longitude;
    /**
     * The three refund and cancel flags are false until set.
     */
    public boolean isCancelable;
    public boolean isTicketRefundable;
    public boolean isOnSiteRefundable;
    /**
     * These lists are not initialised here, unlike in RequestRefundViewModel, so they may be null.
     */
    public ArrayList<RefundItemViewModel> refundVmList;
    public String refundRequestTemplate;
    public ArrayList<RequestKey> refundRequestKeyList;
    public boolean needConfirm;
    public EntranceStatus entranceStatus;
    /**
     * When the record is printed, the dates go through Date.toString, which uses the JVM's default
     * time zone.
     */
    public Date paymentTime;
    public Date enterTime;
    /**
     * photos may be null as well as empty.
     */
    public List<Photo> photos;

    /**
     * ticketStatus is declared as a raw Enum, so any enum type fits here. Check its concrete type
     * before casting.
     */
    public Enum ticketStatus;
    /**
     * Set to one of the five NoticeType values that picks the usage notice, or null if never set.
     */
    public NoticeType noticeType;

    /**
     * The usage values are kept as strings, so no date parsing happens in this class.
     */
    public String usageDate;
    public String usageTime;
    public String usageGuide;

    public String notice;
    public String caution;

    public Date endTime;

    /**
     * isExtendable, isExtended and extendableMinute are separate fields, and nothing here keeps
     * them consistent with each other.
     */
    public boolean isExtendable;
    public boolean isExtended;
    public int extendableMinute;

    public String usageTypeGuide;
    public String predictTime;
    /**
     * couponTypeSeq defaults to 0 and monthlyInfo to null when unset.
     */
    public long couponTypeSeq;
    public MonthlyInfo monthlyInfo;

    /**
     * The text starts with "TicketDetailViewModel", not this class name. updatedAt and isRefreshed
     * are printed as fixed null and false, since this class has no such fields.
     */
    @Override
    public String toString() {

        // String fields print wrapped in single quotes, and so do paymentTime and enterTime. A
        // null prints as null, for example carNum='null'. The order differs from the declarations
        // in places: usageTypeGuide comes before isExtendable, and endTime comes after
        // extendableMinute.
        return "TicketDetailViewModel{" +
                "ticketMode=" +
                ticketMode +
                ", parkinglotSeq=" +
                parkinglotSeq +
                ", seq=" +
                seq +
                ", paymentSeq=" +
                paymentSeq +
                ", paymentType='" +
                paymentType +
                '\'' +
                ", parkinglotName='" +
                parkinglotName +
                '\'' +
                ", address='" +
                address +
                '\'' +
                ", ticketType='" +
                ticketType +
                '\'' +
                ", ticketName='" +
                ticketName +
                '\'' +
                ", carNum='" +
                carNum +
                '\'' +
                ", totalPrice=" +
                totalPrice +
                ", latitude=" +
                latitude +
                ", longitude=" +
                longitude +
                ", isCancelable=" +
                isCancelable +
                ", isTicketRefundable=" +
                isTicketRefundable +
                ", isOnSiteRefundable=" +
                isOnSiteRefundable +
                ", refundVmList=" +
                refundVmList +
                ", refundRequestTemplate='" +
                refundRequestTemplate +
                '\'' +
                ", refundRequestKeyList=" +
                refundRequestKeyList +
                ", needConfirm=" +
                needConfirm +
                ", entranceStatus=" +
                entranceStatus +
                ", paymentTime='" +
                paymentTime +
                '\'' +
                ", enterTime='" +
                enterTime +
                '\'' +
                ", photos=" +
                photos +
                ", ticketStatus=" +
                ticketStatus +
                ", noticeType=" +
                noticeType +
                ", usageDate='" +
                usageDate +
                '\'' +
                ", usageTime='" +
                usageTime +
                '\'' +
                ", usageGuide='" +
                usageGuide +
                '\'' +
                ", notice='" +
                notice +
                '\'' +
                ", caution='" +
                caution +
                '\'' +
                ", usageTypeGuide='" +
                usageTypeGuide +
                '\'' +
                ", isExtendable=" +
                isExtendable +
                ", extendableMinute=" +
                extendableMinute +
                ", endTime=" +
                endTime +
                ", isExtended=" +
                isExtended +
                ", couponTypeSeq=" +
                couponTypeSeq +
                ", predictTime='" +
                predictTime +
                '\'' +
                ", monthlyInfo=" +
                monthlyInfo +
                ", updatedAt=" +
                null +
                ", isRefreshed=" +
                false +
                '}';
    }
}
