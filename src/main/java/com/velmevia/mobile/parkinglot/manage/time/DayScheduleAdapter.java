/*
 * Draws a seven-row weekly schedule, one row per weekday. Each bind picks the entries in `items`
 * that belong to the row's day and draws a block for each one along a horizontal bar scaled to the
 * screen width. The row then shows one of three states: a whole-day disabled message, a sorted
 * nested list of active ranges with a day toggle, or an empty prompt. `TimeRangeAdapter` renders
 * each active range with start and end text and its own toggle. Both levels color their text
 * through `applyTextColor`. Click and toggle listeners receive the holder plus the day or slot
 * they act on.
 */
package com.velmevia.mobile.parkinglot.manage.time;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.ToggleView;
import com.velmevia.mobile.parkinglot.manage.time.timetable.DisableTimeView;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry.SlotState;

import java.util.ArrayList;
import java.util.Collections;

import app.util2.DateFormatUtil;
import app.common.ViewUtils;
import app.poi.filter.CheckedChangeListener;
import app.cymerio.CymeRioClickListener;
import app.cymerio.TimeSlotButtonClickListener;
import app.cymerio.TimeSlotButtonSecondaryClickListener;
import app.cymerio.TimeSlotCheckedListener;
import timeslot.TimeOfDay;
import timeslot.TimeSlotComparator;

public final class DayScheduleAdapter extends RecyclerView.Adapter {
  public final Context context;
  public final ArrayList<TimeTableEntry> items = new ArrayList<>();
  public DayScheduleListener listener;

  public DayScheduleAdapter(Context context) {
    this.context = context;
  }

  /**
   * Picks `text090` for activated text and `text050` otherwise, resolved through the given
   * adapter's context. The method is static so nested holders can pass `getAdapter()`.
   */
  public static void applyTextColor(DayScheduleAdapter adapter, TextView textView, boolean activated) {
    textView.setTextColor(ContextCompat.getColor(
        adapter.context, activated ? R.color.text090 : R.color.text050));
  }

