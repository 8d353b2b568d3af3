/*
 * Bottom sheet that shows the share state either for one day's time range or, when isWeekType is
 * set, for the whole week. onCreate reads shareSeq, isWeekType, schedules and schedule from the
 * arguments. onCreateView picks the layout from isWeekType, and onViewCreated wires the actions
 * and then calls updateViews. The edit action dismisses the sheet and launches the time editor,
 * the delete action reports through the listener, and the day toggle sends an ACTIVE or INACTIVE
 * update through the listener's activity.
 */
package com.velmevia.mobile.parkinglot.manage.time;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.v3.Times;
import com.velmevia.mobile.design.widget.ToggleView;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

import java.util.ArrayList;

import app.util2.DateFormatUtil;
import app.cymerio.ClickDispatcher;
import searchfilter.SwitchCheckListener;
import timeslot.TimeOfDay;

/**
 * 요일별 공유 일자를 편집하는 다이얼로그
 */
public class ShareDayEditDialog extends app.base.BaseBottomSheetDialogFragment {

    public static final int NO_FLAGS = 0;

    public interface ShareEditListener {
        void onShareStatusChanged(TimeTableEntry selectedDay, boolean shared);
    }

    /**
     * The edit action and the day toggle cast this to ShareEditMenuListener to reach its activity,
     * so any other implementation fails with a ClassCastException there.
     */
    public ShareEditListener listener;

    public boolean isWeekType = false;

    public ToggleView shareAllToggle;
    public ToggleView dayToggle;
    public TextView shareMenuTitle;
    public TextView startTimeView;
    public TextView endTimeView;

    public TimeTableEntry schedule;
    public final ArrayList<TimeTableEntry> schedules = new ArrayList<>();

    public long shareSeq;
    /**
     * Passed unchanged to the edit activity; nothing in this class changes it from 1.
     */
    public int viewMode = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(0, R.style.AppBottomSheetDialogTheme);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Long.MIN_VALUE is kept when the argument is absent and is then passed on to the edit
            // activity.
            shareSeq = arguments.getLong("shareSeq", Long.MIN_VALUE);
            isWeekType = arguments.getBoolean("isWeekType", false);

            final ArrayList<TimeTableEntry> extraSchedules = arguments.getParcelableArrayList("schedules");
            if (extraSchedules != null) {
                this.schedules.addAll(extraSchedules);
            }

            schedule = arguments.getParcelable("schedule");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(isWeekType ? R.layout.dialog_share_week_edit : R.layout.dialog_share_day_edit,
                container,
                false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shareAllToggle = view.findViewById(R.id.switch_share_all_toggle);
        shareMenuTitle = view.findViewById(R.id.tv_share_menu_title);

        shareAllToggle.setOnCheckedChangeListener(new SwitchCheckListener(2, this));

        view.findViewById(R.id.action_move_edit_share_time).setOnClickListener(v -> {
            dismiss();
            if (listener == null) return;
            // The editor takes the edited range as its UNSET entry (the whole week has none).
            final ArrayList<TimeTableEntry> entries = new ArrayList<>();
            if (!isWeekType) {
                // For a day sheet, schedule must be non-null. Its range is copied as UNSET with
                // the same id, so the editor can match it to the stored entry.
                final TimeTableEntry current = new TimeTableEntry(schedule.startTime, schedule.endTime, schedule.day, TimeTableEntry.SlotState.UNSET);
                current.id = schedule.id;
                entries.add(current);
            }
            entries.addAll(schedules);
            CymeRioTimeEditActivity.launch(shareSeq, isWeekType, viewMode, entries, ((ShareEditMenuListener) listener).activity);
        });
        view.findViewById(R.id.action_delete_share_time).setOnClickListener(v -> {
            // The week sheet removes every range, the day sheet only its own.
            if (listener != null) listener.onShareStatusChanged(schedule, isWeekType);
            dismiss();
        });
        view.findViewById(R.id.action_share_menu_close).setOnClickListener(new ClickDispatcher(0, this));

        final View dayTimeLayout = view.findViewById(R.id.layout_share_day_time);
        // The toggle and the time views are set only when this layout holds the day section.
        // updateViews uses them only in the non-week branch.
        if (dayTimeLayout != null) {
            dayToggle = dayTimeLayout.findViewById(R.id.time_day_toggle);
            dayToggle.setOnCheckedChangeListener((button, isChecked) -> {
                if (listener == null) return;
                ((ShareEditMenuListener) listener).activity.sendUpdate(ShareTimeBaseActivity.toTime(schedule),
                        isChecked ? Times.ACTIVE : Times.INACTIVE);
            });

            // Hides the edit icon in the day section.
            dayTimeLayout.findViewById(R.id.iv_edit).setVisibility(View.GONE);

            startTimeView = dayTimeLayout.findViewById(R.id.startTime);
            endTimeView = dayTimeLayout.findViewById(R.id.endTime);
        }

        updateViews();
    }

    public final void updateViews() {
        // schedule 이 없으면 모든 요일을 대상으로 한다
        final int scheduleDay = ((schedule != null) ? schedule.day : Integer.MIN_VALUE);

        // Share counts as on when any slot in scope is ACTIVATED. With schedule on day 2 and slots
        // [day 2 INACTIVATED, day 3 ACTIVATED], the result is off, because the day 3 slot is out
        // of scope.
        boolean isShareOn = false;
        for (TimeTableEntry slot : schedules) {
            if ((scheduleDay == Integer.MIN_VALUE || scheduleDay == slot.day) &&
                    slot.state == TimeTableEntry.SlotState.ACTIVATED) {
                isShareOn = true;
                break;
            }
        }

        // The switch can be clicked only if some slot in scope is ACTIVATED or INACTIVATED. If the
        // scope holds only UNSET or DISABLED slots, or none, the switch is not clickable. This
        // loop uses the same day filter as the loop above.
        boolean isClickable = false;
        final int allToggleDay = ((schedule != null) ? schedule.day : Integer.MIN_VALUE);
        for (TimeTableEntry slot : this.schedules) {
            if (allToggleDay != Integer.MIN_VALUE && allToggleDay != slot.day) {
                continue;
            }

            if (slot.state == TimeTableEntry.SlotState.ACTIVATED || slot.state == TimeTableEntry.SlotState.INACTIVATED) {
                isClickable = true;
                break;
            }
        }

        shareAllToggle.setClickable(isClickable);
        shareAllToggle.setCheckedSilently(isShareOn);
        if (isWeekType) {
            // The week title shows whether share is on or off, using the result of the first loop.
            shareMenuTitle.setText(String.format("공유 %s", isShareOn ? "켜짐" : "꺼짐"));
        } else {
            // The day branch reads schedule directly, so a day sheet needs the schedule argument.
            final boolean isSubShareOn = schedule.state == TimeTableEntry.SlotState.ACTIVATED;
            dayToggle.setCheckedSilently(isSubShareOn);

            shareMenuTitle.setText(DateFormatUtil.getWeekdayName((schedule.day)));
            startTimeView.setText(TimeOfDay.format(schedule.startTime, false));
            endTimeView.setText(TimeOfDay.format(schedule.endTime, false));
        }
    }
}
