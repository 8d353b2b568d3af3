/*
 * Lets the user add and delete shareable time slots, either for one weekday or for several chosen
 * weekdays at once. onCreate loads the launch extras into the inherited schedule list and builds
 * the views, first asking for weekdays in a DayOfWeekDialog on week-type screens. updateView
 * switches between a timetable and a pair of time pickers. A picked range goes through
 * addScheduleRange, which clips it against the day's DISABLED slots, splits overnight ranges
 * across two days and stores the pieces. Deletions of stored slots go out through sendUpdate, and
 * onShareChangeResult then shows a message, closes the screen or stays.
 */
package com.velmevia.mobile.parkinglot.manage.time;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ActivityUtils;
import app.cymerio.CymeRioTimeEditClickListener;
import app.cymerio.CymeRioTimeEditNavListener;
import app.ui.support.DebouncedClickListener;
import app.util2.DateFormatUtil;
import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.v3.Times;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableView;
import timeslot.TimeOfDay;
import timeslot.TimeSlotComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the state the inherited lists do not hold: the slot being edited, which time field the
 * pickers write into, and whether any requested range was clipped.
 */
public class CymeRioTimeEditActivity extends ShareTimeBaseActivity {
    /**
     * Equal to MODE_TIMETABLE; onShareChangeResult compares viewMode with it after a removal.
     */
    private static final int DEFAULT_MODE = 0;

    public TextView actionModeText;
    public DayOfWeekAdapter dayOfWeekAdapter;
    public Toolbar toolbar;

    public TimeTableView timeTableView;
    public TimePicker startTimePicker;
    public TimePicker endTimePicker;
    public TextView dayOfWeekText;
    public TextView enableTimeText;
    public TextView startTimeText;
    public TextView endTimeText;
    public TextView endTimeTomorrowText;
    public TextView endTimePickerTomorrowText;

    public View timetableContainer;
    public View timePickerContainer;
    public View buttonLayout;
    public View endPickerContainer;
    public View deleteLayout; // 저장된 값 삭제 관련

    /**
     * Slot edited on a single-day screen. It starts as a 00:00–00:00 placeholder with day
     * Integer.MIN_VALUE and is replaced by an UNSET entry from the launch extras; an end of 00:00
     * is read by updateView as no stored slot.
     */
    public TimeTableEntry currentSchedule;
    public CheckBox selectAllCheckBox;
    private static final int MODE_TIMETABLE = 0;
    private static final int MODE_TIME_PICKER = 1;
    /**
     * Set when a deleted timetable slot is the current schedule, and read by onShareChangeResult
     * to reset the current slot's times once the removal succeeds.
     */
    public boolean isCurrentSelected = false;
    public boolean hasAdjustedTime = false; // 시간이 자동 조정되었는지 여부를 확인하는 플래그

    /**
     * Matches by start, end and day rather than by identity, so an equal copy of the current slot
     * counts; entries whose id is Long.MIN_VALUE never match.
     */
    public static boolean isCurrentSchedule(CymeRioTimeEditActivity a, TimeTableEntry e) {
        return e.id != Long.MIN_VALUE &&
                e.startTime.isSame(a.currentSchedule.startTime) &&
                e.endTime.isSame(a.currentSchedule.endTime) &&
                e.day == a.currentSchedule.day;
    }

