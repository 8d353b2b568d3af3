package timeslot;

import java.util.Locale;

/**
 * A time within a day's schedule, from 00:00:00 up to and including 24:00:00 (the end of the day).
 * Times compare by hour, then minute, then second.
 */
public final class TimeOfDay {
    public final int hour;
    public final int minute;
    public final int second;

    public TimeOfDay(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public TimeOfDay(int hour, int minute) {
        this(hour, minute, 0);
    }

    /** "HH:mm", or "HH:mm:ss" with seconds; 24:00 stays "24:00". */
    public static String format(TimeOfDay time, boolean withSeconds) {
        return withSeconds
                ? String.format(Locale.US, "%02d:%02d:%02d", time.hour, time.minute, time.second)
                : String.format(Locale.US, "%02d:%02d", time.hour, time.minute);
    }

    private int seconds() {
        return (hour * 60 + minute) * 60 + second;
    }

    public boolean isBefore(TimeOfDay other) {
        return seconds() < other.seconds();
    }

    public boolean isAtOrBefore(TimeOfDay other) {
        return seconds() <= other.seconds();
    }

    public boolean isAfter(TimeOfDay other) {
        return seconds() > other.seconds();
    }

    public boolean isNotBefore(TimeOfDay other) {
        return seconds() >= other.seconds();
    }

    public boolean isSame(TimeOfDay other) {
        return seconds() == other.seconds();
    }
}
