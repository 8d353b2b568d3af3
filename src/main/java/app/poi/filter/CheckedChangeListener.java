/*
 * Reacts to a compound button's check change in one of two ways, chosen by the type given to the
 * constructor. With type 0 the button is a POI filter section toggle and the payload is that
 * section's kind. The change is pushed into the section's option adapter, the parent adapter's
 * shared selection or EV flag, and the section subtitle. With any other type the holder is a
 * TimeRangeViewHolder and the payload entry is turned into a time and passed to the
 * ShareTimeBaseActivity held by the WeekScheduleActivityListener.
 */
package app.poi.filter;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.parkinglot.manage.time.DayScheduleAdapter;
import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity;
import com.velmevia.mobile.parkinglot.manage.time.ShareTimeBaseActivity;
import com.velmevia.mobile.parkinglot.manage.time.WeekScheduleActivityListener;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;

import filteroptions.FilterOption;

import java.util.HashSet;

// One listener class serving several toggles; type selects the behaviour.
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 selects the section-toggle branch and any other value selects the time-range branch, so
     * holder and payload must match that branch or the casts fail.
     */
    public final int type;

    public final RecyclerView.ViewHolder holder;

    public final Object payload;

    public CheckedChangeListener(RecyclerView.ViewHolder holder, Object payload, int type) {
        this.type = type;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        int type = this.type;
        Object payload = this.payload;
        RecyclerView.ViewHolder holder = this.holder;
        switch (type) {
            case 0: {
                PoiFilterAdapter.PoiFilterViewHolder poiViewHolder = (PoiFilterAdapter.PoiFilterViewHolder) holder;
                FilterOption.FilterOptionKind kind = (FilterOption.FilterOptionKind) payload;
                poiViewHolder.titleView.setSelected(isChecked);
                int ordinal = kind.ordinal();
                FilterOptionAdapter optionAdapter = poiViewHolder.optionAdapter;
                PoiFilterAdapter adapter = poiViewHolder.getAdapter();
                // Only kind ordinals 1 and 2 change data; for any other kind the toggle just sets
                // the title's selected state and refreshes the subtitle.
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        // The EV section keeps its checked options: only the enabled flag flips,
                        // and the redraw switches every row's checkbox tint and highlight.
                        adapter.evOptionsEnabled = isChecked;
                        optionAdapter.enabled = isChecked;
                        optionAdapter.notifyDataSetChanged();
                    }
                } else {
                    optionAdapter.enabled = isChecked;
                    // Checking the toggle checks every row and adds each option of the kind to the
                    // shared selection; unchecking empties both, so the toggle acts as select all
                    // and select none.
                    HashSet<FilterOption> checkedOptions = optionAdapter.checkedOptions;
                    if (isChecked) {
                        checkedOptions.addAll(optionAdapter.options);
                    } else {
                        checkedOptions.clear();
                    }
                    optionAdapter.notifyDataSetChanged();
                    for (FilterOption option : FilterOption.getOptions(kind)) {
                        if (isChecked) {
                            adapter.selectedOptions.add(option);
                            continue;
                        }
                        adapter.selectedOptions.remove(option);
                    }
                }
                poiViewHolder.updateSubTitle(kind);
                return;
            }
            default: {
                DayScheduleAdapter.TimeRangeAdapter.TimeRangeViewHolder rangeHolder = (DayScheduleAdapter.TimeRangeAdapter.TimeRangeViewHolder) holder;
                TimeTableEntry entry = (TimeTableEntry) payload;
                DayScheduleAdapter.DayScheduleListener listener = rangeHolder.getAdapter().getAdapter().listener;
                if (listener != null) {
                    WeekScheduleActivityListener weekListener = (WeekScheduleActivityListener) listener;
                    ShareTimeBaseActivity activity = weekListener.activity;
                    // Nothing is sent when the schedule listener or the entry is null; otherwise
                    // code 1 goes with a check and code 2 with an uncheck.
                    if (entry != null) {
                        if (isChecked) {
                            activity.sendUpdate(ShareTimeBaseActivity.toTime(entry), 1);
                        } else {
                            activity.sendUpdate(ShareTimeBaseActivity.toTime(entry), 2);
                        }
                    }
                }
                return;
            }
        }
    }
}
