package com.velmevia.mobile.parkinglot.manage.time;

import android.text.TextUtils;
import android.view.View;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.v3.Times;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.base.BaseActivity;
import app.cymerio.GuideDismissListener;
import app.ui.support.LoadingIndicator;
import app.util2.DateFormatUtil;
import feedback.DialogBuilder;
import com.velmevia.mobile.network.factory.APIFactory;
import timeslot.TimeOfDay;

/**
 * Base of the sharing-time screens (week view and editor): holds the lot's schedules and saves
 * changes with POST /time (ScheduleUpdateCallback reports back through onShareChangeResult).
 * Drafts of the week view wait in pendingEntries (addSlot), drafts of the editor in schedules
 * (addEntry); addedSchedules holds what an edit replaces or splits off.
 */
public abstract class ShareTimeBaseActivity extends BaseActivity {

	public enum ShareChangeType { REGISTER, REMOVE, SHARE_ON, SHARE_OFF }

	public long shareSeq = Long.MIN_VALUE;
	public int viewMode;
	public boolean isDayOfWeekType;
	/** Never set: the editor's select-all always takes the free ranges of the day. */
	public boolean isAllTime;
	public ArrayList<Integer> selectedDays = new ArrayList<>();
	public final ArrayList<TimeTableEntry> schedules = new ArrayList<>();
	/** Entries of the request in flight (or drafts of the week view); ScheduleUpdateCallback updates them. */
	public final ArrayList<TimeTableEntry> pendingEntries = new ArrayList<>();
	public final ArrayList<TimeTableEntry> addedSchedules = new ArrayList<>();
	public LoadingIndicator loadingIndicator;
	public boolean busy;

	public abstract void onShareChangeResult(ShareChangeType type, boolean success);

	public abstract void onReset();

	public static Times toTime(TimeTableEntry entry) {
		final int status;
		switch (entry.state) {
			case INACTIVATED:
				status = Times.INACTIVE;
				break;
			case REMOVED:
				status = Times.REMOVED;
				break;
			default:
				status = Times.ACTIVE;
				break;
		}
		return new Times(entry.id == Long.MIN_VALUE ? null : entry.id, entry.day,
				TimeOfDay.format(entry.startTime, false), TimeOfDay.format(entry.endTime, false), status);
	}

	public static ArrayList<Times> toTimeList(List<TimeTableEntry> entries) {
		ArrayList<Times> times = new ArrayList<>();
		for (TimeTableEntry entry : entries) {
			times.add(toTime(entry));
		}
		return times;
	}

	/** Gives every time the status and lists them one a line; empty when there is none. */
	public static String buildMessage(Collection<Times> times, int status) {
		StringBuilder builder = new StringBuilder();
		for (Times time : times) {
			time.setStatus(status);
			if (builder.length() > 0) builder.append('\n');
			builder.append(DateFormatUtil.getWeekdayName(time.getDay())).append(' ')
					.append(time.getStartTime()).append(" ~ ").append(time.getEndTime());
		}
		return builder.toString();
	}

	/** Week-view draft. */
	public final void addSlot(TimeTableEntry entry) {
		pendingEntries.add(entry);
	}

	/** Editor draft. */
	public final void addEntry(TimeTableEntry entry) {
		schedules.add(entry);
	}

	/** Drops every draft and change; reset also clears the screen's drafts (onReset). */
	public final void setEditing(boolean reset) {
		pendingEntries.clear();
		addedSchedules.clear();
		for (Iterator<TimeTableEntry> iterator = schedules.iterator(); iterator.hasNext(); ) {
			if (iterator.next().state == TimeTableEntry.SlotState.EDIT) iterator.remove();
		}
		if (reset) onReset();
	}

	/** The confirm buttons show while there is a draft or a change. */
	public final int getButtonVisibility() {
		if (!addedSchedules.isEmpty()) return View.VISIBLE;
		for (TimeTableEntry entry : pendingEntries) {
			if (entry.state == TimeTableEntry.SlotState.EDIT) return View.VISIBLE;
		}
		for (TimeTableEntry entry : schedules) {
			if (entry.state == TimeTableEntry.SlotState.EDIT) return View.VISIBLE;
		}
		return View.GONE;
	}

	/** Moves the waiting drafts into schedules. */
	public final void commitChanges() {
		for (Iterator<TimeTableEntry> iterator = pendingEntries.iterator(); iterator.hasNext(); ) {
			TimeTableEntry entry = iterator.next();
			if (entry.state != TimeTableEntry.SlotState.EDIT) continue;
			if (!schedules.contains(entry)) schedules.add(entry);
			iterator.remove();
		}
	}

