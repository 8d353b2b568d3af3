/*
 * Passes timetable view events to the main time activity. A column tap opens the time editor for
 * that column index, an added slot is stored and the empty view refreshed, an edit tap opens the
 * edit menu, and a deletion removes the slot from the view. Taps and edits are ignored while the
 * activity is in its empty state.
 */
package app.cymerio;

import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableView;

public final class CymeRioTimeMainTimeTableListener implements TimeTableView.Listener {
    public final CymeRioTimeMainActivity activity;

    public CymeRioTimeMainTimeTableListener(CymeRioTimeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onColumnTapped(int i) {
        if (!activity.isEmptyState) {
            CymeRioTimeMainActivity.startTimeEditor(activity, i);
        }
    }

    @Override
    public final void onSlotAdded(TimeTableEntry timeTableEntry) {
        activity.addSlot(timeTableEntry);
        activity.updateEmptyView();
    }

    @Override
    public final void onSlotEdited(TimeTableEntry timeTableEntry) {
        if (!activity.isEmptyState) {
            CymeRioTimeMainActivity.showEditMenu(activity, timeTableEntry);
        }
    }

    @Override
    public final void onSlotDeleted(TimeTableEntry timeTableEntry) {
        // Only entries in EDIT state leave pendingEntries and refresh the empty view; every
        // deleted entry is removed from the view.
        if (timeTableEntry.state == TimeTableEntry.SlotState.EDIT) {
            activity.pendingEntries.remove(timeTableEntry);
            activity.updateEmptyView();
        }
        activity.timeTableView.removeSlot(timeTableEntry);
    }
}
