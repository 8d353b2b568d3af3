/*
 * Holds the summary items and returns new lists filtered by status. filterByStatus compares
 * statuses by identity and skips null items, so passing null returns the items whose status is
 * null.
 */
package summary;

import java.util.ArrayList;

public final class SummaryViewModel {

    public final ArrayList<SummaryItem> items = new ArrayList<>();

    public ArrayList<SummaryItem> filterByStatus(SummaryStatus status) {
        ArrayList<SummaryItem> result = new ArrayList<>();
        for (SummaryItem item : items) {
            if (item != null && item.status == status) {
                result.add(item);
            }
        }
        return result;
    }

    @Override public String toString() {
        return "SummaryViewModel{"
            + "items=" + items
            + '}';
    }
}
