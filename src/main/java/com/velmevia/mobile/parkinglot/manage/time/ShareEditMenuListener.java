/*
 * Handles the share switch of the day edit dialog. Switching off sends an update for that single
 * entry at once, with no confirmation. Switching on queues every ACTIVATED or INACTIVATED entry
 * and asks to confirm a REMOVE change. In both paths the entries go into pendingEntries first, so
 * ScheduleUpdateCallback can update them.
 */
package com.velmevia.mobile.parkinglot.manage.time;

import android.text.TextUtils;

import com.velmevia.mobile.network.impl.v3.Times;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ShareEditMenuListener implements ShareDayEditDialog.ShareEditListener {

	public final CymeRioTimeMainActivity activity;

	public ShareEditMenuListener(CymeRioTimeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShareStatusChanged(TimeTableEntry selectedDay, boolean shared) {
		ShareTimeBaseActivity activity = this.activity;

		if (!shared) {
			Times times = ShareTimeBaseActivity.toTime(selectedDay);
			// Queued before sendUpdate so the result callback can find this entry in `schedules`.
			activity.pendingEntries.add(selectedDay);
			activity.sendUpdate(times, 3);
			return;
		}

		List<TimeTableEntry> selectedEntries = new ArrayList<>();
		for (TimeTableEntry entry : activity.schedules) {
			// DISABLED, UNSET, REMOVED and EDIT entries are left out.
			if (
				entry.state != TimeTableEntry.SlotState.ACTIVATED
				&& entry.state != TimeTableEntry.SlotState.INACTIVATED
			) continue;
			selectedEntries.add(entry);
		}

		Collection<Times> times = ShareTimeBaseActivity.toTimeList(selectedEntries);
		activity.pendingEntries.addAll(selectedEntries);
		String message = ShareTimeBaseActivity.buildMessage(times, 3);
		// No confirmation appears when buildMessage returns an empty message.
		if (!TextUtils.isEmpty(message)) {
			activity.confirmChange(message, ShareTimeBaseActivity.ShareChangeType.REMOVE);
		}
	}
}
