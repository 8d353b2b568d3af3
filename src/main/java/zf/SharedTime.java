/*
 * Mutable record of one time window tied to a share by shareSeq, holding a day, start and end time
 * strings and a status. Both id fields start at Long.MIN_VALUE rather than null.
 */
package zf;

public final class SharedTime {
    public Long sharedTimeSeq;
    public Integer day;
    public String startTime;
    public String endTime;
    public Integer status;
    public Long shareSeq;

    public SharedTime() {
        sharedTimeSeq = Long.MIN_VALUE;
        shareSeq = Long.MIN_VALUE;
    }

    @Override
    public String toString() {
        return "SharedTimes{" +
                "sharedTimeSeq=" + sharedTimeSeq +
                ", day=" + day +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", status=" + status +
                ", shareSeq=" + shareSeq +
                '}';
    }
}