    /**
     * Does nothing if the caller is finishing. The list travels as a Parcelable array, which
     * onCreate reads back with getParcelableArrayExtra, and FLAG_ACTIVITY_CLEAR_TOP clears
     * activities stacked above an existing instance of this screen.
     */
    public static void launch(long seq, boolean type, int mode, ArrayList<TimeTableEntry> schedules, Activity activity) {
        if (ActivityUtils.isFinishing(activity)) return;
        Intent intent = new Intent(activity, CymeRioTimeEditActivity.class);
        intent.putExtra("seq", seq);
        intent.putExtra("type", type);
        intent.putExtra("mode", mode);
        intent.putExtra("schedules", schedules.toArray(new TimeTableEntry[0]));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TimeOfDay zero = new TimeOfDay(0, 0);
        currentSchedule = new TimeTableEntry(zero, zero, Integer.MIN_VALUE, TimeTableEntry.SlotState.UNSET);
        Intent intent = getIntent();
        // updateView draws the mode held in viewMode and then flips it, so a mode extra of 1
        // stores MODE_TIMETABLE and the first draw shows the timetable; any other value, including
        // a missing extra read as 0, draws the picker first.
        viewMode = intent.getIntExtra("mode", 0) ==
                MODE_TIME_PICKER ? MODE_TIMETABLE : MODE_TIME_PICKER;
        shareSeq = intent.getLongExtra("seq", Long.MIN_VALUE);
        isDayOfWeekType = intent.getBooleanExtra("type", false);
        Parcelable[] parcelable = intent.getParcelableArrayExtra("schedules");
        if (parcelable != null) {
            for (Parcelable p : parcelable) {
                // Array elements that are not TimeTableEntry are skipped rather than failing the
                // cast.
                if (!(p instanceof TimeTableEntry)) continue;
                TimeTableEntry e = (TimeTableEntry) p;
                schedules.add(e);
                // On a single-day screen the last UNSET entry becomes the current schedule;
                // week-type screens keep the placeholder.
                if (!isDayOfWeekType && e.state == TimeTableEntry.SlotState.UNSET) {
                    currentSchedule = e;
                }
            }
        }

        // Week-type screens build no views until weekdays are picked. A null selection closes the
        // screen; otherwise the copied days are stored and viewMode is forced to MODE_TIME_PICKER
        // so the first draw is the picker.
        if (this.isDayOfWeekType) {
            DayOfWeekDialog.DayOfWeekListener l = new DayOfWeekDialog.DayOfWeekListener() {
                @Override
                public void onSelected(List<Integer> d) {
                    if (d == null) {
                        finish();
                    } else {
                        selectedDays = new ArrayList<>(d);
                        viewMode = MODE_TIME_PICKER;
                        initViews();
                        updateView();
                    }
                }
            };
            Bundle args = new Bundle();
            args.putParcelableArrayList("schedules", schedules);
            DayOfWeekDialog dialog = new DayOfWeekDialog();
            dialog.setArguments(args);
            dialog.listener = l;
            dialog.show(this, "RegDayOfWeekDialog");
        } else {
            initViews();
            updateView();
        }
    }


    /**
     * Inflates the layout anew on each call, so every view field is re-fetched and every listener
     * re-attached; it must run before updateView, which reads these fields.
     */
    public final void initViews() {
        boolean isDayOfWeekList = isDayOfWeekType;
        setContentView(R.layout.activity_reg_resident_time_edit);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new CymeRioTimeEditClickListener(this, 0));
        actionModeText = findViewById(R.id.tv_action_mode);
        findViewById(R.id.action_change_mode).setOnClickListener(new CymeRioTimeEditNavListener(this, 0));

        RecyclerView dayOfWeekRecyclerView = findViewById(R.id.rv_day_of_week);
        if (this.isDayOfWeekType) {
            dayOfWeekRecyclerView.setVisibility(View.VISIBLE);
            dayOfWeekAdapter = new DayOfWeekAdapter();
            dayOfWeekAdapter.viewType = 0;
            dayOfWeekAdapter.updateDisabledDays(new ArrayList<>(schedules));
            // selectedDays becomes a copy of the adapter's selection on each tap, so days that
            // addScheduleRange appends later do not enter the adapter's list.
            dayOfWeekAdapter.listener = day -> selectedDays = new ArrayList<>(dayOfWeekAdapter.selectedDays);
            dayOfWeekRecyclerView.setAdapter(dayOfWeekAdapter);
        } else {
            dayOfWeekRecyclerView.setVisibility(View.GONE);
        }

        timeTableView = findViewById(R.id.share_day_timetable);
        timeTableView.setEventListener(new TimeTableView.Listener() {
            @Override
            public void onSlotAdded(TimeTableEntry newSlot) {
                addEntry(newSlot);
                updateButtonVisibility();
                uncheckSelectAll();
            }

            @Override
            public void onSlotEdited(TimeTableEntry oldSlot) {
            }

            @Override
            public void onSlotDeleted(TimeTableEntry slot) {
                // Recorded before the server call so onShareChangeResult knows whether to clear
                // currentSchedule after the removal.
                isCurrentSelected = CymeRioTimeEditActivity.isCurrentSchedule(CymeRioTimeEditActivity.this, slot);
                // Stored slots (ACTIVATED or INACTIVATED) are removed through the server with
                // operation 3 and wait in pendingEntries for the result; EDIT drafts exist only
                // locally and are dropped at once. Slots in any other state are left as they are.
                if (slot.state == TimeTableEntry.SlotState.ACTIVATED || slot.state == TimeTableEntry.SlotState.INACTIVATED) {
                    Times t = toTime(slot);
                    pendingEntries.add(slot);
                    sendUpdate(t, 3);
                } else if (slot.state == TimeTableEntry.SlotState.EDIT) {
                    schedules.remove(slot);
                    timeTableView.removeSlot(slot);

                    uncheckSelectAll();
                    updateButtonVisibility();
                }
            }

            @Override
            public void onColumnTapped(int day) {
            }
        });

