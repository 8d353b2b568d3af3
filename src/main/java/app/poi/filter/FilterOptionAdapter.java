/*
 * Shows the options of one filter section as checkable rows and keeps their checked state in
 * checkedOptions. PoiFilterAdapter fills options, checkedOptions and listener each time it binds a
 * section. A row tap toggles the option here and, through an OptionSelectionHandler listener, in
 * the parent's shared selection. Info buttons and info text pass their clicks to that listener
 * through InfoClickListener and OptionClickListener. The info text lists the EV choices held in
 * selectedChoices, which replaceChoices swaps one class at a time.
 */
package app.poi.filter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.filter.ev.EvChargerType;
import com.velmevia.mobile.network.impl.filter.ev.EvCompany;
import com.velmevia.mobile.network.impl.filter.ev.Filter;

import filteroptions.FilterOption;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public final class FilterOptionAdapter extends RecyclerView.Adapter {
    /**
     * Assigned by PoiFilterAdapter on each bind. A row tap mirrors into the parent's selection
     * only when the listener is an OptionSelectionHandler, and info clicks cast it to that type.
     */
    public OptionSelectListener listener;

    /**
     * Kind last loaded into options; PoiFilterAdapter compares against it so it does not reload
     * the list when a recycled holder shows the same section.
     */
    public FilterOption.FilterOptionKind section;

    public final ArrayList<FilterOption> options = new ArrayList<>();

    public final HashSet<FilterOption> checkedOptions = new HashSet<>();

    /**
     * Charger types and companies chosen in the choice dialogs; only read to build the info text
     * of the EV_CHARGE and EV_COMPANY rows.
     */
    public final HashSet<Filter> selectedChoices = new HashSet<>();

    /**
     * When false, every checkbox is drawn with the inactive tint and no row is highlighted; the
     * tap handler does not read it, so taps still change the checked set.
     */
    public boolean enabled = true;

    @Override
    public final int getItemCount() {
        return this.options.size();
    }

    @Override
    public final long getItemId(int position) {
        // The stable id is the option's ordinal, matching setHasStableIds(true) in
        // PoiFilterViewHolder.
        return options.get(position).ordinal();
    }

    @Override
    public final int getItemViewType(int position) {
        // The view type is the ordinal of the option's kind, or 0 past the end. onCreateViewHolder
        // maps 1 to the toggle layout, 2 to the info-text layout and anything else to the
        // info-icon layout.
        return this.options.size() > position ? options.get(position).kind.ordinal() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int resource;
        switch (viewType) {
            case 1:
                resource = R.layout.item_option_toggle;
                break;
            case 2:
                resource = R.layout.item_option_checkbox_info_text;
                break;
            default:
                resource = R.layout.item_option_checkbox_info_icon;
        }

        View view = inflater.inflate(resource, parent, false);
        return new FilterOptionViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterOptionViewHolder optionViewHolder = (FilterOptionViewHolder) holder;
        if (this.options.size() > position) {
            FilterOption item = this.options.get(position);
            String text = item.label;
            optionViewHolder.label.setText(text);
            FilterOptionAdapter adapter = optionViewHolder.getAdapter();
            CompoundButton checkBox = optionViewHolder.checkBox;
            checkBox.setChecked(adapter.checkedOptions.contains(item));
            View itemView = optionViewHolder.itemView;
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBox, android.content.res.ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), adapter.enabled ? R.color.selectable_checkbox_activated : R.color.selectable_checkbox_inactivated)));
            itemView.setSelected(adapter.checkedOptions.contains(item) && adapter.enabled);
            // The handler captures item and the bound position; notifyItemChanged at the end
            // rebinds only that row, which refreshes its checkbox and highlight.
            itemView.setOnClickListener(v -> {
                // A tap checks or unchecks the option, here and in the filter's shared selection.
                boolean checked = !adapter.checkedOptions.contains(item);
                if (checked) adapter.checkedOptions.add(item); else adapter.checkedOptions.remove(item);
                // Only an OptionSelectionHandler knows the parent section; that section's subtitle
                // is refreshed from item.kind after the shared set changes.
                if (adapter.listener instanceof OptionSelectionHandler) {
                    PoiFilterAdapter.PoiFilterViewHolder section = ((OptionSelectionHandler) adapter.listener).holder;
                    if (checked) section.getAdapter().selectedOptions.add(item); else section.getAdapter().selectedOptions.remove(item);
                    section.updateSubTitle(item.kind);
                }
                adapter.notifyItemChanged(position);
            });
            View infoButton = optionViewHolder.infoButton;
            // Only some layouts contain the info button. It is shown on the PARTNER row and hidden
            // on every other row, so a recycled view does not keep it.
            if (infoButton != null) {
                if (item.equals(FilterOption.PARTNER)) {
                    infoButton.setOnClickListener(new InfoClickListener(optionViewHolder, item));
                    infoButton.setVisibility(View.VISIBLE);
                } else {
                    infoButton.setVisibility(View.GONE);
                }
            }

            TextView infoTextView = optionViewHolder.infoText;
            if (infoTextView != null) {
                infoTextView.setOnClickListener(new OptionClickListener(optionViewHolder, item));
                StringBuilder builder = new StringBuilder();
                ArrayList displayedItems = new ArrayList<>();

                for (Filter filter : adapter.selectedChoices) {
                    // The EV_CHARGE row collects only EvChargerType choices and the EV_COMPANY row
                    // only EvCompany ones; any other row collects none. Example: choices {company
                    // A, type X, type Y} on the EV_CHARGE row give X and Y, which are sorted by
                    // Filter's natural order and joined as "X, Y".
                    if (item == FilterOption.EV_CHARGE) {
                        if (filter instanceof EvChargerType) {
                            displayedItems.add(filter);
                        }
                        continue;
                    }
                    if (item == FilterOption.EV_COMPANY && filter instanceof EvCompany) {
                        displayedItems.add(filter);
                    }
                }

                Collections.sort(displayedItems);

                for (Filter filter : (ArrayList<Filter>) displayedItems) {
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(filter.getName());
                }
                text = builder.toString();
                // When there is nothing to list, ordinals 7 and 8 show the none text; for any
                // other row the text becomes null and the info text view is left as it was.
                if (TextUtils.isEmpty(text)) {
                    Context context = itemView.getContext();
                    int ordinal = item.ordinal();
                    if (ordinal != 7 && ordinal != 8) {
                        text = null;
                    } else {
                        text = context.getString(R.string.filter_poi_search_choice_none_text);
                    }
                }

                if (text != null) {
                    SpannableString result = new SpannableString(text);
                    result.setSpan(new UnderlineSpan(), 0, result.length(), 0);
                    infoTextView.setText(result);
                }
            }
        }
    }

    /**
     * Drops only the choices of the class tied to option (EvChargerType for EV_CHARGE, EvCompany
     * for EV_COMPANY), then adds filters and redraws that option's row. Example: EV_CHARGE with
     * [type Z] replaces the old charger types and keeps every company; any other option removes
     * nothing.
     */
    public final void replaceChoices(ArrayList filters, FilterOption option) {
        HashSet<Filter> selectedChoices = this.selectedChoices;
        Iterator<Filter> iterator = selectedChoices.iterator();
        if (option == FilterOption.EV_CHARGE) {
            while (iterator.hasNext()) {
                if (iterator.next() instanceof EvChargerType) {
                    iterator.remove();
                }
            }
        } else if (option == FilterOption.EV_COMPANY) {
            while (iterator.hasNext()) {
                if (iterator.next() instanceof EvCompany) {
                    iterator.remove();
                }
            }
        }

        selectedChoices.addAll(filters);
        this.notifyItemChanged(this.options.indexOf(option));
    }

    public interface OptionSelectListener {
    }

    public final class FilterOptionViewHolder extends RecyclerView.ViewHolder {
        public final CompoundButton checkBox;

        public final TextView label;

        public final View infoButton;

        public final TextView infoText;

        public FilterOptionViewHolder(View view) {
            super(view);
            this.checkBox = (CompoundButton) view.findViewById(R.id.check_item_option);
            this.label = (TextView) view.findViewById(R.id.tv_item_option);
            this.infoButton = view.findViewById(R.id.btn_item_option_info);
            this.infoText = (TextView) view.findViewById(R.id.tv_item_option_info);
        }

        FilterOptionAdapter getAdapter() {
            return FilterOptionAdapter.this;
        }
    }
}
