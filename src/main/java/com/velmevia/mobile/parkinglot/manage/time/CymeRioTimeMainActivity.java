/*
 * Main screen for one share sequence's weekly parking-lot schedule. onResume asks
 * ParkingLotRepository for the resident times through ResidentTimesCallback. onTimesLoaded
 * rebuilds the shared `schedules` list from the use-time window, as DISABLED ranges, and from the
 * share times, then feeds the week list adapter and the time table. Share switches queue entries
 * in pendingEntries and go through confirmChange. Each result comes back to onShareChangeResult,
 * which reloads. toggleViewMode swaps between the time table and the list.
 */
package com.velmevia.mobile.parkinglot.manage.time;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.ToggleView;
import com.velmevia.mobile.network.impl.v3.ResidentTimesResult;
import com.velmevia.mobile.network.impl.v3.ResidentUseTime;
import com.velmevia.mobile.network.impl.v3.Times;
import com.velmevia.mobile.parkinglot.ParkingLotRepository;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableView;

import app.common.ActivityUtils;
import app.common.AppPreferences;
import app.cymerio.CymeRioTimeMainNavListener;
import app.cymerio.CymeRioTimeMainTimeTableListener;
import app.cymerio.CymeRioTimeMainToggleListener;
import app.cymerio.CymeRioTimeMenuClickListener;
import app.cymerio.ResidentTimesCallback;
import app.widget.parkinglot.ParkinglotWidgetProvider;
import feedback.DialogBuilder;
import feedback.ToastHelper;
import searchfilter.SwitchCheckListener;
import app.base.BaseActivity;
import androidx.core.content.ContextCompat;
import timeslot.TimeOfDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CymeRioTimeMainActivity extends ShareTimeBaseActivity {

	public static final int DEFAULT_MODE = 0;

	public TimeTableView timeTableView;
	public View allListView;
	public ShareDayEditDialog editMenuDialog;
	public View guideLayout;
	public View editMenuContainer;

	public FloatingActionButton editTimeButton;
	/**
	 * Checked and cleared in onShareChangeResult; a successful SHARE_ON or SHARE_OFF shows its
	 * toast only while this is true.
	 */
	public boolean pendingShareChange = false;

	public View changeModeButton;
	public ImageView modeIcon;
	public TextView modeLabel;
	public DayScheduleAdapter weekAdapter;
	public ToggleView allTimeToggle;
	public View registerButtonLayout;
	/**
	 * True when the register button layout is visible; the edit menu is then hidden.
	 */
	public boolean isEmptyState = false;

	public AppPreferences scheduleApi;
	public ParkingLotRepository parkingLotService;
	public String parkingLotNumber;

	public static void launch(android.app.Activity activity, Long shareSeq, String parkingLotNumber, String message) {
		if (ActivityUtils.isUnavailable(activity)) return;

		final Intent intent = new Intent(activity, CymeRioTimeMainActivity.class);
		intent.putExtra("shareSeq", shareSeq);
		intent.putExtra("parkinglotNum", parkingLotNumber);
		intent.putExtra("message", message);
		// CLEAR_TOP finishes the activities above an existing instance of this screen in the task
		// instead of piling a second copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_resident_time_main);

		Intent intent = getIntent();
		// Long.MIN_VALUE is left when the shareSeq extra is absent.
		shareSeq = intent.getLongExtra("shareSeq", Long.MIN_VALUE);
		parkingLotNumber = intent.getStringExtra("parkinglotNum");
		scheduleApi = new AppPreferences(getApplicationContext());
		parkingLotService = new ParkingLotRepository(getApplicationContext());

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(parkingLotNumber);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
		toolbar.setNavigationOnClickListener(new CymeRioTimeMainNavListener(this, 0));

		RecyclerView rvShareTimeWeek = findViewById(R.id.rv_share_time_week);
		weekAdapter = new DayScheduleAdapter(this);
		// Seeds the list with whatever `schedules` already holds; the real data arrives later from
		// loadSchedules in onResume.
		ArrayList<TimeTableEntry> currentSchedules = new ArrayList<>(schedules);
		weekAdapter.items.clear();
		if (!currentSchedules.isEmpty()) {
			weekAdapter.items.addAll(currentSchedules);
		}
		weekAdapter.notifyDataSetChanged();
		// setHasStableIds has to run before setAdapter, because RecyclerView rejects the change
		// once the adapter has observers.
		weekAdapter.setHasStableIds(true);
		rvShareTimeWeek.setAdapter(weekAdapter);

		changeModeButton = findViewById(R.id.action_change_mode);
		modeIcon = findViewById(R.id.iv_action_mode);
		modeLabel = findViewById(R.id.tv_action_mode);
		registerButtonLayout = findViewById(R.id.layout_reg_timetable_btn);
		Button btnOk = findViewById(R.id.btn_reg_timetable_ok);
		btnOk.setOnClickListener(v -> notifyChanged());
		Button btnCancel = findViewById(R.id.btn_reg_timetable_cancel);
		btnCancel.setOnClickListener(new CymeRioTimeMainToggleListener(this, 0));
		timeTableView = findViewById(R.id.share_all_timetable);
		allListView = findViewById(R.id.share_all_list);
		editMenuContainer = findViewById(R.id.layout_share_edit_menu_container);
		guideLayout = findViewById(R.id.layout_share_edit_guide);
		editTimeButton = findViewById(R.id.action_share_edit_time);
		allTimeToggle = findViewById(R.id.switch_share_main_all_time_toggle);

		weekAdapter.listener = new WeekScheduleActivityListener(this);
		changeModeButton.setOnClickListener(new CymeRioTimeMainNavListener(this, 1));
		timeTableView.setEventListener(new CymeRioTimeMainTimeTableListener(this));
		editTimeButton.setOnClickListener(new CymeRioTimeMenuClickListener(this));
		allTimeToggle.setOnCheckedChangeListener(new SwitchCheckListener(1, this));
		guideLayout.setOnClickListener(new CymeRioTimeMainToggleListener(this, 1));

		// toggleViewMode shows the mode that matches the current viewMode and then flips the
		// field, so viewMode afterwards names the mode the button will switch to.
		toggleViewMode();

		// The message passed to launch, if any, is shown once when the screen is created.
		String message = (getIntent() == null) ? null : getIntent().getStringExtra("message");
		ToastHelper.showWithAnchor(changeModeButton, message, null);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the week after returning from the editor.
		loadSchedules();
	}

	@Override
	public final void onPause() {
		super.onPause();
		ParkinglotWidgetProvider.updateAllWidgets(this);
	}

	@Override
	public final void onShareChangeResult(ShareChangeType type, boolean success) {
		if (success) {
			if (type == ShareChangeType.REGISTER) {
				DialogBuilder builder = new DialogBuilder(this);
				builder.setMessageRes(R.string.reg_share_time_edit_complete);
				builder.params.listener = (output, isPositive) -> loadSchedules();
				builder.show();
				return;
			} else if (pendingShareChange) {
				pendingShareChange = false;
				// 0x80000000 is the "no toast" marker, so REMOVE and the other types show nothing
				// here.
				int resId = 0x80000000;
				if (type == ShareChangeType.SHARE_ON) {
					resId = R.string.reg_share_time_complete_share_on;
				} else if (type == ShareChangeType.SHARE_OFF) {
					resId = R.string.reg_share_time_complete_share_off;
				}
				if (resId != 0x80000000) {
					ToastHelper.showResourceAt(changeModeButton, null, resId);
				}
			}
		}
		loadSchedules();
	}

	@Override
	public final void onReset() {
		timeTableView.clearDraftSlots();
		updateEmptyView();
	}

	/**
	 * setEditing and updateEmptyView run before the swap, so the register and menu visibility is
	 * fixed for either mode.
	 */
	public final void toggleViewMode() {
		setEditing(true);
		updateEmptyView();

		final int icon, message;
		// 1: list mode, otherwise time table mode
		if (viewMode == 1) {
			timeTableView.setVisibility(View.GONE);
			allListView.setVisibility(View.VISIBLE);
			icon = R.drawable.ic_time_table;
			message = R.string.reg_share_toolbar_main_btn_type_timetable;
		} else {
			// The table is redrawn before it becomes visible, because onTimesLoaded redraws it
			// only while it is shown.
			refreshTimeTable();
			timeTableView.setVisibility(View.VISIBLE);
			allListView.setVisibility(View.GONE);
			icon = R.drawable.ic_list;
			message = R.string.reg_share_toolbar_main_btn_type_list;
		}

		modeIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), icon));
		modeLabel.setText(message);
		viewMode = (viewMode == 1) ? 0 : 1;
	}

	/** Server times (ResidentTimesCallback): the week is rebuilt from the use-time window and the times. */
	public final void onTimesLoaded(ResidentTimesResult result) {
		// Each day's use-time start is passed as selectedDay and its end as baseTime, with no
		// endTime, so addScheduleRange adds the parts of the day outside the window as DISABLED.
		schedules.clear();
		ResidentUseTime useTime = result.usetime;
		if (useTime != null) {
			addScheduleRange(useTime.mondayStartTime, Calendar.MONDAY, useTime.mondayEndTime, null);
			addScheduleRange(useTime.tuesdayStartTime, Calendar.TUESDAY, useTime.tuesdayEndTime, null);
			addScheduleRange(useTime.wednesdayStartTime, Calendar.WEDNESDAY, useTime.wednesdayEndTime, null);
			addScheduleRange(useTime.thursdayStartTime, Calendar.THURSDAY, useTime.thursdayEndTime, null);
			addScheduleRange(useTime.fridayStartTime, Calendar.FRIDAY, useTime.fridayEndTime, null);
			addScheduleRange(useTime.saturdayStartTime, Calendar.SATURDAY, useTime.saturdayEndTime, null);
			addScheduleRange(useTime.sundayStartTime, Calendar.SUNDAY, useTime.sundayEndTime, null);
		}
		boolean anyShared = false;
		if (result.times != null) {
			for (Times times : result.times) {
				TimeTableEntry entry = TimeTableEntry.fromTimes(times);
				// Entries without a start or end, and REMOVED ones, are dropped. Only ACTIVATED
				// entries turn the all-time switch on.
				if (entry.startTime == null || entry.endTime == null || entry.state == TimeTableEntry.SlotState.REMOVED) continue;
				schedules.add(entry);
				anyShared |= entry.state == TimeTableEntry.SlotState.ACTIVATED;
			}
		}
		weekAdapter.items.clear();
		weekAdapter.items.addAll(schedules);
		weekAdapter.notifyDataSetChanged();
		allTimeToggle.setCheckedSilently(anyShared);
		// In list mode the table is not redrawn here; toggleViewMode redraws it when it comes
		// back.
		if (timeTableView.getVisibility() == View.VISIBLE) refreshTimeTable();
		updateEmptyView();
	}

	/** Redraws the saved ranges of the week table; drafts stay. */
	public final void refreshTimeTable() {
		// Iterates a copy of the keys so removeSlot may change slotViews during the loop.
		for (TimeTableEntry drawn : new ArrayList<>(timeTableView.slotViews.keySet())) {
			if (drawn.state != TimeTableEntry.SlotState.EDIT) timeTableView.removeSlot(drawn);
		}
		for (TimeTableEntry entry : schedules) {
			// DISABLED, ACTIVATED and INACTIVATED entries are drawn; UNSET and REMOVED ones never
			// are.
			if (entry.state != TimeTableEntry.SlotState.REMOVED && entry.state != TimeTableEntry.SlotState.UNSET) {
				timeTableView.addSlotView(entry, false);
			}
		}
	}

	public final void loadSchedules() {
		// onResume, the register dialog and every share-change result come through here.
		parkingLotService.syncResidentTimes(shareSeq, new ResidentTimesCallback(this), true);
	}

	/**
	 * An UNSET 00:00–00:00 entry for the chosen day goes first, followed by a copy of every
	 * current entry, together with the current viewMode.
	 */
	public static void startTimeEditor(CymeRioTimeMainActivity activity, int day) {
		ArrayList<TimeTableEntry> currentSchedules = new ArrayList<>();
		TimeOfDay timeZero = new TimeOfDay(0, 0, 0);
		currentSchedules.add(new TimeTableEntry(timeZero, timeZero, day, TimeTableEntry.SlotState.UNSET));
		currentSchedules.addAll(activity.schedules);

		CymeRioTimeEditActivity.launch(activity.shareSeq, false, activity.viewMode, currentSchedules, activity);
	}

	/**
	 * Turning sharing on selects INACTIVATED entries and turning it off selects ACTIVATED ones. A
	 * day of 0x80000000 selects those entries on every day.
	 */
	public final void updateShareStatus(int day, boolean shared) {
		TimeTableEntry.SlotState matchStatus = shared ? TimeTableEntry.SlotState.INACTIVATED : TimeTableEntry.SlotState.ACTIVATED;
		List<TimeTableEntry> selectedEntries = new ArrayList<>();
		for (TimeTableEntry entry : schedules) {
			if (entry.state != matchStatus) continue;
			if (day == 0x80000000) {
				selectedEntries.add(entry);
			} else if (day == entry.day) {
				selectedEntries.add(entry);
			}
		}

		// Queued before confirmation, so ScheduleUpdateCallback can update these entries in
		// `schedules` once the server answers.
		pendingEntries.addAll(selectedEntries);
		if (shared) {
			String message = buildMessage(toTimeList(selectedEntries), 1);
			if (!TextUtils.isEmpty(message)) {
				confirmChange(message, ShareChangeType.SHARE_ON);
			}
		} else {
			String message = buildMessage(toTimeList(selectedEntries), 2);
			if (!TextUtils.isEmpty(message)) {
				confirmChange(message, ShareChangeType.SHARE_OFF);
			}
		}
	}

	/**
	 * A null selectedEntry opens the week-wide menu, with isWeekType true and a "Week" tag;
	 * otherwise it opens the menu for that one day. The dialog gets its own copy of the schedules.
	 */
	public static void showEditMenu(CymeRioTimeMainActivity activity, TimeTableEntry selectedEntry) {
		long shareSeq = activity.shareSeq;
		ArrayList<TimeTableEntry> schedules = activity.schedules;
		Bundle bundle = new Bundle();
		bundle.putLong("shareSeq", shareSeq);
		bundle.putBoolean("isWeekType", selectedEntry == null);
		bundle.putParcelable("schedule", selectedEntry);
		if (schedules != null) {
			bundle.putParcelableArrayList("schedules", new ArrayList<>(schedules));
		}
		ShareDayEditDialog dialog = new ShareDayEditDialog();
		dialog.setArguments(bundle);

		activity.editMenuDialog = dialog;
		dialog.listener = new ShareEditMenuListener(activity);
		dialog.viewMode = activity.viewMode;

		String tag = "ShareEditMenuDialog_";
		if (selectedEntry == null) {
			tag += "Week";
		} else {
			tag += "Day";
		}

		activity.editMenuDialog.show(activity, tag);
	}

	/**
	 * Example: a window of 09:00–18:00 with no endTime yields DISABLED 00:00–09:00 and
	 * 18:00–24:00. A null start or end disables the whole day. Equal start and end add nothing.
	 */
	public final void addScheduleRange(String selectedDay, int dayCode, String baseTime, String endTime) {
		TimeOfDay startOfDay = new TimeOfDay(0, 0, 0);
		TimeOfDay endOfDay = new TimeOfDay(24, 0, 0);
		TimeTableEntry.SlotState state = TimeTableEntry.SlotState.DISABLED;

		if (selectedDay == null || baseTime == null) {
			schedules.add(new TimeTableEntry(startOfDay, endOfDay, dayCode, state));
			return;
		}

		TimeOfDay base = TimeTableEntry.parseTime(baseTime);
		TimeOfDay begin = TimeTableEntry.parseTime(selectedDay);
		TimeOfDay end = TimeTableEntry.parseTime(endTime);
		// An end at or past 24:00 is treated as absent.
		if (end != null && end.isNotBefore(endOfDay)) {
			end = null;
		}

		// Unparsable times add nothing, unlike null strings, which disable the whole day.
		if (begin == null || base == null) return;
		if (base.isAfter(begin)) {
			if (end == null) {
				schedules.add(new TimeTableEntry(startOfDay, begin, dayCode, state));
				if (!base.isNotBefore(endOfDay)) {
					schedules.add(new TimeTableEntry(base, endOfDay, dayCode, state));
				}
			} else {
				// With an end given, a single range from end to begin is added.
				schedules.add(new TimeTableEntry(end, begin, dayCode, state));
			}
		} else if (begin.isAfter(base)) {
			if (end == null) {
				if (!startOfDay.isNotBefore(begin)) {
					schedules.add(new TimeTableEntry(startOfDay, begin, dayCode, state));
				}
				// Adds the trailing range only when base is past 24:00.
				if (!endOfDay.isNotBefore(base)) {
					schedules.add(new TimeTableEntry(base, endOfDay, dayCode, state));
				}
			} else {
				if (end.isAfter(begin)) {
					schedules.add(new TimeTableEntry(end, begin, dayCode, state));
				} else {
					if (!startOfDay.isNotBefore(begin)) {
						schedules.add(new TimeTableEntry(startOfDay, begin, dayCode, state));
					}
					if (!endOfDay.isNotBefore(base)) {
						schedules.add(new TimeTableEntry(base, endOfDay, dayCode, state));
					}
				}
			}
		}
	}

	/**
	 * When getButtonVisibility shows the register button, the edit menu is hidden. Otherwise the
	 * menu is shown and any draft slots in the table are cleared.
	 */
	public final void updateEmptyView() {
		int visibility = getButtonVisibility();
		registerButtonLayout.setVisibility(visibility);
		isEmptyState = (visibility == View.VISIBLE);
		if (isEmptyState) {
			editMenuContainer.setVisibility(View.GONE);
		} else {
			editMenuContainer.setVisibility(View.VISIBLE);
			timeTableView.clearDraftSlots();
		}
	}
}
