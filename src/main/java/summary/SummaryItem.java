/*
 * Plain mutable record for one summary row; all fields are public and unchecked.
 */
package summary;

import java.util.Date;

public final class SummaryItem {

    public String name;
    public String note;
    public int quantity;
    public Date date;
    public long timestamp;
    public long amount;
    public SummaryStatus status;
}
