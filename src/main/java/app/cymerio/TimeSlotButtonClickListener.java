/*
 * Handles clicks on a day row's time-slot button. At click time it reads the listener from the
 * holder's adapter and, if one is set, opens the time editor for the stored position on that
 * listener's activity.
 */
package app.cymerio;

import android.view.View;

import com.velmevia.mobile.parkinglot.manage.time.DayScheduleAdapter;
import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity;
import com.velmevia.mobile.parkinglot.manage.time.WeekScheduleActivityListener;

public final class TimeSlotButtonClickListener implements View.OnClickListener {
    public final DayScheduleAdapter.DayViewHolder holder;
    public final int position;

    public TimeSlotButtonClickListener(DayScheduleAdapter.DayViewHolder dayViewHolder, int i) {
        holder = dayViewHolder;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // Reading the listener here rather than at construction means a listener set after binding
        // is still used.
        DayScheduleAdapter.DayScheduleListener listener = holder.getAdapter().listener;
        if (listener != null) {
            CymeRioTimeMainActivity.startTimeEditor(((WeekScheduleActivityListener) listener).activity, position);
        }
    }
}
