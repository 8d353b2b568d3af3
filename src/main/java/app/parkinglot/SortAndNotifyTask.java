/*
 * Saves a fetched lot list through the repository and reorders it in place by WidgetDao position
 * when the DAO holds any lots. When notifyOnly is set it also calls
 * ParkinglotWidgetProvider.updateAllWidgets. In every case it then hands the same list to the
 * callback. The list is saved before it is sorted.
 */
package app.parkinglot;

import com.velmevia.mobile.network.impl.parkinglot.ParkingLot;
import com.velmevia.mobile.parkinglot.ParkingLotRepository;

import java.util.Collections;
import java.util.List;

import app.widget.parkinglot.ParkinglotWidgetProvider;

import parking.share.WidgetDao;

public final class SortAndNotifyTask implements Runnable {
    public final ParkingLotRepository owner;
    public final List<ParkingLot> lots;
    public final boolean notifyOnly;
    public final ParkingLotRepository.Callback2 callback;

    public SortAndNotifyTask(
            ParkingLotRepository owner,
            List<ParkingLot> lots,
            boolean notifyOnly,
            ParkingLotRepository.Callback2 callback) {
        this.owner = owner;
        this.lots = lots;
        this.notifyOnly = notifyOnly;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ParkingLotRepository repository = owner;
        repository.saveParkingLots(lots);

        // apply order
        WidgetDao widgetDao = repository.database.getFavoriteDao();
        // When the DAO holds no lots, the comparator is never used and the list keeps its incoming
        // order.
        if (widgetDao.countParkingLots() > 0) {
            Collections.sort(lots, new LotDistanceComparator(widgetDao));
        }

        if (notifyOnly) {
            ParkinglotWidgetProvider.updateAllWidgets(repository.context);
        }

        // The callback receives the sorted list object itself, on whatever thread runs this task.
        callback.onSuccess(lots);
    }
}