  @Override public int getItemCount() {
    // Always seven rows, one per weekday; the row index is mapped to a day by
    // TimeTableEntry.columnToDay, not used as the day itself.
    return 7;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    DayViewHolder holder = (DayViewHolder) viewHolder;
    // The same position-to-day mapping is returned by `getItemId`, so a row's id and its content
    // agree.
    final int day = TimeTableEntry.columnToDay(position);

    // Scans the whole `items` list on every bind and keeps only this day's entries, in list order.
    ArrayList<TimeTableEntry> timeSlots = new ArrayList<>();
    for (TimeTableEntry timeSlot : this.items) {
      if (timeSlot.day == day) {
        timeSlots.add(timeSlot);
      }
    }

    holder.dayLabel.setText(DateFormatUtil.weekdayInitial(day));
    // Listeners are set again on every bind because a recycled holder still carries listeners for
    // whatever day it showed before.
    holder.addDayButton.setOnClickListener(new TimeSlotButtonClickListener(holder, day));

    ArrayList<TimeTableEntry> activeSlots = new ArrayList<>();
    // A recycled holder keeps the blocks of its previous day, so the bar is emptied before
    // redrawing; without this, blocks from several days would pile up.
    holder.timeGraph.removeAllViews();
    // The context must be an Activity, or this cast throws `ClassCastException`.
    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
    Point size = new Point(); display.getSize(size);
    // pixels per minute of the day (1440 minutes)
    float ratio =
        (size.x - 2 * ViewUtils.dpToPx(24.0F)) / 1440.0F;
    // Example ratio: a 1080 px wide screen at density 3 gives (1080 − 2·72) / 1440 = 0.65 px per
    // minute.
    for (TimeTableEntry slot : timeSlots) {
      View block = null;

      // ACTIVATED and UNSET both get a plain `View` that differs only in its border drawable.
      // DISABLED gets the hatched view. A state not listed here leaves `block` null, and nothing
      // is added for it.
      switch (slot.state) {
        case ACTIVATED:
          block = new View(context);
          block.setLayoutParams(DayViewHolder.createLayoutParams(slot, ratio));
          block.setBackground(ContextCompat.getDrawable(
              context, R.drawable.border_schedule_activated_horizontal));
          break;
        case UNSET:
          block = new View(context);
          block.setLayoutParams(DayViewHolder.createLayoutParams(slot, ratio));
          block.setBackground(ContextCompat.getDrawable(
              context, R.drawable.border_schedule_inactivated_horizontal));
          break;
        case DISABLED:
          DisableTimeView disableView = new DisableTimeView(context);
          disableView.setLayoutParams(DayViewHolder.createLayoutParams(slot, ratio));
          // Set in code because a `DisableTimeView` built from a bare context reads no stroke
          // attribute.
          disableView.setStrokeWidth(ViewUtils.dpToPx(2.0F));
          block = disableView;
            break;
      }
      if (block != null) {
        holder.timeGraph.addView(block);
      }
    }
    holder.timeGraph.invalidate();

    boolean isDayDisabled = false;
    if (!timeSlots.isEmpty()) {
      for (TimeTableEntry slot : timeSlots) {
        SlotState state = slot.state;
        // `activeSlots` keeps every slot that is neither DISABLED nor UNSET. The full-day check
        // below still runs for each slot.
        if (state != SlotState.DISABLED && state != SlotState.UNSET) {
          activeSlots.add(slot);
        }
        // a disabled slot from 0:00 to 24:00 disables the whole day
        if (state == SlotState.DISABLED &&
            slot.endTime.hour == 24 &&
            slot.startTime.hour == 0 &&
            slot.startTime.minute == 0) {
          // Only the end hour is tested, not the end minute. A disabled 0:00–24:00 slot matches,
          // while 0:00–23:59 does not and leaves the day bindable.
          isDayDisabled = true;
        }
      }

      // Before the early return, timeList and emptyText are hidden and the label, icon, toggle
      // and button are reset.
      if (isDayDisabled) {
        holder.disabledText.setVisibility(View.VISIBLE);
        holder.timeList.setVisibility(View.GONE);
        holder.emptyText.setVisibility(View.GONE);
        holder.addIcon.setVisibility(View.GONE);
        holder.activeToggle.setVisibility(View.GONE);
        applyTextColor(this, holder.dayLabel, false);
        applyTextColor(this, holder.disabledText, false);
        // The day's add button stays unclickable while the whole day is disabled.
        holder.addDayButton.setClickable(false);
        return;
      }
    }

    // Sorting happens before the copy into a fresh `TimeRangeAdapter`, so the nested list shows
    // the ranges in comparator order.
    if (!activeSlots.isEmpty()) {
      holder.disabledText.setVisibility(View.GONE);
      holder.addIcon.setVisibility(View.VISIBLE);
      holder.addDayButton.setClickable(true);
      Collections.sort(activeSlots, new TimeSlotComparator());
      holder.emptyText.setVisibility(View.GONE);
      holder.timeList.setVisibility(View.VISIBLE);
      holder.timeList.setAdapter(new TimeRangeAdapter(activeSlots));
      // The day counts as activated if any active slot is ACTIVATED. That one flag drives both the
      // label color and the day toggle.
      boolean activated = false;
      for (TimeTableEntry slot : activeSlots) {
        if (slot.state == SlotState.ACTIVATED) {
          activated = true;
          break;
        }
      }
      applyTextColor(this, holder.dayLabel, activated);
      holder.activeToggle.setVisibility(View.VISIBLE);
      // The listener is replaced before the toggle is set, so the recycled toggle is never left
      // holding another day's listener.
      holder.activeToggle.setOnCheckedChangeListener(new TimeSlotCheckedListener(holder, day));
      holder.activeToggle.setCheckedSilently(activated);
    } else {
      holder.disabledText.setVisibility(View.GONE);
      holder.addIcon.setVisibility(View.VISIBLE);

      applyTextColor(this, holder.dayLabel, false);
      holder.addDayButton.setClickable(true);
      holder.activeToggle.setVisibility(View.GONE);
      holder.timeList.setVisibility(View.GONE);
      holder.emptyText.setVisibility(View.VISIBLE);
      holder.emptyText.setOnClickListener(new TimeSlotButtonSecondaryClickListener(holder, day));
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new DayViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_share_time_day, parent, false));
  }

  /**
   * Each row's id is its weekday number rather than its position.
   */
  @Override public long getItemId(int position) {
    return TimeTableEntry.columnToDay(position);
  }

  public interface DayScheduleListener {

  }

  /**
   * An inner class, so `getAdapter()` returns the enclosing adapter whose context and color helper
   * the listeners use.
   */
  public final class DayViewHolder extends RecyclerView.ViewHolder {
    public final TextView dayLabel;
    public final RecyclerView timeList;
    public final ToggleView activeToggle;
    public final TextView disabledText;
    public final ImageView addIcon;
    public final TextView emptyText;
    public final View addDayButton;
    public final RelativeLayout timeGraph;

    public DayViewHolder(View itemView) {
      super(itemView);
      this.addDayButton = itemView.findViewById(R.id.action_share_add_day_of_week);
      this.dayLabel = itemView.findViewById(R.id.tv_share_day_of_week);
      this.activeToggle = itemView.findViewById(R.id.switch_share_time_toggle);
      this.emptyText = itemView.findViewById(R.id.tv_share_empty);
      this.disabledText = itemView.findViewById(R.id.tv_share_disabled);
      this.addIcon = itemView.findViewById(R.id.iv_share_add);
      this.timeList = itemView.findViewById(R.id.rv_share_time_list);
      this.timeGraph = itemView.findViewById(R.id.layout_share_time_graph);
    }

    public DayScheduleAdapter getAdapter() {
      return DayScheduleAdapter.this;
    }

    /**
     * Converts minutes since midnight to pixels: the left margin is start·ratio and the width is
     * end·ratio minus that margin. Example at 0.65: 8:30–17:00 gives margin (int)331.5 = 331 and
     * width 663 − 331 = 332. Computing the width from the two truncated edges lets adjacent blocks
     * meet without gaps, and 24:00 maps to the full bar.
     */
    public static RelativeLayout.LayoutParams createLayoutParams(TimeTableEntry slot, float ratio) {
      TimeOfDay start = slot.startTime, end = slot.endTime;
      int startMinute = start.hour * 60 + start.minute,
          endMinute = end.hour * 60 + end.minute;
      int margin = (int) (ratio * startMinute);
      int block = (int) (ratio * endMinute) - margin;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(block, RelativeLayout.LayoutParams.MATCH_PARENT);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params.setMargins(margin, 0, 0, 0);
      return params;
    }
  }

  /**
   * Lists one day's active ranges. It copies the given list, so later changes to the caller's list
   * do not reach it.
   */
  public final class TimeRangeAdapter extends RecyclerView.Adapter {
    public final ArrayList<TimeTableEntry> slots = new ArrayList<>();

    public TimeRangeAdapter(ArrayList<TimeTableEntry> entries) {
      slots.addAll(entries);
    }

    @Override public int getItemCount() {
      return slots.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      TimeRangeViewHolder holder = (TimeRangeViewHolder) viewHolder;
      // An out-of-range position or a null slot returns without binding, leaving whatever the
      // recycled view showed.
      if (!(position < slots.size())) { return; }
      final TimeTableEntry slot = slots.get(position);
      if (slot == null) { return; }
      TimeOfDay startTime = slot.startTime;
      TimeOfDay endTime = slot.endTime;
      // Only ACTIVATED counts as checked. The text colors and the slot toggle both follow this
      // flag.
      final boolean checked = slot.state == SlotState.ACTIVATED;
      holder.startText.setText(TimeOfDay.format(startTime, false));
      applyTextColor(getAdapter(), holder.startText, checked);
      holder.endText.setText(TimeOfDay.format(endTime, false));
      applyTextColor(getAdapter(), holder.endText, checked);
      // The listener is attached before the silent check, so the recycled toggle carries this
      // slot's listener.
      holder.slotToggle.setOnCheckedChangeListener(
          new CheckedChangeListener(holder, slot, 1));
      holder.slotToggle.setCheckedSilently(checked);
      holder.itemLayout.setOnClickListener(
          new CymeRioClickListener(holder, 0, slot));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new TimeRangeViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.view_day_time_list_item, parent, false));
    }

    public DayScheduleAdapter getAdapter() {
      return DayScheduleAdapter.this;
    }

    /**
     * `getAdapter()` lets listeners holding this holder reach the nested adapter and its slots.
     */
    public final class TimeRangeViewHolder extends RecyclerView.ViewHolder {
      public final TextView startText;
      public final TextView endText;
      public final ToggleView slotToggle;
      public final View itemLayout;

      public TimeRangeViewHolder(View itemView) {
        super(itemView);

        this.startText = itemView.findViewById(R.id.startTime);
        this.endText = itemView.findViewById(R.id.endTime);
        this.slotToggle = itemView.findViewById(R.id.time_day_toggle);
        this.itemLayout = itemView.findViewById(R.id.time_list_item_layout);
      }

      public TimeRangeAdapter getAdapter() {
        return TimeRangeAdapter.this;
      }
    }
  }
}
