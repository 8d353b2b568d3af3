/*
 * Handles clicks on the time edit screen, with the action code given at construction choosing the
 * behavior. Action 0 goes back, and action 1 applies or undoes the select-all checkbox on the
 * current day's schedule. Any other code moves input from the start time to the end time and
 * rebuilds the end picker's hour and minute spinners from the two time texts. All state it reads
 * and writes lives on the activity, so that activity's views and schedule fields must be set
 * before any click.
 */
package app.cymerio;

import android.content.res.Resources;
import android.view.View;
import android.widget.NumberPicker;

import timeslot.TimeOfDay;
import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeEditActivity;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

import java.util.ArrayList;
import java.util.Locale;

public final class CymeRioTimeEditClickListener implements View.OnClickListener {
    public final int action;
    public final CymeRioTimeEditActivity activity;

    public CymeRioTimeEditClickListener(CymeRioTimeEditActivity activity, int i) {
        action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int identifier;
        switch (action) {
            case 0:
                activity.onBackPressed();
                return;
            case 1:
                if (activity.selectAllCheckBox.isChecked()) {
                    // With isAllTime the day becomes one 00:00 to 24:00 entry in EDIT state, and
                    // overlapping slot views are removed before its view is added.
                    if (activity.isAllTime) {
                        TimeTableEntry timeTableEntry = new TimeTableEntry(new TimeOfDay(0, 0, 0), new TimeOfDay(24, 0, 0), activity.currentSchedule.day, TimeTableEntry.SlotState.EDIT);
                        activity.addSlot(timeTableEntry);
                        activity.timeTableView.removeOverlappingViews(timeTableEntry);
                        activity.timeTableView.addSlotView(timeTableEntry, true);
                    } else {
                        identifier = activity.currentSchedule.day;
                        // Otherwise editing is switched off and each available schedule for the
                        // day is drawn and recorded; contains keeps an entry from entering
                        // schedules twice, while addedSchedules receives its split pieces on every
                        // pass.
                        activity.setEditing(false);
                        for (TimeTableEntry timeTableEntry2 : activity.getAvailableSchedules(identifier)) {
                            activity.timeTableView.removeOverlappingViews(timeTableEntry2);
                            activity.addedSchedules.addAll(activity.getSplitEntries(timeTableEntry2));
                            if (!activity.schedules.contains(timeTableEntry2)) {
                                activity.schedules.add(timeTableEntry2);
                            }
                            if (identifier == activity.currentSchedule.day) {
                                activity.timeTableView.addSlotView(timeTableEntry2, true);
                            }
                        }
                    }
                    activity.buttonLayout.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking returns to editing mode and hides the action buttons.
                    activity.setEditing(true);
                    activity.buttonLayout.setVisibility(View.GONE);
                }
                return;
            default:
                if (activity.startTimeText.isSelected()) {
                    activity.startTimeText.setSelected(false);
                }
                activity.endTimeText.setSelected(true);
                activity.startTimePicker.setVisibility(View.GONE);
                activity.endPickerContainer.setVisibility(View.VISIBLE);
                TimeOfDay parseTime = TimeTableEntry.parseTime(activity.startTimeText.getText().toString());
                TimeOfDay parseTime2 = TimeTableEntry.parseTime(activity.endTimeText.getText().toString());
                // 1 when the end time falls on the next day
                identifier = activity.endTimeTomorrowText.getVisibility() == 0 ? 1 : 0;
                // If either text fails to parse, both spinners are left as they were.
                if (parseTime != null && parseTime2 != null) {
                    int min = parseTime2.hour;
                    if (identifier != 0) {
                        min += 24;
                    }
                    int i2 = parseTime.minute;
                    int startHour = parseTime.hour;
                    // The end is kept only if its hour is after the start hour and, on the same
                    // day, isValidRange accepts the pair; otherwise it defaults to one hour after
                    // the start with the start's minute, so start 09:30 and end 09:00 give hour 10
                    // and minute 30.
                    if (startHour < min) {
                        int endMinute = parseTime2.minute;
                        if (identifier != 0 || TimeTableEntry.isValidRange(parseTime, parseTime2)) {
                            i2 = endMinute;
                        } else {
                            min = startHour + 1;
                        }
                    } else {
                        min = startHour + 1;
                    }
                    // Hours run from start plus one up to 48 to cover the next day, and values of
                    // 24 and up show modulo 24 with 0 shown as 24: for start 22:00 and end 02:30
                    // tomorrow the range is 23 to 48, labelled 23, 24, 01 and so on, and the value
                    // 26 shows 02.
                    int i = startHour + 1;
                    NumberPicker numberPicker = (NumberPicker) activity.endTimePicker.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
                    // Old labels are cleared before the range changes, since NumberPicker looks up
                    // a label by the value minus its minimum.
                    numberPicker.setDisplayedValues(null);
                    numberPicker.setMinValue(i);
                    numberPicker.setMaxValue(48);
                    ArrayList arrayList = new ArrayList();
                    for (; i <= 48; i++) {
                        int i4;
                        if (i >= 24) {
                            i4 = i % 24;
                            if (i4 == 0) {
                                i4 = 24;
                            }
                        } else {
                            i4 = i;
                        }
                        arrayList.add(String.format(Locale.getDefault(), "%02d", new Object[]{Integer.valueOf(i4)}));
                    }
                    numberPicker.setDisplayedValues((String[]) arrayList.toArray(new String[0]));
                    numberPicker.setValue(min);
                    // The minute spinner has two entries, labelled 00 and 30.
                    NumberPicker minutePicker = (NumberPicker) activity.endTimePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
                    minutePicker.setDisplayedValues(null);
                    minutePicker.setMinValue(0);
                    minutePicker.setMaxValue(1);
                    ArrayList arrayList2 = new ArrayList();
                    for (int i3 = 0; i3 < 60; i3 += 30) {
                        arrayList2.add(String.format(Locale.getDefault(), "%02d", new Object[]{Integer.valueOf(i3)}));
                    }
                    minutePicker.setDisplayedValues((String[]) arrayList2.toArray(new String[0]));
                    minutePicker.setValue(i2);
                }
                return;
        }
    }
}