        if (!isDayOfWeekList) {
            // Show the existing slots of the current day
            for (TimeTableEntry e : this.schedules) {
                if (this.currentSchedule.day == e.day) {
                    timeTableView.addSlotView(e, true);
                }
            }
        }

        this.timetableContainer = findViewById(R.id.share_day_timetable_container);
        this.timePickerContainer = findViewById(R.id.share_day_time_picker_container);
        this.buttonLayout = findViewById(R.id.layout_reg_timetable_btn);
        Button okButton = findViewById(R.id.btn_reg_timetable_ok);
        okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (isDayOfWeekType) {
                    commitChanges();
                    // Drafts are gathered into their own list first because addScheduleRange
                    // removes from and adds to schedules, which would throw
                    // ConcurrentModificationException inside a loop over schedules.
                    List<TimeTableEntry> entriesNotYetAdded = new ArrayList<>();

                    // Collect entries without a day of week that have not been added yet
                    for (TimeTableEntry existingEntry : schedules) {
                        // A draft drawn on a week-type timetable still carries day
                        // Integer.MIN_VALUE; each unprocessed one is copied onto every selected
                        // weekday below.
                        boolean isDraft = existingEntry.day == Integer.MIN_VALUE;
                        boolean isAlreadyProcessed = addedSchedules.contains(existingEntry);

                        if (isDraft && !isAlreadyProcessed) {
                            entriesNotYetAdded.add(existingEntry);
                        }
                    }

                    for (TimeTableEntry addedSchedule : entriesNotYetAdded) {
                        // Copied because addScheduleRange appends the next weekday to selectedDays
                        // for overnight ranges, which would otherwise change the list during the
                        // loop.
                        ArrayList<Integer> clonedSelectedDays = new ArrayList<>(selectedDays);
                        for (int dayToAdd : clonedSelectedDays) {
                            addScheduleRange(CymeRioTimeEditActivity.this, addedSchedule.startTime, addedSchedule.endTime, dayToAdd);
                        }
                    }
                }

