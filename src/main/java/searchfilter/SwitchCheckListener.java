/*
 * Routes a checked-state change to one of three targets chosen by kind. Kind 0 is the search
 * filter controller's monthly switch, kind 1 is a CymeRioTimeMainActivity share switch, and any
 * other kind is a ShareDayEditDialog. Each branch casts target to the type its kind expects, so
 * the kind and target passed at construction must match.
 */
package searchfilter;

import android.widget.CompoundButton;

import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity;
import com.velmevia.mobile.parkinglot.manage.time.ShareDayEditDialog;
import com.velmevia.mobile.parkinglot.manage.time.ShareEditMenuListener;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

import app.poi.filter.PoiFilterAdapter;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public SwitchCheckListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                SearchFilterController controller = (SearchFilterController) this.target;
                PoiFilterAdapter poiAdapter = controller.poiAdapter;
                // Mirrors the checked state into excludeVisible and redraws only on a change, then
                // marks the monthly title selected to match.
                if (poiAdapter.excludeVisible != isChecked) {
                    poiAdapter.excludeVisible = isChecked;
                    poiAdapter.notifyDataSetChanged();
                }
                controller.monthlyTitle.setSelected(isChecked);
                return;
            case 1:
                CymeRioTimeMainActivity activity = (CymeRioTimeMainActivity) this.target;
                activity.pendingShareChange = true;
                // Integer.MIN_VALUE is passed in place of a day, as the dialog branch below also
                // does for week-type edits and missing entries.
                activity.updateShareStatus(Integer.MIN_VALUE, isChecked);
                return;
            default:
                ShareDayEditDialog dialog = (ShareDayEditDialog) this.target;
                ShareDayEditDialog.ShareEditListener listener = dialog.listener;
                // Without a listener the change is ignored; otherwise the listener is cast to
                // ShareEditMenuListener.
                if (listener == null) {
                    return;
                }
                if (dialog.isWeekType) {
                    ShareEditMenuListener menuListener = (ShareEditMenuListener) listener;
                    menuListener.activity.updateShareStatus(Integer.MIN_VALUE, isChecked);
                    return;
                }
                TimeTableEntry entry = dialog.schedule;
                ShareEditMenuListener menuListener2 = (ShareEditMenuListener) listener;
                CymeRioTimeMainActivity activity2 = menuListener2.activity;
                // A missing schedule entry falls back to Integer.MIN_VALUE; otherwise the entry's
                // day is passed.
                int userSeq = entry != null ? entry.day : Integer.MIN_VALUE;
                activity2.updateShareStatus(userSeq, isChecked);
                return;
        }
    }
}
