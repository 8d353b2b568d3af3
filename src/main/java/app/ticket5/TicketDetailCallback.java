/*
 * Builds the purchased-ticket detail view model from a ticket detail response and hands it to the
 * callback, or reports an error when the response is null. Ticket data fills the price, refund and
 * request fields. Then either the share block or the partner block decides the notice type, and
 * partner flags decide the entrance status. Lot data is copied separately, so either the ticket or
 * the parkinglot may be absent. The ticket mode is always ACTIVE for this callback.
 */
package app.ticket5;

import android.text.TextUtils;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.ticket.MonthlyInfo;
import com.velmevia.mobile.data.network.model.ticket.MyTicketDetail;
import com.velmevia.mobile.data.network.model.ticket.Partner;
import com.velmevia.mobile.data.network.model.ticket.Share;
import com.velmevia.mobile.data.network.model.ticket.TicketRefund;
import com.velmevia.mobile.data.network.protocol.Error;

import refund.ui.RefundRequestCompleteCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.base.ResultCallback;
import app.lorvofen.EntranceStatus;
import app.lorvofen.LorvoFenStatus;
import app.lorvofen.RefundItemViewModel;
import app.lorvofen.RequestKey;
import app.lorvofen.RequestType;
import app.lorvofen.PurchasedTicketDetailViewModel;
import app.lorvofen.TicketListType;
import app.util.AppUtils;
import app.lorvofen.NoticeType;
import codes.CodeTables;

public final class TicketDetailCallback extends ApiCallbackV2<MyTicketDetail> {

    /**
     * Fixed to ACTIVE by the only constructor and copied into every view model as ticketMode.
     */
    public final TicketListType status;
    public final ResultCallback callback;

    public TicketDetailCallback(final RefundRequestCompleteCallback callback) {
        this.status = TicketListType.ACTIVE;
        this.callback = callback;
    }

