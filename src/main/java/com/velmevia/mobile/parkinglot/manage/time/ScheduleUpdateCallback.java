/*
 * Applies the server's answer to a share change. It hides the loading indicator and clears busy.
 * On success, each pending entry's match in `schedules` gets the state for the change type, and
 * pendingEntries is cleared; on failure, any server message is shown. onShareChangeResult is told
 * in both cases. After a token refresh, the same change is asked for again through confirmChange
 * with the saved message.
 */
package com.velmevia.mobile.parkinglot.manage.time;

import android.text.TextUtils;

import com.velmevia.mobile.network.support.ApiCallback;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

public final class ScheduleUpdateCallback extends ApiCallback<Object> {

	public final ShareTimeBaseActivity activity;
	public final ShareTimeBaseActivity.ShareChangeType type;
	public final String message;

	public ScheduleUpdateCallback(ShareTimeBaseActivity.ShareChangeType type, ShareTimeBaseActivity activity, String message) {
		this.activity = activity;
		this.type = type;
		this.message = message;
	}

	@Override
	public final void onComplete(boolean isSuccess, int code, Object entityBody, String message) {
		if (activity.loadingIndicator != null) {
			activity.loadingIndicator.hide();
		}
		activity.busy = false;
		if (isSuccess) {
			// UNSET remains only for a type outside the four cases below.
			TimeTableEntry.SlotState state = TimeTableEntry.SlotState.UNSET;
			switch (type) {
			case REMOVE:
				state = TimeTableEntry.SlotState.REMOVED;
				break;
			case SHARE_ON:
				state = TimeTableEntry.SlotState.ACTIVATED;
				break;
			case SHARE_OFF:
				state = TimeTableEntry.SlotState.INACTIVATED;
				break;
			case REGISTER:
				// A completed registration marks the pending entries as ACTIVATED, the same as
				// SHARE_ON.
				state = TimeTableEntry.SlotState.ACTIVATED;
				break;
			}

			synchronized (activity.pendingEntries) {
				for (TimeTableEntry entry : activity.pendingEntries) {
					// indexOf matches by equals. The state is set on the instance held in
					// `schedules`, which may not be the queued object.
					int index = activity.schedules.indexOf(entry);
					// Entries that are no longer in `schedules` are skipped.
					if (index == -1) continue;

					entry = activity.schedules.get(index);
					entry.state = state;
				}
				// Cleared only on success; after a failure the queued entries stay in
				// pendingEntries.
				activity.pendingEntries.clear();
			}
		} else if (!TextUtils.isEmpty(message)) {
			activity.showMessage(null, message, false);
		}
		activity.onShareChangeResult(type, isSuccess);
	}

	@Override
	public final void onRefreshToken() {
		activity.busy = false;
		activity.confirmChange(message, type);
	}
}
