/*
 * Holds one page of settlement rows with its offset, limit and total, the period start and end
 * dates, and the total amount. items starts empty and the caller fills it; toString prints every
 * field.
 */
package app.settlement;

import java.util.ArrayList;
import java.util.Date;

public final class SettlementListViewModel {
    public Date endDate;
    public int limit;
    public int offset;
    public Date startDate;
    public int total;
    public int totalAmount;
    public final ArrayList<SettlementItemViewModel> items = new ArrayList<>();

    @Override
    public String toString() {
        return "SettlementListViewModel{items=" + this.items + ", offset=" + this.offset + ", total=" + this.total + ", limit=" + this.limit + ", totalAmount=" + this.totalAmount + ", startDate=" + this.startDate + ", endDate=" + this.endDate + '}';
    }
}
