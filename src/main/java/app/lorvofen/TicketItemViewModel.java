/*
 * Display model of a purchased ticket with its refund requests. Builder collects raw values,
 * including a list of network TicketRefund records. build() copies them into a fresh instance and
 * turns each refund into a RefundItemViewModel whose status and type come from code lookups.
 * findPrimaryRefund then picks the first refund that is not on-site-paid. The model's lists are
 * final and filled by copying, so later changes to the builder's lists do not reach a built model.
 */
package app.lorvofen;

import com.velmevia.mobile.data.network.model.ticket.TicketRefund;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import codes.CodeTables;
import app.util.AppHelpers;

public final class TicketItemViewModel {

    public int type;
    public long seq;
    public long paymentSeq;
    public String parkinglotName;
    public String carNum;
    public String ticketName;
    public LorvoFenStatus ticketStatus;
    public String usageDate;
    public int totalPrice;
    public String requestTemplate;
    public final ArrayList<RequestKey> requestKeyList = new ArrayList<>();
    public final ArrayList<RefundItemViewModel> refunds = new ArrayList<>();
    public Date updatedAt;

    /**
     * Hashes a label made of the status name and seq, so only those two fields matter. A null
     * status becomes UNKNOWN, so seq 42 gives the label UNKNOWN_42. Items with the same status and
     * seq always share a hash.
     */
    @Override
    public int hashCode() {

        final String status = null != ticketStatus ? ticketStatus.getName() : "UNKNOWN";

        final String labelStatus = String.format(Locale.getDefault(), "%s_%d", status, seq);
        return Arrays.hashCode(labelStatus.toCharArray());
    }

    @Override
    public String toString() {
        return "TicketItemViewModel{" +
                "type=" + AppHelpers.payTypeLabel(type) +
                ", seq=" + seq +
                ", paymentSeq=" + paymentSeq +
                ", parkinglotName='" + parkinglotName + '\'' +
                ", carNum='" + carNum + '\'' +
                ", ticketName='" + ticketName + '\'' +
                ", ticketStatus=" + ticketStatus +
                ", usageDate='" + usageDate + '\'' +
                ", totalPrice=" + totalPrice +
                ", requestTemplate='" + requestTemplate + '\'' +
                ", requestKeyList=" + requestKeyList +
                ", refunds=" + refunds +
                ", updatedAt=" + updatedAt +
                '}';
    }

    /**
     * Returns the first refund in list order whose type is not ON_SITE_PAID. A refund with an
     * unknown type code has a null type and so counts as primary. Returns null when the list is
     * empty or holds only on-site-paid refunds.
     */
    public RefundItemViewModel findPrimaryRefund() {

        for (RefundItemViewModel viewModel : refunds) {

            if (viewModel.requestType != RequestType.ON_SITE_PAID) {
                return viewModel;
            }
        }

        return null;
    }

    public static final class Builder {

        public int type;
        public long seq;
        public long paymentSeq;
        public String parkinglotName;
        public String carNum;
        public String ticketName;
        public LorvoFenStatus ticketStatus;
        public String usageDate;
        public int totalPrice;
        public Date updatedAt;
        public String requestTemplate;
        public ArrayList<RequestKey> requestKeyList;
        public List<TicketRefund> refundRequests;

        /**
         * Each call creates a new model, so one builder can be reused; null lists on the builder
         * leave the model's lists empty.
         */
        public TicketItemViewModel build() {

            final TicketItemViewModel viewModel = new TicketItemViewModel();

            viewModel.type = type;
            viewModel.seq = seq;
            viewModel.paymentSeq = paymentSeq;
            viewModel.parkinglotName = parkinglotName;
            viewModel.carNum = carNum;
            viewModel.ticketName = ticketName;
            viewModel.ticketStatus = ticketStatus;
            viewModel.usageDate = usageDate;
            viewModel.totalPrice = totalPrice;
            viewModel.requestTemplate = requestTemplate;

            if (null != requestKeyList) {
                viewModel.requestKeyList.addAll(requestKeyList);
            }

            if (null != refundRequests) {
                for (TicketRefund refund : refundRequests) {

                    // Null entries are skipped, so they never become empty view models.
                    if (null == refund) continue;
                    final RefundItemViewModel vm = new RefundItemViewModel();

                    vm.requestSeq = refund.requestSeq;
                    vm.requestStatus = CodeTables.requestStatusOf(refund.requestStatus);
                    // fromCode returns null for an unrecognized code, which findPrimaryRefund then
                    // treats as not on-site-paid.
                    vm.requestType = RequestType.fromCode(refund.requestType);
                    vm.createdAt = refund.createdAt;
                    vm.refundedAt = refund.refundedAt;

                    viewModel.refunds.add(vm);
                }
            }

            viewModel.updatedAt = updatedAt;

            return viewModel;
        }
    }
}
