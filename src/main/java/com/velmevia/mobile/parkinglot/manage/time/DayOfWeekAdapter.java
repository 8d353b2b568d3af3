/*
 * Shows the seven weekdays in a RecyclerView, as circles when viewType is 0 and as text rows
 * otherwise. Two pieces of state drive each bind. The selected array marks, by column, the days
 * that are disabled all day; updateDisabledDays fills it from the timetable. The selectedDays set
 * holds the chosen day values. A click on either holder kind goes through onDayClick, which
 * toggles the day, rebinds that row and reports the day to the listener.
 */
package com.velmevia.mobile.parkinglot.manage.time;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.util2.DateFormatUtil;

/**
 * 요일별 아이템 뷰 어댑터
 */
public final class DayOfWeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface DayOfWeekListener {
        void onDayClicked(int day);
    }

    /**
     * Indexed by column (adapter position), and its length of 7 is also the item count. Elements
     * start as null, but binding unboxes them to boolean, so updateDisabledDays must run before
     * the first bind.
     */
    public final Boolean[] selected = new Boolean[7];
    /**
     * Holds day values from TimeTableEntry.columnToDay, not column positions; binding and
     * onDayClick both convert a position before looking it up.
     */
    public final HashSet<Integer> selectedDays = new HashSet<>();

    public DayOfWeekListener listener;
    /**
     * One type applies to every item: 0 inflates the circle layout, and any other value inflates
     * the text layout.
     */
    public int viewType = 0;

    @Override
    public final int getItemCount() {
        return selected.length;
    }

    @Override
    public final int getItemViewType(int position) {
        return viewType;
    }

    /**
     * 00:00 ~ 24:00 전체가 비활성화된 요일을 표시한다
     */
    public final void updateDisabledDays(List<TimeTableEntry> schedules) {
        // Clears days that are no longer fully disabled, and gives every element a non-null value
        // before the loop marks any.
        Arrays.fill(selected, Boolean.FALSE);

        for (TimeTableEntry schedule : schedules) {
            final int index = TimeTableEntry.dayToColumn(schedule.day, false);
            if (schedule.state == TimeTableEntry.SlotState.DISABLED) {
                // Only a single DISABLED entry spanning exactly 00:00 to 24:00 marks the day. A
                // DISABLED entry from 00:00 to 23:30 leaves the day selectable, and so do two
                // entries that together cover the whole day.
                if (schedule.startTime.hour == 0 && schedule.startTime.minute == 0) {
                    if (schedule.endTime.hour == 24 && schedule.endTime.minute == 0) {
                        selected[index] = true;
                    }
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_reg_resident_time_week_circle, parent, false);
            return new CircleDayViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_reg_resident_time_week_text, parent, false);
            return new TextDayViewHolder(itemView);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against positions past the seven columns.
        if (position >= selected.length) {
            return;
        }

        if (holder instanceof CircleDayViewHolder) {
            final CircleDayViewHolder viewHolder = (CircleDayViewHolder) holder;
            final boolean disabled = selected[position];
            final int day = TimeTableEntry.columnToDay(position);
            final int colorResId, backgroundResId;
            // Disabled wins over selection, so a day that is both in selectedDays and disabled is
            // drawn as disabled.
            if (disabled) {
                colorResId = R.color.disable_color;
                backgroundResId = R.drawable.border_reg_day_of_week_disable;
            } else if (selectedDays.contains(day)) {
                colorResId = R.color.text010;
                backgroundResId = R.drawable.border_reg_day_of_week_active;
            } else {
                colorResId = R.color.text050;
                backgroundResId = R.drawable.border_reg_day_of_week_inactive;
            }

            final Context context = viewHolder.itemView.getContext();
            // Colors and background are applied only when a context is available; the label text
            // below is set either way.
            if (context != null) {
                viewHolder.container.setBackground(androidx.core.content.ContextCompat.getDrawable(context, backgroundResId));
                viewHolder.dayLabel.setTextColor(androidx.core.content.ContextCompat.getColor(context, colorResId));
            }

            viewHolder.dayLabel.setText(DateFormatUtil.weekdayInitial(day));
        } else if (holder instanceof TextDayViewHolder) {
            final TextDayViewHolder viewHolder = (TextDayViewHolder) holder;
            final boolean disabled = selected[position];
            final int day = TimeTableEntry.columnToDay(position);
            String dayName = DateFormatUtil.getWeekdayName(day);
            // Disabled text rows are not clickable; every bind sets clickable from the day's
            // state, so a reused holder does not keep a stale value.
            viewHolder.itemView.setClickable(!disabled);
            if (disabled) {
                viewHolder.itemView.setClickable(false);
                viewHolder.nameView.setSelected(false);
                viewHolder.checkIcon.setSelected(false);

                viewHolder.checkIcon.setVisibility(View.GONE);

                final Context context = viewHolder.itemView.getContext();
                if (context != null) {
                    // The disabled day's name is wrapped in a format string resource instead of
                    // showing a check icon.
                    dayName = String.format(context.getString(R.string.reg_share_disable_day_of_week_format), dayName);
                }
            } else if (selectedDays.contains(day)) {
                viewHolder.nameView.setSelected(true);
                viewHolder.checkIcon.setSelected(true);

                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nameView.setSelected(false);
                viewHolder.checkIcon.setSelected(false);

                viewHolder.checkIcon.setVisibility(View.GONE);
            }

            viewHolder.nameView.setText(dayName);
        }
    }

    /** Toggles the row's day (a disabled day stays off) and reports it to the listener. */
    public final void onDayClick(int position) {
        // Rejects the -1 that getBindingAdapterPosition returns for a holder with no position, as
        // well as any disabled day. Boolean.TRUE.equals also treats a still-null element as not
        // disabled.
        if (position < 0 || position >= selected.length || Boolean.TRUE.equals(selected[position])) return;
        final int day = TimeTableEntry.columnToDay(position);
        // remove returns false when the day was absent, and only then is the day added. This
        // toggles it: day 3 present is removed, and absent is added.
        if (!selectedDays.remove(day)) selectedDays.add(day);
        // Rebinds only this row so its colors and check icon match the new selection.
        notifyItemChanged(position);
        if (listener != null) listener.onDayClicked(day);
    }

    public final class CircleDayViewHolder extends RecyclerView.ViewHolder {

        public static final int NO_FLAGS = 0;

        public final View container;
        public final TextView dayLabel;

        public CircleDayViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.layout_day_of_week_container);
            dayLabel = itemView.findViewById(R.id.tv_day_of_week);

            // Passes the holder's current position at click time, which onDayClick validates.
            itemView.setOnClickListener(v -> onDayClick(getBindingAdapterPosition()));
        }
    }

    public final class TextDayViewHolder extends RecyclerView.ViewHolder {

        public static final int NO_FLAGS = 0;

        public final TextView nameView;
        public final ImageView checkIcon;

        public TextDayViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_day_of_week_name);
            checkIcon = itemView.findViewById(R.id.iv_day_of_week_selected);

            itemView.setOnClickListener(v -> onDayClick(getBindingAdapterPosition()));
        }
    }
}
