/*
 * Handles two click targets of the filter screen, chosen by the action number given at
 * construction. Action 0 belongs to the time filter button: it opens or closes the time option
 * panel, but only while that button is activated. Any other action is the done button. It splits
 * the adapter's selected options into EV values and other values, and stores both lists and the EV
 * switch in preferences. It then refreshes the summary text and the main activity's filter mode,
 * logs two analytics events and slides the filter panel closed.
 */
package searchfilter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.analytics.EventName;

import app.analytics.ArgCount;
import app.analytics.ClickEvent;
import app.analytics.EventBuilder;
import app.analytics.ParamKey;
import app.common.AppPreferences;
import filteroptions.FilterOption;
import filteroptions.FilterOption.FilterOptionKind;
import app.util.AppHelpers;

import com.velmevia.mobile.application.GlobalApplication;
import com.velmevia.mobile.main.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class FilterClickListener implements View.OnClickListener {
    public final int action;
    public final SearchFilterController controller;

    public FilterClickListener(SearchFilterController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        SearchFilterController controller = this.controller;
        switch (this.action) {
            case 0:
                // The button is activated only when the monthly filter is off, so a click while
                // monthly-only mode is in force does nothing.
                if (view.isActivated()) {
                    Bundle bundle = new Bundle();
                    AppHelpers.logFragmentState(17, null, new StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle);
                    GlobalApplication.firebaseAnalytics.logEvent(EventName.of(17, null), bundle);
                    // The container's Boolean tag records whether the time panel is open, so this
                    // call flips it: a closed panel opens and an open one closes.
                    controller.setTimeFilterVisible(!SearchFilterController.isTagTrue(controller.timeOptionContainer));
                }
                return;
            default:
                ArrayList<String> options = new ArrayList<>();
                ArrayList<String> arrayList = new ArrayList<>();
                // Iterates a copy of the adapter's selection, sending EV values to one list and
                // every other kind to the other; each list is joined with commas when stored.
                for (FilterOption filterOption : new ArrayList<>(controller.poiAdapter.selectedOptions)) {
                    if (filterOption.kind == FilterOptionKind.EV) {
                        arrayList.add(filterOption.value);
                    } else {
                        options.add(filterOption.value);
                    }
                }
                AppPreferences appPreferences = controller.settings;
                appPreferences.prefs.edit().putString("SearchOptionViewController.options", TextUtils.join(",", options)).apply();
                boolean isChecked = controller.monthlySwitch.isChecked();
                AppPreferences appPreferences2 = controller.settings;
                appPreferences2.prefs.edit().putBoolean("filter.ev.options.use", controller.poiAdapter.evOptionsEnabled).apply();
                controller.settings.prefs.edit().putString("filter.ev.options", TextUtils.join(",", arrayList)).apply();
                // The summary is rebuilt from the same non-EV values that were just saved, so the
                // summary text and the stored options stay in step.
                controller.updateAppliedFilters(options, isChecked);
                controller.updateTimeActivated();
                boolean isChecked2 = controller.monthlySwitch.isChecked();
                MainActivity.updateFilterMode(((MainActivity.FilterCallback) controller.owner).mainActivity, isChecked2);
                EventBuilder value = new EventBuilder(8);
                value.putKey(ClickEvent.COMPLETE);
                value.putLong(ParamKey.USER_SEQ, controller.settings.getUserSeq());
                // INFLOW reports ZERO when hasInflow is set and ONE otherwise, the same rule used
                // for the event sent when the panel opens.
                value.putValue(ParamKey.INFLOW, controller.hasInflow ? ArgCount.ZERO : ArgCount.ONE);
                value.putValue(ParamKey.FILTER, isChecked2 ? ArgCount.ONE : ArgCount.ZERO);
                value.send();
                ArrayList<Integer> codes = new ArrayList<>();
                ArrayList<Integer> systems = new ArrayList<>();
                ArrayList<Integer> temp = new ArrayList<>();
                for (FilterOption optionsEnum : new ArrayList<>(controller.poiAdapter.selectedOptions)) {
                    if (optionsEnum != null) {
                        // Map each option's position to the numeric analytics code of its group
                        switch (optionsEnum.ordinal()) {
                            case 0:
                                codes.add(1);
                                break;
                            case 1:
                                codes.add(2);
                                break;
                            case 2:
                                codes.add(3);
                                break;
                            case 3:
                                codes.add(4);
                                break;
                            case 4:
                                systems.add(1);
                                break;
                            case 5:
                                systems.add(2);
                                break;
                            case 6:
                                systems.add(3);
                                break;
                            case 7:
                                temp.add(1);
                                break;
                            case 8:
                                temp.add(2);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // An empty group is sent as the single code 0 rather than as an empty string.
                // Otherwise the codes are sorted, so selecting ordinals 2 and 0 adds 3 and 1,
                // which are sent as "1,3".
                if (codes.isEmpty()) {
                    codes.add(0);
                } else {
                    Collections.sort(codes);
                }
                if (systems.isEmpty()) {
                    systems.add(0);
                } else {
                    Collections.sort(systems);
                }
                // With the EV switch off, the EV codes are forced to 0 whatever was selected. With
                // the switch on and nothing picked, both 1 and 2 are reported as "1,2".
                if (!controller.poiAdapter.evOptionsEnabled) {
                    temp.clear();
                    temp.add(0);
                } else if (temp.isEmpty()) {
                    temp.add(1);
                    temp.add(2);
                } else {
                    Collections.sort(temp);
                }
                // Each group is joined with commas under its own parameter key, with the "filter"
                // suffix, and logged as event 9.
                Bundle createBundle = new Bundle();
                createBundle.putString(ParamKey.FILTER_GENERAL.appendSuffix("filter"), TextUtils.join(",", codes));
                createBundle.putString(ParamKey.FILTER_CUSTOMER.appendSuffix("filter"), TextUtils.join(",", systems));
                createBundle.putString(ParamKey.FILTER_EV.appendSuffix("filter"), TextUtils.join(",", temp));
                AppHelpers.logFragmentState(9, null, new StringBuilder("EventBuilder.send() --> name: "), ", params: ", createBundle);
                GlobalApplication.firebaseAnalytics.logEvent(EventName.of(9, null), createBundle);
                // The panel closes only after the preferences are written, and its animation-end
                // callback then reloads the pins using the new settings.
                controller.toggleSearchFilter(false);
                return;
        }
    }
}
