/*
 * Orders summary items by status value ascending; both items need a non-null status.
 */
package summary;

import java.util.Comparator;

public final class SummaryItemStatusComparator implements Comparator<SummaryItem> {

    @Override public int compare(SummaryItem o1, SummaryItem o2) {
        return Integer.compare(o1.status.value, o2.status.value);
    }
}
