/*
 * Orders label/value pairs by the index of their ExportColumn in ascending order. Equal indexes
 * compare as equal. A raw Comparator is used, so any element that is not such a Pair throws
 * ClassCastException.
 */
package refund.ui;

import android.util.Pair;

import java.util.Comparator;

import app.lorvofen.ExportColumn;

public final class RefundItemComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        @SuppressWarnings("unchecked")
        final Pair<ExportColumn, String> p1 = (Pair<ExportColumn, String>) first;
        @SuppressWarnings("unchecked")
        final Pair<ExportColumn, String> p2 = (Pair<ExportColumn, String>) second;
        // Integer.compare avoids the overflow risk of subtracting the two indexes.
        return Integer.compare(p1.first.index, p2.first.index);
    }
}
