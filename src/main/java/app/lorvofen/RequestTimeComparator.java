package app.lorvofen;

import java.util.Comparator;
import java.util.Date;

// Newest request first; items without a date sort last and compare as equal to each other
public final class RequestTimeComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        RefundDetailItemViewModel model1 = (RefundDetailItemViewModel) obj1;
        RefundDetailItemViewModel model2 = (RefundDetailItemViewModel) obj2;
        Date date1 = model1.createdAt;
        Date date2 = model2.createdAt;
        // Items without a date sort after dated ones so that the ordering stays consistent.
        if (date1 != null && date2 != null) {
            return date2.compareTo(date1);
        }
        if (date1 == null && date2 == null) {
            return 0;
        }
        return date1 == null ? 1 : -1;
    }
}
