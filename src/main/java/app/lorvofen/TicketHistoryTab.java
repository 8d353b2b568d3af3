/*
 * Two history tabs, each with a title string. fromOrdinal turns a stored index back into a tab:
 * fromOrdinal(1) gives AUTO_PAY, and any out-of-range value such as 5 or -1 gives TICKET.
 */
package app.lorvofen;

import com.velmevia.mobile.R;

public enum TicketHistoryTab {
    TICKET(R.string.purchased_ticket_list_history_ticket_title), AUTO_PAY(R.string.purchased_ticket_list_history_auto_pay_title);

    public final int titleRes;

    TicketHistoryTab(int titleRes) {
        this.titleRes = titleRes;
    }

    public static TicketHistoryTab fromOrdinal(int ordinal) {
        for (TicketHistoryTab tab : values()) {
            if (tab.ordinal() == ordinal)
                return tab;
        }
        return TICKET;
    }
}
