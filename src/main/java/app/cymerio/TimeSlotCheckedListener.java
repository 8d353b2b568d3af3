/*
 * Reports a day row's new checked state, together with the position stored at construction, to the
 * activity's updateShareStatus. The activity is reached through the listener set on the holder's
 * adapter, and with no listener the change is dropped.
 */
package app.cymerio;

import android.widget.CompoundButton;

import com.velmevia.mobile.parkinglot.manage.time.DayScheduleAdapter;
import com.velmevia.mobile.parkinglot.manage.time.WeekScheduleActivityListener;

public final class TimeSlotCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final DayScheduleAdapter.DayViewHolder holder;
    public final int position;

    public TimeSlotCheckedListener(DayScheduleAdapter.DayViewHolder dayViewHolder, int i) {
        holder = dayViewHolder;
        position = i;
    }

    @Override public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DayScheduleAdapter.DayScheduleListener listener = holder.getAdapter().listener;
        if (listener != null) {
            WeekScheduleActivityListener weekScheduleActivityListener = (WeekScheduleActivityListener) listener;
            weekScheduleActivityListener.activity.updateShareStatus(position, z);
        }
    }
}
