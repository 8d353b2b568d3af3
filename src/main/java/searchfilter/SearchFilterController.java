/*
 * Drives the map screen's filter UI: a time duration panel, a slide-in search filter panel with
 * POI options and a monthly-only switch, and a summary line of applied filters. The constructor
 * looks up every view, wires the adapters and this package's listener classes, and restores the
 * stored options, monthly mode and duration from AppPreferences. The open state of both panels
 * lives in Boolean view tags that isTagTrue reads, so showing or hiding a panel has to go through
 * setTimeFilterVisible or toggleSearchFilter to keep those tags right. Changes reach the map
 * through the owner's main activity, which refreshes or reloads the pins.
 */
package searchfilter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ArgCount;
import app.analytics.EventBuilder;
import app.analytics.ParamKey;
import app.analytics.ScreenName;
import app.callback2.IndexedCallback;
import app.common.ActivityUtils;
import app.common.AppPreferences;
import app.common.ViewUtils;
import filteroptions.FilterOption;
import filteroptions.FilterOption.FilterOptionKind;
import markers.MarkerState;
import parking.ParkingDuration;
import app.ui.punch.OverlayManager;
import app.poi.filter.PoiFilterAdapter;
import app.poi.filter.TimeOptionAdapter;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.ToggleView;
import com.velmevia.mobile.main.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchFilterController {
    public final FragmentActivity activity;
    public final View appliedBadge;
    public final TextView appliedFiltersText;
    public final AppPreferences settings;
    public final View closeTimeAction;
    public final View displayFilterAction;
    /**
     * Reported in analytics as INFLOW ZERO when true and ONE when false, and cleared whenever the
     * search panel is hidden.
     */
    public boolean hasInflow;
    public final View mainFilterBarContainer;
    public final View monthlyContainer;
    public final ToggleView monthlySwitch;
    public final TextView monthlyTitle;
    public final Owner owner;
    public final PoiFilterAdapter poiAdapter;
    public final RecyclerView poiSearchList;
    public final TextView pinNotice;
    public final View searchFilterLayout;
    public final Toolbar searchFilterToolbar;
    /**
     * The duration currently chosen for the time filter; the constructor always assigns it,
     * falling back to ONE_HOUR.
     */
    public ParkingDuration selectedOption;
    /**
     * The last state passed to setSelectedState, kept so that a repeated equal state is ignored.
     */
    public MarkerState selectedState;
    public final View showAllAction;
    public final View timeFilterAction;
    public final TextView timeFilterOption;
    public final View timeOptionContainer;
    public final TimeOptionAdapter timeOptionAdapter;
    public final RecyclerView timeOptionList;
    public final NestedScrollView v_main_filter_view_content;

    /**
     * The owner is always cast to MainActivity.FilterCallback to reach the main activity.
     */
    public interface Owner {
    }

    /**
     * Returns true only for a non-null view whose tag is a Boolean true; a missing view, a null
     * tag or a tag of another type all count as false.
     */
    public static boolean isTagTrue(View view) {
        Object tagData;
        if (view != null && (tagData = view.getTag()) != null && (tagData instanceof Boolean)) {
            return ((Boolean) tagData).booleanValue();
        }
        return false;
    }

    public SearchFilterController(FragmentActivity activity, MainActivity.FilterCallback owner) {
        this.activity = activity;
        this.settings = new AppPreferences(activity);
        this.owner = owner;
        this.pinNotice = (TextView) activity.findViewById(R.id.tv_pin_notice);
        this.timeFilterAction = activity.findViewById(R.id.action_time_filter);
        this.timeFilterOption = (TextView) activity.findViewById(R.id.tv_filter_time_option);
        this.appliedBadge = activity.findViewById(R.id.iv_badge_applied_display_filters);
        this.appliedFiltersText = (TextView) activity.findViewById(R.id.tv_applied_display_filters);
        this.timeOptionList = (RecyclerView) activity.findViewById(R.id.rv_time_filter_options);
        this.timeOptionContainer = activity.findViewById(R.id.view_time_filter_option_container);
        this.closeTimeAction = activity.findViewById(R.id.action_close_time);
        this.displayFilterAction = activity.findViewById(R.id.action_display_filter);
        this.mainFilterBarContainer = activity.findViewById(R.id.lo_main_filter_setting_bar_container);
        View searchFilterContainer = activity.findViewById(R.id.layout_display_search_filter);
        this.searchFilterLayout = searchFilterContainer;
        this.v_main_filter_view_content = (NestedScrollView) searchFilterContainer.findViewById(R.id.option_filter_view);
        this.searchFilterToolbar = (Toolbar) searchFilterContainer.findViewById(R.id.toolbar_display_search_filter);
        this.showAllAction = searchFilterContainer.findViewById(R.id.action_show_all);
        this.poiSearchList = (RecyclerView) searchFilterContainer.findViewById(R.id.rv_poi_search_filter);
        this.monthlyContainer = searchFilterContainer.findViewById(R.id.lo_search_filter_monthly_container);
        this.monthlySwitch = (ToggleView) searchFilterContainer.findViewById(R.id.switch_search_filter_monthly);
        this.monthlyTitle = (TextView) searchFilterContainer.findViewById(R.id.tv_search_filter_monthly_title);
        // The adapter loads its selection before it is attached to the list, and its callback is
        // an IndexedCallback bound to this controller.
        PoiFilterAdapter poiFilterAdapter = new PoiFilterAdapter(activity);
        this.poiAdapter = poiFilterAdapter;
        poiFilterAdapter.listener = new IndexedCallback(26, this);
        poiFilterAdapter.loadSelection(false);
        RecyclerView recyclerView = this.poiSearchList;
        recyclerView.setAdapter(poiFilterAdapter);
        // The switch listener is set before syncMonthlyToggle, so restoring the stored monthly
        // value also runs SwitchCheckListener and updates the title's selected state whenever the
        // value changes.
        this.monthlySwitch.setOnCheckedChangeListener(new SwitchCheckListener(0, this));
        syncMonthlyToggle();
        TimeOptionAdapter timeOptionAdapter = new TimeOptionAdapter();
        this.timeOptionAdapter = timeOptionAdapter;
        timeOptionAdapter.itemClickListener = option -> {
            // The chosen duration prices the pins; it is kept under the same key that is read below.
            this.selectedOption = option;
            settings.prefs.edit().putInt("SearchOptionViewController.minutes", option.code).apply();
            this.timeFilterOption.setText(option.getLabel());
            this.timeOptionAdapter.selection = option;
            this.timeOptionAdapter.notifyDataSetChanged();
            setTimeFilterVisible(false);
            ((MainActivity.FilterCallback) this.owner).mainActivity.refreshPins();
        };
        RecyclerView recyclerView2 = this.timeOptionList;
        recyclerView2.setAdapter(timeOptionAdapter);
        // Building the summary from the stored options and monthly flag makes it match the saved
        // settings from the start.
        boolean isMonthlyFilter = settings.isSearchMonthly();
        updateAppliedFilters(settings.getSearchOptions(), isMonthlyFilter);
        this.timeFilterAction.setOnClickListener(new FilterClickListener(this, 0));
        this.closeTimeAction.setOnClickListener(new FilterCloseListener(this, 0));
        this.displayFilterAction.setOnClickListener(new FilterOpenListener(this, 0));
        searchFilterContainer.findViewById(R.id.action_display_filter_done).setOnClickListener(new FilterClickListener(this, 1));
        updateTimeActivated();
        // Both panels start with a FALSE tag, so isTagTrue treats them as closed until they are
        // shown.
        this.timeOptionContainer.setTag(Boolean.FALSE);
        searchFilterContainer.setTag(Boolean.FALSE);
        // Default is 60 minutes. A stored value that matches no ParkingDuration falls back to ONE_HOUR.
        int prefTimeOpt = settings.prefs.getInt("SearchOptionViewController.minutes", 60);
        ParkingDuration[] timeOptionArrValues = ParkingDuration.values();
        int length = timeOptionArrValues.length;
        int i = 0;
        // Scans for the first ParkingDuration whose code equals the stored number; the loop ends
        // either at that match or, past the last value, at the fallback.
        while (true) {
            if (i < length) {
                ParkingDuration timeOptionValueOf = timeOptionArrValues[i];
                if (timeOptionValueOf.code == prefTimeOpt) {
                    this.selectedOption = timeOptionValueOf;
                    break;
                } else {
                    i++;
                }
            } else {
                this.selectedOption = ParkingDuration.ONE_HOUR;
                break;
            }
        }
        // The label and the adapter's highlighted row are set from the same selection, so both
        // show the restored duration.
        this.timeFilterOption.setText(this.selectedOption.getLabel());
        timeOptionAdapter.selection = this.selectedOption;
        timeOptionAdapter.notifyDataSetChanged();
        this.searchFilterToolbar.setNavigationOnClickListener(new FilterCloseListener(this, 1));
        this.showAllAction.setOnClickListener(new FilterOpenListener(this, 1));
    }

    /**
     * Builds the summary text. In monthly mode it is the fixed monthly-only label. Otherwise it
     * lists the labels of the stored keys that name a NORMAL option, sorted in enum declaration
     * order and joined with ", ".
     */
    public final void updateAppliedFilters(List<String> optionKeys, boolean isMonthlyFilter) {
        StringBuilder filterText = new StringBuilder();
        if (isMonthlyFilter) {
            filterText.append("월정기권만 보기");
        } else {
            List<FilterOption> optionsList = new ArrayList<>();
            for (String key : optionKeys) {
                FilterOption[] filterOptionArrValues = FilterOption.values();
                int length = filterOptionArrValues.length;
                for (int i = 0; i < length; i++) {
                    FilterOption filterOption = filterOptionArrValues[i];
                    // A key counts only if some NORMAL option has that value, ignoring case. Keys
                    // that name EV options or nothing at all are dropped, and a repeated key adds
                    // its label again.
                    if (filterOption.kind == FilterOptionKind.NORMAL && filterOption.value.equalsIgnoreCase(key)) {
                        FilterOption[] filterOptionArrValues2 = FilterOption.values();
                        int length2 = filterOptionArrValues2.length;
                        FilterOption filterOption2 = null;
                        int index2 = 0;
                        while (true) {
                            if (index2 < length2) {
                                FilterOption filterOption3 = filterOptionArrValues2[index2];
                                // The second scan takes the first option of any kind with the same
                                // value, ignoring case; because a NORMAL match was just found, it
                                // cannot come back null here.
                                if (!filterOption3.value.equalsIgnoreCase(key)) {
                                    index2++;
                                } else {
                                    filterOption2 = filterOption3;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (filterOption2 != null) {
                            optionsList.add(filterOption2);
                        }
                        break;
                    }
                }
            }
            // Sorting enum constants follows their declaration order, so the summary order does
            // not depend on the order in which the keys were stored.
            Collections.sort(optionsList);
            for (FilterOption filterOption4 : optionsList) {
                if (filterText.length() > 0) {
                    filterText.append(", ");
                }
                filterText.append(filterOption4.label);
            }
        }
        this.appliedFiltersText.setText(filterText.toString());
        // The badge shows whenever there is text, so it hides only outside monthly mode when no
        // NORMAL key matched.
        ViewUtils.setVisible(this.appliedBadge, filterText.length() > 0);
        // The time button is activated only outside monthly mode, and that state is what lets
        // FilterClickListener open the time panel.
        this.timeFilterAction.setActivated(!isMonthlyFilter);
    }

    /**
     * Reads the stored monthly flag rather than the switch, puts it back on the switch and mirrors
     * it into the adapter's excludeVisible, redrawing the list only when that value changed.
     */
    public final void syncMonthlyToggle() {
        boolean isMonthlyFilter = this.settings.isSearchMonthly();
        this.monthlySwitch.setChecked(isMonthlyFilter);
        PoiFilterAdapter poiAdapter = this.poiAdapter;
        if (poiAdapter.excludeVisible != isMonthlyFilter) {
            poiAdapter.excludeVisible = isMonthlyFilter;
            poiAdapter.notifyDataSetChanged();
        }
    }

    public final void updateTimeActivated() {
        this.timeFilterAction.setActivated(!this.monthlySwitch.isChecked());
    }

    /**
     * Records the open state in the container tag first, then animates the container in or out.
     * The main filter bar is hidden while the time panel is open and shown again when it closes.
     */
    public final void setTimeFilterVisible(boolean visible) {
        this.timeOptionContainer.setTag(Boolean.valueOf(visible));
        if (visible) {
            ViewUtils.showAnimated(this.timeOptionContainer, null);
        } else {
            ViewUtils.hideAnimated(this.timeOptionContainer, null);
        }
        ViewUtils.setDisplayed(this.mainFilterBarContainer, !visible);
    }

    /**
     * Closes the time panel and then the search panel if their tags say they are open, returning
     * true if at least one was closed. Closing the search panel also restores the monthly switch
     * from preferences and reports the map screen.
     */
    public final boolean closeOpenPanels() {
        boolean z = false;
        boolean timeOpen = isTagTrue(this.timeOptionContainer);
        if (timeOpen) {
            setTimeFilterVisible(false);
            z = true;
        }
        if (isTagTrue(this.searchFilterLayout)) {
            syncMonthlyToggle();
            toggleSearchFilter(false);
            EventBuilder.sendScreen("PI/Map");
            return true;
        }
        return z;
    }

    /**
     * An equal state returns early. A finishing activity gets no UI update, although the new state
     * is still stored.
     */
    public final void setSelectedState(final MarkerState selectedState) {
        if (this.selectedState == selectedState) {
            return;
        }
        this.selectedState = selectedState;
        final Activity host = this.activity;
        if (ActivityUtils.isFinishing(host)) {
            return;
        }
        // The pin notice shows while the markers are filtered out or the area has none.
        host.runOnUiThread(() -> ViewUtils.setVisible(this.pinNotice, selectedState == MarkerState.FILTERED || selectedState == MarkerState.NO_RESULT));
    }

    /**
     * Slides the search panel in or out over 500 ms. Showing it logs the filter screen with the
     * current inflow flag, and hiding it clears that flag. The tag is set before the animation
     * starts, so isTagTrue reports the new state at once.
     */
    public final void toggleSearchFilter(final boolean show) {
        if (show) {
            EventBuilder event = new EventBuilder(8);
            event.putKey(ScreenName.FILTER);
            event.putLong(ParamKey.USER_SEQ, this.settings.getUserSeq());
            event.putValue(ParamKey.INFLOW, this.hasInflow ? ArgCount.ZERO : ArgCount.ONE);
            event.send();
            EventBuilder.sendScreen("Filter");
        } else {
            this.hasInflow = false;
        }
        this.searchFilterLayout.setTag(Boolean.valueOf(show));
        // Runs on both open and close, and the content scrolls back to the top each time.
        this.poiAdapter.loadSelection(false);
        this.v_main_filter_view_content.fullScroll(View.FOCUS_UP);
        // The measured height is read once, before animating; if the layout has not been measured
        // yet it is 0 and the panel does not move.
        final int filterH = this.searchFilterLayout.getMeasuredHeight();
        // Showing runs the fraction from 1 to 0, so a 1000 px panel starts 1000 px down and ends
        // in place. Hiding runs from 0 to 1 and ends a full height down.
        ValueAnimator animator = ValueAnimator.ofFloat(show ? 1.0f : 0.0f, !show ? 1.0f : 0.0f);
        animator.addUpdateListener(new FilterAnimationListener(this, filterH));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The panel is made visible at the start in both directions, and any overlay that
                // is currently shown is hidden.
                ViewUtils.setVisible(SearchFilterController.this.searchFilterLayout, true);
                OverlayManager overlayManager = ((MainActivity.FilterCallback) SearchFilterController.this.owner).mainActivity.overlayManager;
                if (overlayManager != null && overlayManager.shown) {
                    overlayManager.hide(true);
                }
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The panel becomes invisible and the pins reload only after a close, so once the
                // panel is closed the map reflects the saved filters.
                if (!show) {
                    ViewUtils.setVisible(SearchFilterController.this.searchFilterLayout, false);
                    ((MainActivity.FilterCallback) SearchFilterController.this.owner).mainActivity.reloadPins();
                }
            }
        });
        animator.setDuration(500L);
        animator.start();
    }
}
