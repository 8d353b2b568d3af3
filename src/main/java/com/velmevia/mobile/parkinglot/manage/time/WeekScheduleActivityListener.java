/*
 * Holds the main activity for the week list adapter's DayScheduleListener and adds no methods of
 * its own.
 */
package com.velmevia.mobile.parkinglot.manage.time;

public final class WeekScheduleActivityListener implements DayScheduleAdapter.DayScheduleListener {

	public final CymeRioTimeMainActivity activity;

	public WeekScheduleActivityListener(CymeRioTimeMainActivity activity) {
		this.activity = activity;
	}
}
