/*
 * Per-share widget entry with a fixed shareSeq. Its visibility flag starts true, and its position
 * starts at Integer.MIN_VALUE until assigned.
 */
package zf;

public final class WidgetParkingLot {
    public final Long shareSeq;
    public Boolean isVisible;
    public int position;

    public WidgetParkingLot(Long shareSeq) {
        this.shareSeq = shareSeq;
        this.isVisible = true;
        this.position = Integer.MIN_VALUE;
    }

    @Override
    public String toString() {
        return "WidgetParkingLot{" +
                "shareSeq=" + shareSeq +
                ", isVisible=" + isVisible +
                ", position=" + position +
                '}';
    }
}
