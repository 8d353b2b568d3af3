package com.velmevia.mobile.parkinglot.manage.time.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import com.velmevia.mobile.network.impl.v3.Times;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timeslot.TimeOfDay;
import zf.SharedTime;

/**
 * One time range of a weekday in the sharing timetable. day is a Calendar.DAY_OF_WEEK value
 * (1 = Sunday .. 7 = Saturday), or Integer.MIN_VALUE for a draft with no day yet. Columns and
 * list rows run Monday first (see TimeTableView.WEEKDAY_NAMES). Entries are equal when day, start
 * and end are the same, whatever their state.
 */
public final class TimeTableEntry implements Parcelable {

    /** ACTIVATED, INACTIVATED and REMOVED follow the server status 1, 2 and 3 (Times). */
    public enum SlotState { ACTIVATED, INACTIVATED, REMOVED, DISABLED, EDIT, UNSET }

    /** sharedTimeSeq of a saved range; Long.MIN_VALUE until the server has it. */
    public long id = Long.MIN_VALUE;
    public TimeOfDay startTime;
    public TimeOfDay endTime;
    public int day;
    public SlotState state;

    public TimeTableEntry(TimeOfDay startTime, TimeOfDay endTime, int day, SlotState state) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.day = day;
        this.state = state;
    }

    /** Same day and the ranges share more than an edge. */
    public boolean overlaps(TimeTableEntry other) {
        return day == other.day && startTime.isBefore(other.endTime) && other.startTime.isBefore(endTime);
    }

    /** "HH:mm" or "HH:mm:ss"; null when the text is not a time. */
    public static TimeOfDay parseTime(String text) {
        if (text == null) return null;
        String[] parts = text.trim().split(":");
        if (parts.length < 2 || parts.length > 3) return null;
        try {
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            int second = parts.length == 3 ? Integer.parseInt(parts[2]) : 0;
            return new TimeOfDay(hour, minute, second);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A range must last at least an hour (the editor falls back to start + 1 hour). */
    public static boolean isValidRange(TimeOfDay start, TimeOfDay end) {
        return minutes(end) - minutes(start) >= 60;
    }

    private static int minutes(TimeOfDay time) {
        return time.hour * 60 + time.minute;
    }

    /** Column or row 0..6 (Monday..Sunday) to its Calendar day. */
    public static int columnToDay(int column) {
        return column == 6 ? Calendar.SUNDAY : column + Calendar.MONDAY;
    }

    /** Calendar day to its column 0..6 (Monday..Sunday); a single-day table has only column 0. */
    public static int dayToColumn(int day, boolean singleDay) {
        if (singleDay) return 0;
        return day == Calendar.SUNDAY ? 6 : day - Calendar.MONDAY;
    }

    public static SlotState stateOf(Integer status) {
        if (status == null) return SlotState.UNSET;
        switch (status) {
            case Times.ACTIVE:
                return SlotState.ACTIVATED;
            case Times.INACTIVE:
                return SlotState.INACTIVATED;
            case Times.REMOVED:
                return SlotState.REMOVED;
            case Times.DENIED:
                return SlotState.DISABLED;
            default:
                return SlotState.UNSET;
        }
    }

    public static TimeTableEntry fromTimes(Times times) {
        TimeTableEntry entry = new TimeTableEntry(parseTime(times.getStartTime()), parseTime(times.getEndTime()),
                times.getDay(), stateOf(times.getStatus()));
        if (times.getSharedTimeSeq() != null) entry.id = times.getSharedTimeSeq();
        return entry;
    }

    /** Stored shared times (Room) to entries; rows whose times do not parse are skipped. */
    public static ArrayList<TimeTableEntry> toSchedules(List<SharedTime> times) {
        ArrayList<TimeTableEntry> entries = new ArrayList<>();
        for (SharedTime time : times) {
            TimeOfDay start = parseTime(time.startTime);
            TimeOfDay end = parseTime(time.endTime);
            if (start == null || end == null || time.day == null) continue;
            TimeTableEntry entry = new TimeTableEntry(start, end, time.day, stateOf(time.status));
            if (time.sharedTimeSeq != null) entry.id = time.sharedTimeSeq;
            entries.add(entry);
        }
        return entries;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimeTableEntry)) return false;
        TimeTableEntry other = (TimeTableEntry) o;
        return day == other.day && startTime.isSame(other.startTime) && endTime.isSame(other.endTime);
    }

    @Override
    public int hashCode() {
        return (day * 31 + minutes(startTime)) * 31 + minutes(endTime);
    }

    @Override
    public String toString() {
        return "TimeTableEntry{id=" + id + ", day=" + day + ", " + TimeOfDay.format(startTime, false)
                + " ~ " + TimeOfDay.format(endTime, false) + ", state=" + state + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(day);
        dest.writeIntArray(new int[]{startTime.hour, startTime.minute, startTime.second,
                endTime.hour, endTime.minute, endTime.second});
        dest.writeInt(state.ordinal());
    }

    public static final Parcelable.Creator<TimeTableEntry> CREATOR = new Parcelable.Creator<TimeTableEntry>() {
        @Override
        public TimeTableEntry createFromParcel(Parcel source) {
            long id = source.readLong();
            int day = source.readInt();
            int[] t = source.createIntArray();
            SlotState state = SlotState.values()[source.readInt()];
            TimeTableEntry entry = new TimeTableEntry(new TimeOfDay(t[0], t[1], t[2]), new TimeOfDay(t[3], t[4], t[5]), day, state);
            entry.id = id;
            return entry;
        }

        @Override
        public TimeTableEntry[] newArray(int size) {
            return new TimeTableEntry[size];
        }
    };
}
