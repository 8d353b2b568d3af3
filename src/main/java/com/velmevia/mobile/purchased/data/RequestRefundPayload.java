/*
 * Holds the data for a refund request: refundable seq and type, flags for ticket and on-site
 * refunds, request type, template, reason and comment, attached images, entrance status, a key map
 * and the update time. The @Parcel annotation lets Parceler carry it across a Parcel through
 * RequestRefundPayload$$Parcelable.
 */
package com.velmevia.mobile.purchased.data;

import android.os.Parcelable;

import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

import app.lorvofen.EntranceStatus;
import app.lorvofen.RefundImage;
import app.lorvofen.RefundableType;
import app.lorvofen.RequestType;

@Parcel
public class RequestRefundPayload {
  public long refundableSeq;
  public boolean isTicketRefundable;
  public boolean isOnSiteRefundable;
  public RefundableType refundableType;
  public RequestType requestType;
  public String requestTemplate;
  /**
   * Typed only as Parcelable, so its concrete class is recorded in the parcel and rebuilt from
   * that record.
   */
  public Parcelable requestKeyMap;
  public List<RefundImage> requestImages;
  public String requestReason;
  /**
   * A new instance starts as UNKNOWN, but a parcel read assigns this field directly, so a status
   * written as null comes back as null.
   */
  public EntranceStatus entranceStatus = EntranceStatus.UNKNOWN;
  public String comment;
  public Date updatedAt;

  @Override
  public String toString() {
    // The entrance status, comment and update time are left out of this text.
    return "RequestRefundPayload{" +
            "refundableSeq=" + refundableSeq +
            ", isTicketRefundable=" + isTicketRefundable +
            ", isOnSiteRefundable=" + isOnSiteRefundable +
            ", refundableType=" + refundableType +
            ", requestType=" + requestType +
            ", requestTemplate='" + requestTemplate + '\'' +
            ", requestKeyMap=" + requestKeyMap +
            ", requestImages=" + requestImages +
            ", requestReason='" + requestReason + '\'' +
            '}';
  }
}
