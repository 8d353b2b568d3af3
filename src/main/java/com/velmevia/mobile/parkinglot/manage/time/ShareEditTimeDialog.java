/*
 * Full-screen dialog that lists the dialog's schedules grouped by weekday. The outer
 * DayGroupAdapter always has seven rows. Each row filters the schedules down to its own day and
 * either collapses or shows the day title with a nested TimeSlotAdapter of start and end times.
 * Tapping a time reports that entry to the listener and closes the dialog; the OK button closes it
 * without reporting anything.
 */
package com.velmevia.mobile.parkinglot.manage.time;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

import java.util.ArrayList;

import app.util2.DateFormatUtil;
import app.cymerio.ClickDispatcher;
import timeslot.TimeOfDay;

/**
 * 요일별 공유 일자 편집 다이얼로그
 */
public class ShareEditTimeDialog extends app.base.BaseDialogFragment {

    public static final int NO_FLAGS = 0;

    public interface ShareEditTimeListener {
        void onTimeSelected(TimeTableEntry entry);
    }

    public ShareEditTimeListener listener;

    public final ArrayList<TimeTableEntry> schedules = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.AppFullscreenTransparentDialog);
        // Back presses and outside touches do not close the dialog, so only the buttons or a time
        // tap dismiss it.
        setCancelable(false);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            final ArrayList<TimeTableEntry> timeSchedules = arguments.getParcelableArrayList("schedules");
            if (timeSchedules != null) {
                this.schedules.addAll(timeSchedules);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_reg_share_edit_time, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RecyclerView shareEditTimeListView = view.findViewById(R.id.rv_dialog_reg_share_edit_time);
        // The adapter reads the schedules field at bind time, so the rows reflect the list as
        // loaded in onCreate.
        final DayGroupAdapter adapter = new DayGroupAdapter();
        shareEditTimeListView.setAdapter(adapter);

        view.findViewById(R.id.btn_share_edit_time_cancel).setOnClickListener(new ClickDispatcher(1, this));
        // Dismisses without calling the listener, so no entry is selected this way.
        view.findViewById(R.id.btn_share_edit_time_ok).setOnClickListener(v -> dismiss());
    }

    public final class DayGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemCount() {
            // Always seven rows, one per column. Days with no schedules stay as rows but collapse
            // their views.
            return 7;
        }

        @Override
        public final long getItemId(int position) {
            // Each row's id is its day value rather than its position.
            return TimeTableEntry.columnToDay(position);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reg_share_edit_time, parent, false);
            return new DayGroupViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DayGroupViewHolder groupViewHolder = (DayGroupViewHolder) holder;

            final int day = TimeTableEntry.columnToDay(position);

            // Scans every schedule on each bind and keeps the original order within the day.
            final ArrayList<TimeTableEntry> dayOfWeekSchedules = new ArrayList<>();
            for (TimeTableEntry slot : schedules) {
                if (slot.day == day) {
                    dayOfWeekSchedules.add(slot);
                }
            }

            // Every branch sets all three visibilities, because a reused holder can arrive in
            // either state from an earlier bind.
            if (dayOfWeekSchedules.isEmpty()) {
                groupViewHolder.title.setVisibility(View.GONE);
                groupViewHolder.timeList.setVisibility(View.GONE);
                groupViewHolder.divider.setVisibility(View.GONE);
            } else {
                groupViewHolder.title.setVisibility(View.VISIBLE);
                groupViewHolder.timeList.setVisibility(View.VISIBLE);
                groupViewHolder.divider.setVisibility(View.VISIBLE);

                groupViewHolder.title.setText(DateFormatUtil.getWeekdayName(day));

                // A new inner adapter, tied to this holder, is built on each bind with that day's
                // slots.
                groupViewHolder.timeList.setAdapter(groupViewHolder.new TimeSlotAdapter(dayOfWeekSchedules));
            }
        }

        public final class DayGroupViewHolder extends RecyclerView.ViewHolder {

            public final TextView title;
            public final RecyclerView timeList;
            public final View divider;

            public DayGroupViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.tv_reg_share_edit_title);
                timeList = itemView.findViewById(R.id.rv_reg_share_edit_time);
                divider = itemView.findViewById(R.id.gray_divider);
            }

            public final class TimeSlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

                public final ArrayList<TimeTableEntry> slots = new ArrayList<>();

                public TimeSlotAdapter(ArrayList<TimeTableEntry> slots) {
                    // Keeps its own copy of the day's slots.
                    this.slots.addAll(slots);
                }

                @Override
                public final int getItemCount() {
                    return slots.size();
                }

                @Override
                public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_time_edit, parent, false);
                    return new TimeSlotViewHolder(itemView);
                }

                @Override
                public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    final TimeSlotViewHolder slotViewHolder = (TimeSlotViewHolder) holder;
                    // Skips binding for positions past the slot list.
                    if (slots.size() > position) {
                        final TimeTableEntry slot = slots.get(position);

                        final String start = TimeOfDay.format(slot.startTime, false);
                        slotViewHolder.startTimeView.setText(start);

                        final String end = TimeOfDay.format(slot.endTime, false);
                        slotViewHolder.endTimeView.setText(end);
                    }
                }

                public final class TimeSlotViewHolder extends RecyclerView.ViewHolder {

                    public static final int NO_FLAGS = 0;

                    public final TextView startTimeView;
                    public final TextView endTimeView;

                    public TimeSlotViewHolder(View itemView) {
                        super(itemView);

                        itemView.setOnClickListener(v -> {
                            final int position = getBindingAdapterPosition();
                            // The bounds check rejects the -1 that getBindingAdapterPosition
                            // returns when the holder has no position.
                            if (listener != null && position >= 0 && position < slots.size()) {
                                listener.onTimeSelected(slots.get(position));
                            }
                            // Dismisses even when no listener is set or the position is invalid,
                            // so any tap on a time closes the dialog.
                            dismiss();
                        });

                        startTimeView = itemView.findViewById(R.id.tv_share_edit_start_time);
                        endTimeView = itemView.findViewById(R.id.tv_share_edit_end_time);
                    }
                }
            }
        }
    }
}
