/*
 * Summary statuses whose value sets the order used by SummaryItemStatusComparator.
 */
package summary;

public enum SummaryStatus {
    PARKING(1),
    APPLIED(2),
    UNPAID(3);

    public final int value;

    SummaryStatus(int value) {
        this.value = value;
    }
}
