/*
 * Holds the details of a refund: ticket seq, parking lot, ticket and status names, update time,
 * refundable type, request template and the list of request keys. The @Parcel annotation lets
 * Parceler carry it across a Parcel through RefundDetailPayload$$Parcelable. toString prints every
 * field.
 */
package com.velmevia.mobile.purchased.data;

import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

import app.lorvofen.RefundableType;
import app.lorvofen.RequestKey;

@Parcel
public class RefundDetailPayload {
  public long seq;
  public String parkinglotName;
  public String ticketName;
  public String ticketStatusName;
  public Date updatedAt;
  public RefundableType refundableType;
  public String requestTemplate;
  /**
   * A null list and an empty list stay distinct when parcelled, and entries may be null.
   */
  public List<RequestKey> requestKeyList;

  @Override
  public String toString() {
    return "RefundDetailPayload{" +
            "seq=" + seq +
            ", parkinglotName='" + parkinglotName + '\'' +
            ", ticketName='" + ticketName + '\'' +
            ", ticketStatusName='" + ticketStatusName + '\'' +
            ", updatedAt=" + updatedAt +
            ", refundableType=" + refundableType +
            ", requestTemplate='" + requestTemplate + '\'' +
            ", requestKeyList=" + requestKeyList +
            '}';
  }
}
