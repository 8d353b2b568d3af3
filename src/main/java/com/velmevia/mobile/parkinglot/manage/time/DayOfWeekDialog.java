/*
 * Full-screen weekday picker that cannot be cancelled. The schedules passed in the "schedules"
 * argument go to the adapter before it is attached. selectedDays mirrors the adapter's selection
 * after every change. Close reports null to the listener. OK reports a list copy of the selection,
 * and only when at least one day is picked.
 */
package com.velmevia.mobile.parkinglot.manage.time;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

import app.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DayOfWeekDialog extends BaseDialogFragment {

	public interface DayOfWeekListener {
		void onSelected(List<Integer> days);
	}

	private static final int DEFAULT_STYLE = R.style.AppFullscreenTransparentDialog;
	public final ArrayList<TimeTableEntry> schedules = new ArrayList<>();
	/**
	 * Replaced as a whole from adapter.selectedDays on each change; the list handed out has no set
	 * order.
	 */
	public final HashSet<Integer> selectedDays = new HashSet<>();

	public DayOfWeekListener listener;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, DEFAULT_STYLE);
		// Not cancellable, so back and outside touches do nothing; the listener hears only from
		// close or OK.
		setCancelable(false);

		Bundle args = getArguments();
		if (args != null) {
			ArrayList<TimeTableEntry> schedules = args.getParcelableArrayList("schedules");
			if (schedules != null) this.schedules.addAll(schedules);
		}
	}

	@Nullable
	@Override
	public final View onCreateView(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState
	) {
		return inflater.inflate(R.layout.dialog_reg_select_day_of_week, container, false);
	}

	@Override
	public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView rvDayOfWeek = view.findViewById(R.id.rv_day_of_week_text);
		DayOfWeekAdapter adapter = new DayOfWeekAdapter();
		adapter.viewType = 1;
		adapter.updateDisabledDays(schedules);
		adapter.listener = day -> {
			selectedDays.clear();
			selectedDays.addAll(adapter.selectedDays);
		};
		rvDayOfWeek.setAdapter(adapter);

		View close = view.findViewById(R.id.iv_btn_close);
		close.setOnClickListener(v -> {
			// A null list means the dialog was closed without a choice.
			if (listener != null) listener.onSelected(null);
			dismiss();
		});

		Button ok = view.findViewById(R.id.button_ok);
		ok.setOnClickListener(v -> {
			// With no day selected, OK does nothing and the dialog stays open.
			if (selectedDays.isEmpty()) return;
			if (listener != null) listener.onSelected(new ArrayList<>(selectedDays));
			dismiss();
		});
	}
}