	/**
	 * Registers the drafts that have a day, with the replaced saved ranges (sent as removed) and
	 * the pieces split off them.
	 */
	public final void notifyChanged() {
		commitChanges();
		ArrayList<TimeTableEntry> changes = new ArrayList<>();
		for (TimeTableEntry entry : schedules) {
			if (entry.state == TimeTableEntry.SlotState.EDIT && entry.day != Integer.MIN_VALUE) changes.add(entry);
		}
		for (TimeTableEntry entry : addedSchedules) {
			boolean listed = false;
			for (TimeTableEntry change : changes) {
				if (change == entry) listed = true;
			}
			if (!listed && entry.day != Integer.MIN_VALUE) changes.add(entry);
		}
		if (changes.isEmpty()) return;
		ArrayList<Times> times = new ArrayList<>();
		for (TimeTableEntry entry : changes) {
			Times time = toTime(entry);
			if (entry.id != Long.MIN_VALUE) time.setStatus(Times.REMOVED);
			times.add(time);
		}
		synchronized (pendingEntries) {
			pendingEntries.clear();
			pendingEntries.addAll(changes);
		}
		submit(times, ShareChangeType.REGISTER, null);
	}

	/**
	 * The saved ranges of schedules that entry overlaps (to be removed), followed by the parts of
	 * them outside entry, which keep their state.
	 */
	public final ArrayList<TimeTableEntry> getSplitEntries(TimeTableEntry entry) {
		ArrayList<TimeTableEntry> split = new ArrayList<>();
		for (TimeTableEntry saved : schedules) {
			if (saved == entry || !saved.overlaps(entry)) continue;
			if (saved.state != TimeTableEntry.SlotState.ACTIVATED && saved.state != TimeTableEntry.SlotState.INACTIVATED) continue;
			split.add(saved);
			if (saved.startTime.isBefore(entry.startTime)) {
				split.add(new TimeTableEntry(saved.startTime, entry.startTime, saved.day, saved.state));
			}
			if (entry.endTime.isBefore(saved.endTime)) {
				split.add(new TimeTableEntry(entry.endTime, saved.endTime, saved.day, saved.state));
			}
		}
		return split;
	}

	/** Removes from list the entries other than DISABLED ones that overlap entry. */
	public static void removeOverlapping(ArrayList<TimeTableEntry> list, TimeTableEntry entry) {
		for (Iterator<TimeTableEntry> iterator = list.iterator(); iterator.hasNext(); ) {
			TimeTableEntry other = iterator.next();
			if (other != entry && other.state != TimeTableEntry.SlotState.DISABLED && other.overlaps(entry)) {
				iterator.remove();
			}
		}
	}

	/** Sends one time with a new status (1 on, 2 off, 3 removed). */
	public final void sendUpdate(Times times, int status) {
		times.setStatus(status);
		ArrayList<Times> list = new ArrayList<>();
		list.add(times);
		submit(list, typeOf(status), null);
	}

	/** Asks before sending pendingEntries with the type's status; an empty message sends at once. */
	public final void confirmChange(String message, ShareChangeType type) {
		if (TextUtils.isEmpty(message)) {
			submitPending(type, message);
			return;
		}
		DialogBuilder builder = new DialogBuilder(this);
		builder.params.title = getString(type == ShareChangeType.SHARE_ON ? R.string.reg_share_time_confirm_share_on
				: type == ShareChangeType.SHARE_OFF ? R.string.reg_share_time_confirm_share_off
				: R.string.reg_share_time_confirm_remove);
		builder.params.message = message;
		builder.params.showNegative = true;
		builder.params.listener = (output, isPositive) -> {
			if (isPositive) submitPending(type, message);
		};
		builder.show();
	}

	public final void showMessage(String title, String message, boolean finishOnDismiss) {
		DialogBuilder builder = new DialogBuilder(this);
		builder.params.title = title;
		builder.params.isShowTitle = title != null;
		builder.params.message = message;
		builder.params.listener = new GuideDismissListener(this, finishOnDismiss);
		builder.show();
	}

	private void submitPending(ShareChangeType type, String message) {
		ArrayList<Times> times;
		synchronized (pendingEntries) {
			times = toTimeList(pendingEntries);
		}
		int status = type == ShareChangeType.SHARE_OFF ? Times.INACTIVE
				: type == ShareChangeType.REMOVE ? Times.REMOVED : Times.ACTIVE;
		for (Times time : times) {
			time.setStatus(status);
		}
		submit(times, type, message);
	}

	private void submit(List<Times> times, ShareChangeType type, String message) {
		if (busy || times.isEmpty()) return;
		busy = true;
		if (loadingIndicator == null) loadingIndicator = new LoadingIndicator(this);
		loadingIndicator.showDelayed(300L);
		StringBuilder json = new StringBuilder("[");
		for (Times time : times) {
			if (json.length() > 1) json.append(',');
			json.append(time.toJson());
		}
		json.append(']');
		APIFactory.getApi().saveSharingTime(shareSeq, json.toString(), new ScheduleUpdateCallback(type, this, message));
	}

	private static ShareChangeType typeOf(int status) {
		switch (status) {
			case Times.INACTIVE:
				return ShareChangeType.SHARE_OFF;
			case Times.REMOVED:
				return ShareChangeType.REMOVE;
			default:
				return ShareChangeType.SHARE_ON;
		}
	}
}