                notifyChanged();
            }
        });

        Button cancelButton = findViewById(R.id.btn_reg_timetable_cancel);
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                setEditing(true);
            }
        });

        this.selectAllCheckBox = findViewById(R.id.checkbox_select_all_time);
        selectAllCheckBox.setOnClickListener(new CymeRioTimeEditClickListener(this, 1));
        findViewById(R.id.btn_share_day_time_picker_ok).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The range is read back from the text fields, not the pickers, because
                // onTimeChanged writes the rounded, day-adjusted time there; text that does not
                // parse makes the tap do nothing.
                String startTime = startTimeText.getText().toString();
                String endTime = endTimeText.getText().toString();
                TimeOfDay s = TimeTableEntry.parseTime(startTime);
                TimeOfDay e = TimeTableEntry.parseTime(endTime);

                if (s == null || e == null) return;

                // Overnight ranges skip the range check because their end is earlier on the clock
                // than their start, e.g. start 23:00 with end text 00:30 while the tomorrow label
                // shows.
                if (endTimeTomorrowText.getVisibility() != View.VISIBLE) {
                    if (!TimeTableEntry.isValidRange(s, e)) {
                        String message = getString(R.string.reg_share_time_err_term_is_short_message);
                        showMessage(null, message, false);
                        return;
                    }
                }

                commitChanges();

                if (isDayOfWeekType) {
                    // Same copy as in the timetable OK handler, for the same reason.
                    ArrayList<Integer> tmp = new ArrayList<>(selectedDays);
                    for (int day : tmp) {
                        addScheduleRange(CymeRioTimeEditActivity.this, s, e, day);
                    }
                } else {
                    addScheduleRange(CymeRioTimeEditActivity.this, s, e, currentSchedule.day);
                    // After the range is stored, the first entry equal to the current slot is also
                    // recorded in addedSchedules.
                    for (TimeTableEntry entry : schedules) {
                        if (isCurrentSchedule(CymeRioTimeEditActivity.this, entry)) {
                            addedSchedules.add(entry);
                            break;
                        }
                    }
                }
                notifyChanged();
            }
        });

        View timePickerCancelButton = findViewById(R.id.btn_share_day_time_picker_cancel);
        timePickerCancelButton.setOnClickListener(new CymeRioTimeEditNavListener(this, 1));

        this.dayOfWeekText = findViewById(R.id.tv_share_time_day_of_week);
        this.enableTimeText = findViewById(R.id.tv_enable_register_time);
        this.startTimeText = findViewById(R.id.tv_input_start_time);
        this.endTimeText = findViewById(R.id.tv_input_end_time);

        this.startTimeText.setSelected(true); // 디폴트 값을 선택된 상태로 만들기
        this.endTimeTomorrowText = findViewById(R.id.tv_end_time_tomorrow);
        this.endTimePickerTomorrowText = findViewById(R.id.tv_end_time_picker_tomorrow);
        this.deleteLayout = findViewById(R.id.time_delete_layout);

        this.startTimePicker = findViewById(R.id.time_picker_start);
        this.endTimePicker = findViewById(R.id.time_picker_end);
        this.endPickerContainer = findViewById(R.id.layout_time_picker_end_container);
        this.deleteLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Looks up the stored version of the current slot; a draft with the same times is
                // ignored, and if nothing stored matches, the tap does nothing.
                TimeTableEntry schedule = null;
                TimeTableEntry entry = currentSchedule;
                for (TimeTableEntry s : schedules) {
                    if (entry.day == s.day && entry.startTime.isSame(s.startTime) && entry.endTime.isSame(s.endTime)) {
                        if (s.state == TimeTableEntry.SlotState.ACTIVATED || s.state == TimeTableEntry.SlotState.INACTIVATED) {
                            schedule = s;
                            break;
                        }
                    }
                }

                if (schedule != null) {
                    Times t = toTime(schedule);
                    pendingEntries.add(schedule);
                    sendUpdate(t, 3);
                }
            }
        });

        this.startTimeText.setOnClickListener(v -> {
            // The start field takes the picker back from the end field.
            endTimeText.setSelected(false);
            startTimeText.setSelected(true);
            startTimePicker.setVisibility(View.VISIBLE);
            endPickerContainer.setVisibility(View.GONE);
        });
        this.endTimeText.setOnClickListener(new CymeRioTimeEditClickListener(this, 2));
    }

    /**
     * Returns the day's DISABLED slots in TimeSlotComparator order; both gap computations below
     * carry prevEnd from one slot to the next and so depend on this order.
     */
    public final ArrayList<TimeTableEntry> getDisabledSchedules(int dayOfWeek) {
        ArrayList<TimeTableEntry> list = new ArrayList<>();
        for (TimeTableEntry s : schedules) {
            if (s.state == TimeTableEntry.SlotState.DISABLED && s.day == dayOfWeek)
                list.add(s);
        }
        Collections.sort(list, new TimeSlotComparator());
        return list;
    }

    /**
     * Returns the free ranges of a day between 00:00 and 24:00 around its disabled slots as EDIT
     * entries; with no disabled slot the whole day is one range.
     */
    public final ArrayList<TimeTableEntry> getAvailableSchedules(int dayOfWeek) {
        ArrayList<TimeTableEntry> disabled = getDisabledSchedules(dayOfWeek);
        TimeOfDay c = new TimeOfDay(0, 0, 0);
        TimeOfDay e = new TimeOfDay(24, 0, 0);

        ArrayList<TimeTableEntry> extracted = new ArrayList<>();

        if (disabled.isEmpty()) {
            addScheduleIfValid(extracted, c, e, dayOfWeek);
        } else {
            TimeOfDay prevEnd = null;
            // With disabled 09:00–12:00 and 14:00–16:00, the first slot adds 00:00–09:00 and
            // 12:00–24:00, the second adds 12:00–14:00 and 16:00–24:00; every add passes through
            // removeOverlapping, so which earlier ranges remain depends on that method.
            for (TimeTableEntry s : disabled) {
                TimeOfDay start = s.startTime;
                TimeOfDay end = s.endTime;
                if (prevEnd == null) {
                    if (!start.isSame(c)) {
                        addScheduleIfValid(extracted, c, start, dayOfWeek);
                    }
                    if (!end.isSame(e)) {
                        addScheduleIfValid(extracted, end, e, dayOfWeek);
                    }
                } else {
                    addScheduleIfValid(extracted, prevEnd, start, dayOfWeek);
                    addScheduleIfValid(extracted, end, e, dayOfWeek);
                }
                prevEnd = end;
            }
        }
        return extracted;
    }


    /**
     * Clips the requested start–end on one day against that day's disabled slots and returns the
     * pieces as EDIT entries, setting hasAdjustedTime whenever a piece is shorter than requested.
     * The flag is never cleared here; onReset clears it.
     */
    public final ArrayList<TimeTableEntry> computeSchedules(int dayOfWeek, TimeOfDay start, TimeOfDay end) {
        ArrayList<TimeTableEntry> disabled = getDisabledSchedules(dayOfWeek);

        ArrayList<TimeTableEntry> extracted = new ArrayList<>();

        if (disabled.isEmpty()) {
            addScheduleIfValid(extracted, start, end, dayOfWeek);
        } else {
            TimeOfDay prevEnd = null;
            for (TimeTableEntry s : disabled) {
                TimeOfDay ds = s.startTime;
                TimeOfDay de = s.endTime;
                // First disabled slot, e.g. 10:00–12:00: a request of 09:00–13:00 gives
                // 09:00–10:00 from the first branch and 12:00–13:00 from the second, both flagged;
                // 08:00–09:00 ends before the slot and is kept whole; 13:00–15:00 lies after it
                // and is kept whole by the final else.
                if (prevEnd == null) {
                    if (!ds.isSame(start)) {
                        if (start.isBefore(ds)) {
                            if (end.isAtOrBefore(ds)) {
                                addScheduleIfValid(extracted, start, end, dayOfWeek);
                            } else {
                                hasAdjustedTime = true;
                                addScheduleIfValid(extracted, start, ds, dayOfWeek);
                            }
                        } else if (start.isAtOrBefore(de) && de.isBefore(end)) {
                            if (start.isBefore(de)) {
                                hasAdjustedTime = true;
                            }
                            addScheduleIfValid(extracted, de, end, dayOfWeek);
                        }
                    }
                    if (!de.isSame(end)) {
                        if (start.isAtOrBefore(de)) {
                            if (de.isBefore(end)) {
                                if (start.isBefore(de)) {
                                    hasAdjustedTime = true;
                                }
                                addScheduleIfValid(extracted, de, end, dayOfWeek);
                            }
                        } else addScheduleIfValid(extracted, start, end, dayOfWeek);
                    }
                } else {
                    // Each later slot first removes pieces overlapping it, then adds the part of
                    // the request between the previous slot's end and this slot's start, flagging
                    // the piece when either side is cut.
                    removeOverlapping(extracted, s);
                    if (start.isAtOrBefore(prevEnd)) {
                        if (end.isAtOrBefore(ds)) {
                            if (start.isBefore(prevEnd)) {
                                hasAdjustedTime = true;
                            }
                            addScheduleIfValid(extracted, prevEnd, end, dayOfWeek);
                        } else {
                            hasAdjustedTime = true;
                            addScheduleIfValid(extracted, prevEnd, ds, dayOfWeek);
                        }
                    } else if (start.isBefore(ds)) {
                        if (end.isAtOrBefore(ds)) {
                            addScheduleIfValid(extracted, start, end, dayOfWeek);
                        } else {
                            hasAdjustedTime = true;
                            addScheduleIfValid(extracted, start, ds, dayOfWeek);
                        }
                    }
                }
                prevEnd = de;
            }
            // A request lying wholly inside disabled time, e.g. 10:30–11:30 against 10:00–12:00,
            // yields no piece and is flagged; with no disabled slots an invalid request returns
            // empty without the flag.
            if (extracted.isEmpty()) {
                hasAdjustedTime = true;
            }
        }
        return extracted;
    }

    /**
     * Sets a picker to 24-hour input in 30-minute steps and loads the given time. Both pickers
     * share this listener logic, which writes into whichever time field is selected rather than
     * into a field tied to the picker.
     */
    public final void setupTimePicker(TimePicker timePicker, TimeOfDay timeOfDay) {
        timePicker.setIs24HourView(true);
        // Keeps the inner spinners' text fields from taking focus, so values change only by
        // scrolling.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        // TimePicker exposes no getter for its minute spinner, so it is found through the
        // platform's own "minute" id.
        NumberPicker mMinute = timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        // Labels are cleared before the range shrinks so NumberPicker never pairs an earlier label
        // array with the new 0..1 range.
        mMinute.setDisplayedValues(null); // 디폴트 값 초기화
        mMinute.setMinValue(0);
        mMinute.setMaxValue(1); // You only need two values: 00 and 30

        List<String> list = new ArrayList<>();
        // Produces the labels "00" and "30" for spinner values 0 and 1.
        for (int m = 0; m < 60; m += 30) {
            list.add(String.format(Locale.getDefault(), "%02d", m));
        }
        String[] mArray = list.toArray(new String[0]);
        mMinute.setDisplayedValues(mArray);

        timePicker.setHour(timeOfDay.hour);
        timePicker.setMinute(timeOfDay.minute);

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // If neither field is selected, the start field is selected and receives the
                // value.
                TextView selectedTextView;
                // Identify which TextView is currently selected
                if (startTimeText.isSelected()) {
                    selectedTextView = startTimeText;
                } else if (endTimeText.isSelected()) {
                    selectedTextView = endTimeText;
                } else {
                    startTimeText.setSelected(true);
                    selectedTextView = startTimeText;
                }

                // The minute spinner has two entries; any non-zero value means :30
                if (minute != 0) {
                    minute = 30;
                }

                // Only the end field shows next-day times: 24:30 is written as 00:30 with both
                // tomorrow labels shown, 24:00 stays as the end of the same day, and hours above
                // 24 drop by 24. Those labels are what the OK handler and addScheduleRange later
                // read.
                if (selectedTextView.equals(endTimeText)) {
                    if (hourOfDay > 24) {
                        endTimeTomorrowText.setVisibility(View.VISIBLE);
                        endTimePickerTomorrowText.setVisibility(View.VISIBLE);
                        hourOfDay -= 24;
                        // An hour of 48 drops to 24 and is written as 24:00.
                        if (hourOfDay == 24) {
                            minute = 0;
                        }
                    } else if (hourOfDay == 24) {
                        if (minute != 0) {
                            endTimeTomorrowText.setVisibility(View.VISIBLE);
                            endTimePickerTomorrowText.setVisibility(View.VISIBLE);
                            hourOfDay = 0;
                        } else {
                            endTimeTomorrowText.setVisibility(View.GONE);
                            endTimePickerTomorrowText.setVisibility(View.GONE);
                        }
                    } else {
                        endTimeTomorrowText.setVisibility(View.GONE);
                        endTimePickerTomorrowText.setVisibility(View.GONE);
                    }
                }

                // Update the selected TextView with the rounded minute
                selectedTextView.setText(String.format(
                        Locale.getDefault(),
                        "%02d:%02d",
                        hourOfDay,
                        minute
                ));
            }
        });

    }

    /**
     * Draws the mode held in viewMode, then flips it, so a second call with no change in between
     * draws the other mode. It starts by calling setEditing(false).
     */
    public final void updateView() {
        setEditing(false);
        String title = getString(R.string.reg_share_toolbar_default_title);
        int actionModeTextId;
        if (viewMode == MODE_TIME_PICKER) {
            timetableContainer.setVisibility(View.GONE);
            timePickerContainer.setVisibility(View.VISIBLE);
            endTimeTomorrowText.setVisibility(View.GONE);
            // Week-type screens start the pickers at 00:00–24:00. Single-day screens use the first
            // free range's start and the last one's end, e.g. free ranges 00:00–09:00 and
            // 12:00–24:00 give 00:00 and 24:00.
            TimeOfDay s = new TimeOfDay(0, 0);
            TimeOfDay e = new TimeOfDay(24, 0);

            if (!isDayOfWeekType) {
                StringBuilder builder = new StringBuilder();
                ArrayList<TimeTableEntry> available = getAvailableSchedules(currentSchedule.day);

                for (int i = 0; i < available.size(); ++i) {
                    TimeTableEntry st = available.get(i);
                    TimeOfDay slotStart = st.startTime;
                    e = st.endTime;
                    if (builder.length() > 0) builder.append("\n");
                    String start = TimeOfDay.format(slotStart, false);
                    String end = TimeOfDay.format(e, false);
                    String formatted = String.format(getString(R.string.reg_share_enable_time_info_format), start, end);
                    builder.append(formatted);
                    if (i == 0) s = slotStart;
                }

                if (enableTimeText.getVisibility() == View.GONE) {
                    enableTimeText.setVisibility(View.VISIBLE);
                }

                enableTimeText.setText(builder.toString());
            }

            // An end of 00:00 means no stored slot is being edited (the placeholder, or a slot
            // cleared after removal), so the delete row is hidden and the defaults stay; otherwise
            // the pickers open on the current slot.
            if (this.currentSchedule.endTime.hour == 0 && this.currentSchedule.endTime.minute == 0) {
                deleteLayout.setVisibility(View.GONE);
            } else {
                deleteLayout.setVisibility(View.VISIBLE);
                s = currentSchedule.startTime;
                e = currentSchedule.endTime;
            }

            setupTimePicker(startTimePicker, s);
            setupTimePicker(endTimePicker, e);

            startTimeText.setText(TimeOfDay.format(s, false));
            endTimeText.setText(TimeOfDay.format(e, false));

            if (!isDayOfWeekType) {
                String day = DateFormatUtil.getWeekdayName(currentSchedule.day);
                if (!TextUtils.isEmpty(day)) {
                    dayOfWeekText.setText(day);
                    dayOfWeekText.setVisibility(View.VISIBLE);
                }
                enableTimeText.setVisibility(View.VISIBLE);
            } else {
                dayOfWeekText.setVisibility(View.GONE);
                enableTimeText.setVisibility(View.GONE);
            }
            actionModeTextId = R.string.reg_share_toolbar_edit_btn_type_timetable;
        } else {
            // Timetable mode refreshes the weekday row, puts the weekday in the toolbar title on
            // single-day screens, drops unsaved drafts from the timetable and hides the confirm
            // buttons.
            prepareDayOfWeek();
            if (!isDayOfWeekType) {
                String day = DateFormatUtil.getWeekdayName(currentSchedule.day);
                if (!TextUtils.isEmpty(day)) {
                    title = String.format(
                            getString(R.string.reg_share_toolbar_day_of_week_title), day);
                }
            }
            timetableContainer.setVisibility(View.VISIBLE);
            timePickerContainer.setVisibility(View.GONE);
            this.timeTableView.clearDraftSlots();

            if (this.buttonLayout.getVisibility() == View.VISIBLE) {
                this.buttonLayout.setVisibility(View.GONE);
            }
            uncheckSelectAll();
            actionModeTextId = R.string.reg_share_toolbar_edit_btn_type_picker;
        }

        toolbar.setTitle(title);
        actionModeText.setText(actionModeTextId);
        viewMode = viewMode == MODE_TIME_PICKER ? MODE_TIMETABLE : MODE_TIME_PICKER;
    }

    /**
     * Adds an EDIT entry only when the range passes isValidRange and s is strictly earlier than e,
     * so an empty range such as 10:00–10:00 is skipped; overlapping entries in the list are
     * removed before the add.
     */
    public static void addScheduleIfValid(ArrayList<TimeTableEntry> list, TimeOfDay s, TimeOfDay e, int dayOfWeek) {
        TimeTableEntry newEntry = null;
        if (TimeTableEntry.isValidRange(s, e)
                && s.isBefore(e)) {
            newEntry = new TimeTableEntry(
                    s, e, dayOfWeek, TimeTableEntry.SlotState.EDIT
            );
        }
        if (newEntry != null) {
            removeOverlapping(list, newEntry);
            list.add(newEntry);
        }
    }

    /**
     * Stores a picked range for one weekday. While the tomorrow label shows, the range splits at
     * midnight into s–24:00 on this day and 00:00–e on the next. Each clipped piece replaces
     * overlapping entries in schedules, and its split entries are added to addedSchedules.
     */
    public static void addScheduleRange(CymeRioTimeEditActivity activity, TimeOfDay s, TimeOfDay e, int dayOfWeek) {
        if (s == null || e == null) return;

        ArrayList<TimeTableEntry> extracted;
        // The overnight decision reads the label's visibility, so it follows the picker's current
        // state even when called for timetable drafts.
        if (activity.endTimeTomorrowText.getVisibility() == View.VISIBLE) { // If tomorrow is checked
            extracted = new ArrayList<>();
            extracted.addAll(activity.computeSchedules(dayOfWeek, s, new TimeOfDay(24, 0)));
            // Days run 1..7 here: day 3 gives (3 + 8) % 7 = 4, day 7 gives 15 % 7 = 1, and day 6
            // gives 14 % 7 = 0, which is mapped to 7.
            int newDayOfWeek = (dayOfWeek + 8) % 7; // Next day of week in the range 1..7
            newDayOfWeek = newDayOfWeek == 0 ? 7 : newDayOfWeek;
            // This append is why every caller loops over a copy of selectedDays.
            activity.selectedDays.add(newDayOfWeek);
            extracted.addAll(activity.computeSchedules(newDayOfWeek, new TimeOfDay(0, 0), e));
        } else {
            extracted = activity.computeSchedules(dayOfWeek, s, e);
        }

        for (TimeTableEntry entry : extracted) {
            activity.addedSchedules.addAll(activity.getSplitEntries(entry));
            ArrayList<TimeTableEntry> targetList = activity.schedules;
            removeOverlapping(targetList, entry);
            targetList.add(entry);
        }
    }

    /** The day row shows the days chosen for a week-type edit. */
    public final void prepareDayOfWeek() {
        // The adapter exists only after initViews on a week-type screen, so earlier calls do
        // nothing.
        if (!isDayOfWeekType || dayOfWeekAdapter == null) return;
        dayOfWeekAdapter.selectedDays.clear();
        dayOfWeekAdapter.selectedDays.addAll(selectedDays);
        dayOfWeekAdapter.notifyDataSetChanged();
    }

    public final void uncheckSelectAll() {
        boolean checked = this.selectAllCheckBox.isChecked();
        if (!checked) return;
        this.selectAllCheckBox.setChecked(false);
    }

    @Override
    public final void onShareChangeResult(ShareChangeType operation, boolean success) {
        if (!success) {
            setEditing(true);
            return;
        }

        if (operation == ShareChangeType.REGISTER) {
            String message = getString(R.string.reg_share_time_edit_complete);
            showMessage(null, message, true);
            return;
        }

        if (hasAdjustedTime) {
            String title = getString(R.string.reg_share_time_complete_title);
            String message = getString(R.string.reg_share_time_complete_message);
            showMessage(title, message, true);
            return;
        }

        if (this.isDayOfWeekType) {
            finish();
        } else if (operation != ShareChangeType.REMOVE) {
            finish();
        } else {
            // After a removal on a single-day screen, the current slot is reset to 00:00–00:00 if
            // it was the one deleted, so the next picker draw hides the delete row.
            if (isCurrentSelected) {
                currentSchedule.startTime = new TimeOfDay(0, 0);
                currentSchedule.endTime = new TimeOfDay(0, 0);
                isCurrentSelected = false;
            }
            // Since updateView leaves viewMode at the opposite of what it drew, DEFAULT_MODE here
            // means the picker screen is showing and a removal from it closes the screen; a
            // removal from the timetable keeps it open and refreshes the buttons.
            if (viewMode == DEFAULT_MODE) {
                finish();
                return;
            }
        }
        buttonLayout.setVisibility(getButtonVisibility());
    }



    @Override
    public final void onReset() {
        this.hasAdjustedTime = false;
        this.timeTableView.clearDraftSlots();
        if (this.buttonLayout.getVisibility() == View.VISIBLE) {
            this.buttonLayout.setVisibility(View.GONE);
        }
        uncheckSelectAll();
    }

    /**
     * Whenever the inherited visibility hides the buttons, the timetable drafts are cleared along
     * with them.
     */
    public final void updateButtonVisibility()
    {
        int buttonVisibility = getButtonVisibility();
        this.buttonLayout.setVisibility(buttonVisibility);
        if (buttonVisibility == View.GONE) {
            this.timeTableView.clearDraftSlots();
        }
    }
}
