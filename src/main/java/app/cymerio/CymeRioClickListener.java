/*
 * Routes a click to one of two unrelated actions, picked by the action code given at construction,
 * and casts the two payload fields differently for each. Action 0 takes a time-range view holder
 * and a timetable entry and opens the edit menu for that entry. Any other code takes a view and an
 * image view, flips the clicked view's selection, copies it onto the first view and swaps the
 * arrow icon.
 */
package app.cymerio;

import android.view.View;
import android.widget.ImageView;

import app.common.ViewUtils;
import com.velmevia.mobile.R;
import com.velmevia.mobile.parkinglot.manage.time.DayScheduleAdapter;
import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity;
import com.velmevia.mobile.parkinglot.manage.time.WeekScheduleActivityListener;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

public final class CymeRioClickListener implements View.OnClickListener {
    public final Object payloadA;
    public final Object payloadB;
    public final int action;

    public CymeRioClickListener(Object obj, int i, Object obj2) {
        this.action = i;
        this.payloadA = obj;
        this.payloadB = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DayScheduleAdapter.TimeRangeAdapter.TimeRangeViewHolder timeRangeViewHolder = (DayScheduleAdapter.TimeRangeAdapter.TimeRangeViewHolder) this.payloadA;
                TimeTableEntry timeTableEntry = (TimeTableEntry) this.payloadB;
                // The listener is reached through the holder's adapter chain and may be unset, in
                // which case the click does nothing; if it is another listener type, the cast
                // below throws ClassCastException.
                DayScheduleAdapter.DayScheduleListener dayScheduleListener = timeRangeViewHolder.getAdapter().getAdapter().listener;
                if (dayScheduleListener != null) {
                    CymeRioTimeMainActivity.showEditMenu(((WeekScheduleActivityListener) dayScheduleListener).activity, timeTableEntry);
                    return;
                }
                return;
            default:
                View view2 = (View) this.payloadA;
                ImageView imageView = (ImageView) this.payloadB;
                // The state is flipped first and then read again, so the copied state and the icon
                // both follow the new value: selected shows the up icon, unselected the down icon.
                view.setSelected(!view.isSelected());
                ViewUtils.updateSelected(view2, view.isSelected());
                if (view.isSelected()) {
                    imageView.setImageResource(R.drawable.icn_up_12);
                    return;
                } else {
                    imageView.setImageResource(R.drawable.icn_down_12);
                    return;
                }
        }
    }
}
