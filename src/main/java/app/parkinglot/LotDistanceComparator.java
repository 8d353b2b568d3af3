/*
 * Orders parking lots by the position WidgetDao stores for each lot's share sequence, with lower
 * positions first. Lots with equal positions fall back to descending share sequence: positions 2
 * and 2 with sequences 7 and 9 put 9 first.
 */
package app.parkinglot;

import com.velmevia.mobile.network.impl.parkinglot.ParkingLot;

import java.util.Comparator;

import parking.share.WidgetDao;

public final class LotDistanceComparator implements Comparator {
    public final WidgetDao ranker;

    public LotDistanceComparator(WidgetDao widgetDao) {
        ranker = widgetDao;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ParkingLot lot1 = (ParkingLot) o1;
        ParkingLot lot2 = (ParkingLot) o2;

        Long shareSeq1 = lot1.getShareSeq();

        int rank1 = ranker.findByShareSeq(shareSeq1).position;
        int rank2 = ranker.findByShareSeq(lot2.getShareSeq()).position;

        if (rank1 == rank2) {
            // The arguments are swapped here, which makes the tie-break descending.
            return Long.compare(lot2.getShareSeq(), lot1.getShareSeq());
        } else {
            return Integer.compare(rank1, rank2);
        }
    }
}
