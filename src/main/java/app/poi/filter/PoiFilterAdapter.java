/*
 * Lists one row per FilterOptionKind, each with a title, pin icon, optional toggle, subtitle and a
 * nested FilterOptionAdapter that holds the section's options. The selection for all sections
 * lives in one shared set. loadSelection fills it from preferences or defaults, each bind copies
 * it into the nested adapter, and row taps and section toggles write back to it through the nested
 * adapter and CheckedChangeListener. The EV section also keeps an enabled flag and the chosen
 * charger types and companies, which showChoiceDialog offers in one reused multi-choice dialog.
 * Setting excludeVisible makes binding fade each section behind its exclude cover; clearing it
 * fades the sections back in.
 */
package app.poi.filter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.ToggleView;
import com.velmevia.mobile.network.impl.filter.ev.EvChargerType;
import com.velmevia.mobile.network.impl.filter.ev.EvCompany;
import com.velmevia.mobile.network.impl.filter.ev.Filter;

import app.callbacks.ChoiceClickListener;
import app.common.AppPreferences;
import app.dialog.DialogParams;
import app.dialog.DialogType;
import app.dialog.ListDialogParams;
import app.dialog.ListItem;
import feedback.DialogBuilder;
import filteroptions.FilterOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class PoiFilterAdapter extends RecyclerView.Adapter {
    public Listener listener;

    /**
     * Rows follow the kinds' declaration order, so a row's position equals its kind's ordinal,
     * which getItemId returns.
     */
    public final FilterOption.FilterOptionKind[] sectionTypes = FilterOption.FilterOptionKind.values();

    /**
     * Selected options of every section together; a section counts as selected when any option of
     * its kind is in this set.
     */
    public final HashSet<FilterOption> selectedOptions = new HashSet<>();

    /**
     * Shown by the EV section's toggle and copied into its option adapter's enabled flag; while
     * false the EV subtitle is blank. loadSelection reads it from preferences unless forced.
     */
    public boolean evOptionsEnabled = true;

    /**
     * Read on each bind: true fades a section out behind its exclude cover and false fades it back
     * in, so a full rebind applies it to every visible row.
     */
    public boolean excludeVisible = false;

    public final AppPreferences prefs;

    /**
     * One dialog shared by all sections; showChoiceDialog dismisses it before filling in new
     * items, so only one choice list is open at a time.
     */
    public final DialogBuilder dialogBuilder;

    public final FragmentActivity fragmentManager;

    public PoiFilterAdapter(FragmentActivity fragmentManager) {
        this.prefs = new AppPreferences(fragmentManager);
        DialogBuilder builder = new DialogBuilder(fragmentManager, DialogType.MULTI_CHOICE);
        DialogParams params = builder.params;
        // Only list parameters carry the multi-choice flag. The dialog is cancelable, with cancel
        // as its negative button and confirm as its neutral one.
        if (params instanceof ListDialogParams) {
            ((ListDialogParams) params).multiChoice = true;
        }
        params.cancelable = true;
        builder.setNegativeButtonRes(R.string.cancel);
        builder.setNeutralButtonRes(R.string.confirm);
        this.dialogBuilder = builder;
        this.fragmentManager = fragmentManager;
        // Starts from the saved selection, not the forced defaults.
        this.loadSelection(false);
    }

    @Override
    public final int getItemCount() {
        return sectionTypes.length;
    }

    @Override
    public final long getItemId(int position) {
        return sectionTypes[position].ordinal();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PoiFilterViewHolder poiViewHolder = (PoiFilterViewHolder) holder;
        FilterOption.FilterOptionKind[] sectionTypes = this.sectionTypes;
        if (sectionTypes.length > position) {
            FilterOption.FilterOptionKind itemSection = sectionTypes[position];
            // Collects this section's share of the shared selection, which is then copied into the
            // nested adapter's checked set.
            ArrayList itemChecked = new ArrayList<>();
            PoiFilterAdapter adapter = poiViewHolder.getAdapter();
            for (FilterOption item : adapter.selectedOptions) {
                if (item.kind == itemSection) {
                    itemChecked.add(item);
                }
            }
            FilterOptionAdapter optionsListAdapter = poiViewHolder.optionAdapter;
            // Reloads the option list only when the holder last showed a different section, so
            // rebinding the same section keeps its list.
            if (optionsListAdapter.section != itemSection) {
                optionsListAdapter.section = itemSection;
                ArrayList options = optionsListAdapter.options;
                options.clear();
                options.addAll(FilterOption.getOptions(itemSection));
            }
            HashSet checkedOptions = optionsListAdapter.checkedOptions;
            checkedOptions.clear();
            checkedOptions.addAll(itemChecked);
            optionsListAdapter.notifyDataSetChanged();
            // A new handler on each bind ties info clicks and row taps to this holder and section.
            optionsListAdapter.listener = new OptionSelectionHandler(poiViewHolder, itemSection);
            int ordinal = itemSection.ordinal();
            int icon;
            Integer titleTextId;
            // Kind ordinal 0 has no toggle and a two-column grid. Ordinal 1 has a toggle that is
            // on while any of its options is selected. Ordinal 2 has a toggle bound to
            // evOptionsEnabled and rebuilds the EV choices from preferences.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        titleTextId = null;
                        icon = 0;
                    } else {
                        titleTextId = R.string.filter_poi_search_ev_title;
                        poiViewHolder.toggle.setVisibility(View.VISIBLE);
                        poiViewHolder.toggle.setCheckedSilently(adapter.evOptionsEnabled);
                        poiViewHolder.titleView.setSelected(adapter.evOptionsEnabled);
                        optionsListAdapter.enabled = adapter.evOptionsEnabled;
                        optionsListAdapter.notifyDataSetChanged();
                        ArrayList answer = new ArrayList<>();
                        AppPreferences prefs = adapter.prefs;
                        // Keeps the saved charger types whose code is among the checked codes, and
                        // below the companies whose id is among the checked ids. replaceChoices
                        // copies the list's elements into its set, so answer can be cleared and
                        // reused between the two calls.
                        for (EvChargerType item : prefs.getChargerTypes()) {
                            if (prefs.getCheckedChargerTypeCodes().contains(item.code)) {
                                answer.add(item);
                            }
                        }
                        optionsListAdapter.replaceChoices(answer, FilterOption.EV_CHARGE);
                        answer.clear();
                        for (EvCompany item : prefs.getCompanies()) {
                            if (prefs.getCheckedCompanyIds().contains(item.evCompanySeq)) {
                                answer.add(item);
                            }
                        }
                        optionsListAdapter.replaceChoices(answer, FilterOption.EV_COMPANY);
                        poiViewHolder.itemList.setLayoutManager(poiViewHolder.linearLayoutManager);
                        icon = R.drawable.img_pin_ev;
                    }
                } else {
                    titleTextId = R.string.filter_poi_search_store_title;
                    poiViewHolder.toggle.setVisibility(View.VISIBLE);
                    boolean checked = poiViewHolder.isSectionSelected(itemSection);
                    poiViewHolder.toggle.setCheckedSilently(checked);
                    poiViewHolder.titleView.setSelected(checked);
                    poiViewHolder.itemList.setLayoutManager(poiViewHolder.linearLayoutManager);
                    icon = R.drawable.img_pin_store;
                }
            } else {
                titleTextId = R.string.filter_poi_search_parkinglot_title;
                poiViewHolder.toggle.setVisibility(View.GONE);
                poiViewHolder.itemList.setLayoutManager(poiViewHolder.gridLayoutManager);
                icon = R.drawable.img_pin_standard;
            }

            poiViewHolder.pinIcon.setImageResource(icon);
            // Type 0 selects CheckedChangeListener's section branch, with the section kind as
            // payload.
            poiViewHolder.toggle.setOnCheckedChangeListener(new CheckedChangeListener(poiViewHolder, itemSection, 0));
            poiViewHolder.titleView.setText(titleTextId.intValue());
            poiViewHolder.updateSubTitle(itemSection);
            // Fade the section out behind the exclude button, or back in when it is hidden again.
            if (adapter.excludeVisible) {
                // Starts the fade only while the cover is not yet visible. ExcludeShowListener
                // makes the cover visible as the fade starts, so a later rebind does not restart
                // it.
                if (poiViewHolder.excludeButton.getVisibility() != View.VISIBLE) {
                    // fillAfter keeps the container at 0.06 alpha and the cover at 0.4 after the
                    // 500 ms fades end.
                    Animation alphaDown = new AlphaAnimation(1.0F, 0.06F);
                    alphaDown.setDuration(500L);
                    alphaDown.setFillAfter(true);
                    poiViewHolder.containerView.startAnimation(alphaDown);
                    Animation btnAlphaup = new AlphaAnimation(0.0F, 0.4F);
                    btnAlphaup.setDuration(500L);
                    btnAlphaup.setFillAfter(true);
                    btnAlphaup.setAnimationListener(new ExcludeShowListener(poiViewHolder));
                    poiViewHolder.excludeButton.startAnimation(btnAlphaup);
                }
            } else if (poiViewHolder.excludeButton.getVisibility() != View.GONE) {
                Animation alphaDown = new AlphaAnimation(0.06F, 1.0F);
                alphaDown.setDuration(500L);
                alphaDown.setFillAfter(true);
                poiViewHolder.containerView.startAnimation(alphaDown);
                // Fades the button from 0.4 to 0; ExcludeHideListener sets it GONE and re-enables
                // the container when this ends.
                Animation btnAlphaDown = new AlphaAnimation(0.4F, 0.0F);
                btnAlphaDown.setDuration(500L);
                btnAlphaDown.setFillAfter(true);
                btnAlphaDown.setAnimationListener(new ExcludeHideListener(poiViewHolder));
                poiViewHolder.excludeButton.startAnimation(btnAlphaDown);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poi_search_filter, parent, false);
        return new PoiFilterViewHolder(view);
    }

    /**
     * With force true, the selection resets to defaults without reading preferences: EV options
     * enabled and every option of the STORE kind selected. Otherwise the EV flag comes from
     * preferences (true when unset). An option is then selected when its value is in the saved
     * search options or in the comma-separated EV options string. In both cases every row is
     * rebound.
     */
    public final void loadSelection(boolean force) {
        HashSet<FilterOption> selectedOptions = this.selectedOptions;
        selectedOptions.clear();
        if (force) {
            this.evOptionsEnabled = true;
            selectedOptions.addAll(FilterOption.getOptions(FilterOption.FilterOptionKind.STORE));
        } else {
            AppPreferences prefs = this.prefs;
            evOptionsEnabled = prefs.prefs.getBoolean("filter.ev.options.use", true);
            List<String> filterString = prefs.getSearchOptions();
            String evOptions = prefs.prefs.getString("filter.ev.options", null);
            // A null or empty string gives an empty list, and "a,b" gives ["a", "b"]; each entry
            // is compared whole against every option's value.
            List filterValues = TextUtils.isEmpty(evOptions) ? new ArrayList<>() : Arrays.asList(evOptions.split(","));
            for (FilterOption item : FilterOption.values()) {
                if (filterString.contains(item.value)) {
                    selectedOptions.add(item);
                } else if (filterValues.contains(item.value)) {
                    selectedOptions.add(item);
                }
            }
        }

        this.notifyDataSetChanged();
    }

    public interface Listener {
    }

    public final class PoiFilterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shown and hidden by ExcludeShowListener and ExcludeHideListener.
         */
        public final View excludeButton;

        public final View containerView;

        public final ImageView pinIcon;

        public final TextView titleView;

        public final TextView subTitleView;

        public final ToggleView toggle;

        public final RecyclerView itemList;

        /**
         * Each holder owns its nested adapter and both layout managers, so onBindViewHolder can
         * swap the manager per section without creating new ones.
         */
        public final FilterOptionAdapter optionAdapter;

        public final GridLayoutManager gridLayoutManager;

        public final LinearLayoutManager linearLayoutManager;

        public PoiFilterViewHolder(View view) {
            super(view);
            this.excludeButton = view.findViewById(R.id.tv_poi_search_filter_exclude);
            // The exclude cover takes the taps, so the faded section below it cannot be changed.
            this.excludeButton.setOnClickListener(v -> { });
            this.containerView = view.findViewById(R.id.lo_poi_search_filter_container);
            this.pinIcon = (ImageView) view.findViewById(R.id.iv_poi_search_filter_pin_icon);
            this.titleView = (TextView) view.findViewById(R.id.tv_poi_search_filter_title);
            this.subTitleView = (TextView) view.findViewById(R.id.tv_poi_search_filter_sub_title);
            this.itemList = (RecyclerView) view.findViewById(R.id.rv_poi_search_filter_item_list);
            this.optionAdapter = new FilterOptionAdapter();
            // Two columns, used by the section with kind ordinal 0.
            this.gridLayoutManager = new GridLayoutManager(view.getContext(), 2);
            this.linearLayoutManager = new LinearLayoutManager(view.getContext());
            // Item ids are option ordinals, as FilterOptionAdapter.getItemId returns them.
            this.optionAdapter.setHasStableIds(true);
            this.itemList.setAdapter(this.optionAdapter);
            this.toggle = (ToggleView) view.findViewById(R.id.switch_item_poi_search_all);
        }

        public PoiFilterAdapter getAdapter() {
            return PoiFilterAdapter.this;
        }

        /**
         * Fills the shared dialog with the saved charger types for FilterOption ordinal 7, or with
         * the saved companies for ordinal 8. Any other option returns after dismissing the dialog,
         * without showing it. Entries already checked in preferences start checked, and the
         * confirmed choice goes to a ChoiceClickListener built with the holder, the option and the
         * same filters list.
         */
        public static void showChoiceDialog(PoiFilterViewHolder holder, FilterOption option) {
            PoiFilterAdapter adapter = holder.getAdapter();
            adapter.dialogBuilder.dismiss();
            ArrayList<ListItem> items = new ArrayList<>();
            ArrayList checkedPositions = new ArrayList<>();
            ArrayList filters = new ArrayList<>();
            int ordinal = option.ordinal();
            AppPreferences prefs = adapter.prefs;
            int titleResId;
            int errorResId;
            if (ordinal != 7) {
                if (ordinal != 8) {
                    return;
                }
                filters.addAll(prefs.getCompanies());
                titleResId = R.string.filter_poi_search_choice_company_title;
                errorResId = R.string.filter_poi_search_choice_company_type_error;
            } else {
                filters.addAll(prefs.getChargerTypes());
                titleResId = R.string.filter_poi_search_choice_charger_type_title;
                errorResId = R.string.filter_poi_search_choice_charger_type_error;
            }
            for (Filter filter : (ArrayList<Filter>) filters) {
                ListItem item = new ListItem();
                item.title = filter.getName();
                item.optionIconRes = R.drawable.selector_check_on_off_filled;
                // Only charger types get an icon and the selectable text colour; companies show
                // just a title and the check icon.
                if (filter instanceof EvChargerType) {
                    item.iconRes = ((EvChargerType) filter).getIconResId();
                    item.textColorRes = R.color.selectable_filter_text_color;
                }
                items.add(item);
            }
            int position = 0;
            // Records the index of each filter saved as checked. Example: three companies where
            // only the second one's id is saved give positions [1].
            for (int index = 0; index < filters.size(); index++) {
                Filter filter = (Filter) filters.get(index);
                if (filter instanceof EvChargerType) {
                    if (prefs.getCheckedChargerTypeCodes().contains(((EvChargerType) filter).code)) {
                        checkedPositions.add(Integer.valueOf(index));
                    }
                } else if (filter instanceof EvCompany && prefs.getCheckedCompanyIds().contains(((EvCompany) filter).evCompanySeq)) {
                    checkedPositions.add(Integer.valueOf(index));
                }
            }
            // Nothing saved yet: every entry starts checked.
            if (checkedPositions.isEmpty()) {
                for (int index = 0; index < filters.size(); index++) {
                    checkedPositions.add(Integer.valueOf(index));
                }
            }
            DialogBuilder dialogBuilder = adapter.dialogBuilder;
            dialogBuilder.setTitleRes(titleResId);
            dialogBuilder.setDescriptionRes(errorResId);
            DialogParams params = dialogBuilder.params;
            boolean isListParams = params instanceof ListDialogParams;
            if (isListParams) {
                ListDialogParams listParams = (ListDialogParams) params;
                listParams.items = items;
                int[] positions = new int[checkedPositions.size()];
                // Unboxes the collected indexes into the int array the list dialog takes; position
                // starts at 0.
                for (; position < checkedPositions.size(); position++) {
                    positions[position] = (Integer) checkedPositions.get(position);
                }
                listParams.selectedPositions = positions;
            }
            // The same filters list is passed on, and its order matches the dialog's items.
            params.listener = new ChoiceClickListener(7, holder, option, filters);
            dialogBuilder.show();
        }

        /**
         * Linear scan of the shared selection that returns true as soon as one option has the
         * given kind.
         */
        public final boolean isSectionSelected(FilterOption.FilterOptionKind itemType) {
            boolean result = false;

            for (FilterOption filterOption : PoiFilterAdapter.this.selectedOptions) {
                if (filterOption.kind == itemType) {
                    result = true;
                    break;
                }
            }

            return result;
        }

        /**
         * Only a visible subtitle is touched, and its activated state follows isSectionSelected.
         * Ordinal 1 is always blank, and ordinal 2 is blank while EV options are disabled.
         * Otherwise ordinals 0 and 2 show their selected text when the section has a selection,
         * and every other case shows the show-all text.
         */
        public final void updateSubTitle(FilterOption.FilterOptionKind itemId) {
            boolean isActivation = this.isSectionSelected(itemId);
            TextView subTitleView = this.subTitleView;
            if (subTitleView.getVisibility() == View.VISIBLE) {
                subTitleView.setActivated(isActivation);
                int ordinal = itemId.ordinal();
                int textResId;
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        subTitleView.setText("");
                        return;
                    }
                    if (ordinal == 2) {
                        if (!PoiFilterAdapter.this.evOptionsEnabled) {
                            subTitleView.setText("");
                            return;
                        }
                        if (isActivation) {
                            textResId = R.string.filter_poi_search_show_selected_ev_sub_title_format;
                        } else {
                            textResId = R.string.filter_poi_search_show_all_sub_title;
                        }
                    } else {
                        textResId = R.string.filter_poi_search_show_all_sub_title;
                    }
                } else if (isActivation) {
                    textResId = R.string.filter_poi_search_show_selected_parkinglot_sub_title;
                } else {
                    textResId = R.string.filter_poi_search_show_all_sub_title;
                }
                subTitleView.setText(textResId);
            }
        }
    }
}