    @Override
    public void onComplete(final MyTicketDetail result, final Error error) {
        final MyTicketDetail myTicketDetail2 = result;
        final ResultCallback callback = this.callback;
        if (myTicketDetail2 != null) {
            final PurchasedTicketDetailViewModel ticketDetailViewModel2 = new PurchasedTicketDetailViewModel();
            // Set before the partner branch, which reads ticketMode to skip the entrance status
            // for history tickets.
            ticketDetailViewModel2.ticketMode = this.status;
            // Without a ticket, the model keeps only ticketMode and any lot fields.
            if (myTicketDetail2.ticket != null) {
                ticketDetailViewModel2.seq = myTicketDetail2.ticket.seq;
                ticketDetailViewModel2.paymentSeq = myTicketDetail2.ticket.paymentSeq;
                ticketDetailViewModel2.ticketType = myTicketDetail2.ticket.type;
                ticketDetailViewModel2.ticketName = myTicketDetail2.ticket.ticketName;
                ticketDetailViewModel2.carNum = myTicketDetail2.ticket.carNum;
                ticketDetailViewModel2.totalPrice = myTicketDetail2.ticket.totalPrice;
                ticketDetailViewModel2.isCancelable = myTicketDetail2.ticket.isCancelable;
                ticketDetailViewModel2.isTicketRefundable = myTicketDetail2.ticket.isTicketRefundable;
                ticketDetailViewModel2.isOnSiteRefundable = myTicketDetail2.ticket.isOnSiteRefundable;
                if (myTicketDetail2.ticket.refunds != null) {
                    // Refunds are sorted in place before mapping, so the view list follows that
                    // order.
                    // Newest refund request first (as RequestTimeComparator orders the refund
                    // detail rows); null entries and entries without a date go last.
                    Collections.sort(myTicketDetail2.ticket.refunds, (r1, r2) -> {
                        // Comparing d2 to d1 reverses the natural date order. With refunds dated
                        // day 1 and day 3, the day 3 refund compares lower and comes first. A null
                        // date set against a dated refund returns 1, which places it after.
                        final Date d1 = r1 == null ? null : r1.createdAt, d2 = r2 == null ? null : r2.createdAt;
                        return d1 == null ? (d2 == null ? 0 : 1) : d2 == null ? -1 : d2.compareTo(d1);
                    });
                    ticketDetailViewModel2.refundVmList = new ArrayList<RefundItemViewModel>();
                    for (final TicketRefund ticketRefund : myTicketDetail2.ticket.refunds) {
                        // Null refund entries survive the sort but are dropped here, so
                        // refundVmList can be shorter than refunds.
                        if (ticketRefund != null) {
                            final RefundItemViewModel refundItemViewModel = new RefundItemViewModel();
                            refundItemViewModel.requestSeq = ticketRefund.requestSeq;
                            refundItemViewModel.requestStatus = CodeTables.requestStatusOf(ticketRefund.requestStatus);
                            refundItemViewModel.requestType = RequestType.fromCode(ticketRefund.requestType);
                            refundItemViewModel.createdAt = ticketRefund.createdAt;
                            refundItemViewModel.refundedAt = ticketRefund.refundedAt;
                            ticketDetailViewModel2.refundVmList.add(refundItemViewModel);
                        }
                    }
                }
                ticketDetailViewModel2.refundRequestTemplate = myTicketDetail2.ticket.refundRequestTemplate;
                // A null key list leaves refundRequestKeyList null, while an empty one gives an
                // empty list; keys keep their response order.
                if (myTicketDetail2.ticket.refundRequestTemplateKeys != null) {
                    ticketDetailViewModel2.refundRequestKeyList = new ArrayList<RequestKey>();
                    for (final String s : myTicketDetail2.ticket.refundRequestTemplateKeys) {
                        final RequestKey fromKey = RequestKey.fromKey(s);
                        ticketDetailViewModel2.refundRequestKeyList.add(fromKey);
                    }
                }
                ticketDetailViewModel2.photos = myTicketDetail2.ticket.photos;
                // An unknown status name gives a null ticketStatus, which also blocks the entrance
                // status checks below.
                final LorvoFenStatus ticketStatus = AppUtils.findEnumByName(myTicketDetail2.ticket.status);
                ticketDetailViewModel2.ticketStatus = (Enum) ticketStatus;
                ticketDetailViewModel2.paymentType = myTicketDetail2.ticket.paymentType;
                // UNKNOWN is the default. It stays for shared tickets, tickets without a partner,
                // monthly passes, history mode, tickets not in use, and web discount tickets that
                // are neither applied nor pay-after.
                ticketDetailViewModel2.entranceStatus = EntranceStatus.UNKNOWN;
                Share share;
                // A share block takes precedence: when it is present, the partner block is ignored
                // entirely and the notice type comes from the share's detail type.
                if ((share = myTicketDetail2.ticket.share) == null) {
                    final Partner partner = myTicketDetail2.ticket.partner;
                    NoticeType noticeType = NoticeType.COMMON;
                    if (partner != null) {
                        final MonthlyInfo monthlyInfo = partner.monthlyInfo;
                        // Monthly info switches the notice to MONTHLY and is kept for display;
                        // otherwise the notice stays COMMON.
                        if (monthlyInfo != null) {
                            ticketDetailViewModel2.noticeType = NoticeType.MONTHLY;
                            ticketDetailViewModel2.monthlyInfo = monthlyInfo;
                        } else {
                            ticketDetailViewModel2.noticeType = noticeType;
                        }
                        // Partner timing and coupon fields are copied whether or not the ticket is
                        // monthly.
                        ticketDetailViewModel2.couponTypeSeq = partner.couponTypeSeq;
                        ticketDetailViewModel2.predictTime = partner.predictTime;
                        ticketDetailViewModel2.needConfirm = partner.isNeedConfirm;
                        ticketDetailViewModel2.enterTime = partner.enterTime;
                        ticketDetailViewModel2.paymentTime = partner.paymentTime;
                        // monthlyInfo was set above only from this partner, so this test means the
                        // partner has no monthly info.
                        if (ticketDetailViewModel2.monthlyInfo == null) {
                            if (ticketDetailViewModel2.ticketMode != TicketListType.HISTORY) {
                                if (ticketStatus != null) {
                                    if (ticketStatus.isInUse()) {
                                        // For a non-monthly ticket in use, a web discount ticket
                                        // already applied gives SUCCESS, and one not applied but
                                        // payable after entry gives PAY_AFTER. Any other ticket
                                        // gives DISABLED. For example, isWebDiscountTicket false
                                        // gives DISABLED whatever the other two flags are.
                                        if (myTicketDetail2.ticket.partner.isWebDiscountTicket) {
                                            if (myTicketDetail2.ticket.partner.isTicketApplied) {
                                                ticketDetailViewModel2.entranceStatus = EntranceStatus.SUCCESS;
                                            } else if (myTicketDetail2.ticket.partner.isPayAfterEntered) {
                                                ticketDetailViewModel2.entranceStatus = EntranceStatus.PAY_AFTER;
                                            }
                                        } else {
                                            ticketDetailViewModel2.entranceStatus = EntranceStatus.DISABLED;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Without a share or a partner, the notice type is COMMON and the partner
                        // fields keep their defaults.
                        ticketDetailViewModel2.noticeType = noticeType;
                    }
                } else {
                    final String detailType = share.detailType;
                    NoticeType noticeType2;
                    // TextUtils.equals accepts null, so a missing detail type falls to the last
                    // branch; PRIVATE and any unlisted type both give SHARE_COMMON.
                    if (TextUtils.equals(detailType, "PRIVATE")) {
                        noticeType2 = NoticeType.SHARE_COMMON;
                    } else if (TextUtils.equals(detailType, "RESIDENT_UNIT")) {
                        noticeType2 = NoticeType.SHARE_UNIT;
                    } else if (TextUtils.equals(detailType, "RESIDENT_SECTION")) {
                        noticeType2 = NoticeType.SHARE_SECTION;
                    } else {
                        noticeType2 = NoticeType.SHARE_COMMON;
                    }
                    ticketDetailViewModel2.noticeType = noticeType2;
                    // Extension fields come only from the share block; for partner tickets they
                    // keep their defaults.
                    ticketDetailViewModel2.usageTypeGuide = share.usageTypeGuide;
                    ticketDetailViewModel2.isExtendable = share.isExtendable;
                    ticketDetailViewModel2.isExtended = share.isExtend;
                    ticketDetailViewModel2.extendableMinute = share.extendableMinute;
                    ticketDetailViewModel2.endTime = share.endTime;
                }
                // Usage and notice text are copied for every ticket, whichever of the branches
                // above ran.
                ticketDetailViewModel2.usageDate = myTicketDetail2.ticket.usageDate;
                ticketDetailViewModel2.usageTime = myTicketDetail2.ticket.usageTime;
                ticketDetailViewModel2.usageGuide = myTicketDetail2.ticket.usageGuide;
                ticketDetailViewModel2.notice = myTicketDetail2.ticket.notice;
                // The response's second notice field becomes the caution text.
                ticketDetailViewModel2.caution = myTicketDetail2.ticket.notice2;
            }
            // Lot fields are filled independently of the ticket block, so a response with only a
            // lot still yields a model.
            if (myTicketDetail2.parkinglot != null) {
                ticketDetailViewModel2.parkinglotSeq = myTicketDetail2.parkinglot.seq;
                ticketDetailViewModel2.parkinglotName = myTicketDetail2.parkinglot.name;
                ticketDetailViewModel2.address = myTicketDetail2.parkinglot.address;
                ticketDetailViewModel2.latitude = myTicketDetail2.parkinglot.latitude;
                ticketDetailViewModel2.longitude = myTicketDetail2.parkinglot.longitude;
            }
            callback.onSuccess(ticketDetailViewModel2);
            return;
        }
        // Follows the same fallback rule as RefundDetailCallback: the error's messageOr with the
        // fixed failure text as the default, or that text alone when error is null.
        final String messageOr = (error != null) ? error.messageOr("\ub370\uc774\ud130 \uc870\ud68c\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.") : "\ub370\uc774\ud130 \uc870\ud68c\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.";
        callback.onError(messageOr);
    }
}
