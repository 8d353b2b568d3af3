/*
 * Orders schedule entries by startTime only, using TimeOfDay's total-seconds comparisons.
 */
package timeslot;

import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

import java.util.Comparator;

/** Orders schedule entries by start time, earliest first. */
public final class TimeSlotComparator implements Comparator<TimeTableEntry> {
    @Override
    public int compare(TimeTableEntry a, TimeTableEntry b) {
        if (a.startTime.isBefore(b.startTime)) return -1;
        // Entries with equal start times compare as 0; any other case is later, so it returns 1.
        return a.startTime.isSame(b.startTime) ? 0 : 1;
    }
}
