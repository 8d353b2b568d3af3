package app.lorvofen;

import com.velmevia.mobile.data.network.model.ticket.TicketRefund;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders refunds newest first. A raw Comparator: any element that is not a TicketRefund throws
 * ClassCastException.
 */
public final class RefundCreatedAtComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        final TicketRefund r1 = (TicketRefund) o1;
        final TicketRefund r2 = (TicketRefund) o2;
        final Date date1 = r1.createdAt;
        final Date date2 = r2.createdAt;

        // A null date sorts after every dated refund; two null dates count as equal.
        if (null == date1) return null == date2 ? 0 : 1;
        if (null == date2) return -1;

        return date2.compareTo(date1);
    }
}
