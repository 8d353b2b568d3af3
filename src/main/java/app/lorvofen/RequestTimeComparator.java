package app.lorvofen;

import java.util.Comparator;
import java.util.Date;

// Newest request first; items without a date compare as equal
public final class RequestTimeComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        RefundDetailItemViewModel model1 = (RefundDetailItemViewModel) obj1;
        RefundDetailItemViewModel model2 = (RefundDetailItemViewModel) obj2;
        Date date1 = model1.createdAt;
        Date date2 = model2.createdAt;
        // Returning 0 when either date is null breaks transitivity, so a sort with mixed nulls may
        // give an order that is not stable.
        if (date1 != null && date2 != null) {
            return date2.compareTo(date1);
        }
        return 0;
    }
}
