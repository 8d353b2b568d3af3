/*
 * Adapter that groups EV spots by company id and shows one expandable row per company, ordered by
 * ascending id. Each row owns a nested EvSpotAdapter, which in turn nests an EvChargerAdapter per
 * spot. setSpots replaces the data and expands the first company. The header click toggles that
 * company's id in expandedCompanies and rebinds the row. Row positions are mapped to company ids
 * through getCompanyIdAt, and binding depends on that mapping.
 */
package app.syreza;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.ev.EvSpot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class EvCompanyAdapter extends RecyclerView.Adapter<EvCompanyAdapter.CompanyViewHolder> {

    /**
     * Company id to the spots of that company, kept in the order setSpots received them.
     */
    public final HashMap<Long, List<EvSpot>> spotsByCompany = new HashMap<>();

    /**
     * Ids of the rows currently shown open; more than one can be open at a time.
     */
    public final HashSet<Long> expandedCompanies = new HashSet<>();


    @Override
    public long getItemId(int position) {
        return getCompanyIdAt(position);
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_ev, parent, false);
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, int position) {
        final long companyId = getCompanyIdAt(position);

        // The expanded state is applied before the early returns, so even a row with no data gets
        // the right visibility.
        final boolean isExpanded = expandedCompanies.contains(companyId);
        holder.headerView.setSelected(isExpanded);
        if (isExpanded) {
            holder.spotListView.setVisibility(View.VISIBLE);

            final ViewGroup.LayoutParams lp = holder.spotListView.getLayoutParams();
            // When expanded, the list height is reset to wrap its content so all nested spots
            // show.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            holder.spotListView.setVisibility(View.GONE);
        }

        if (companyId == Long.MIN_VALUE) {
            return;
        }

        final List<EvSpot> spots = spotsByCompany.get(companyId);
        if (null == spots || spots.isEmpty()) {
            return;
        }

        // Counts chargers across all of the company's spots, with null arrays as zero; for example
        // spots with 2 and 3 chargers give "5대".
        int totalCount = 0;
        for (EvSpot spot : spots) {
            if (null != spot.evChargers) {
                totalCount += spot.evChargers.length;
            }
        }

        final String spotCountText = String.format(Locale.getDefault(), "%d대", totalCount);
        holder.spotCountView.setText(spotCountText);

        // Spots are grouped by company id, so the first spot's company name stands for the whole
        // group.
        final String companyName = spots.get(0).evCompanyName;
        holder.companyNameView.setText(companyName);

        // The nested adapter is refilled and fully refreshed on every bind, because holders are
        // reused across companies.
        holder.spotAdapter.spots.clear();
        holder.spotAdapter.spots.addAll(spots);
        holder.spotAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return spotsByCompany.size();
    }


    public final class CompanyViewHolder extends RecyclerView.ViewHolder {

        public final View headerView;

        public final TextView companyNameView;

        public final TextView spotCountView;

        public final RecyclerView spotListView;

        public final EvSpotAdapter spotAdapter = new EvSpotAdapter();


        public CompanyViewHolder(View parentView) {
            super(parentView);

            headerView = parentView.findViewById(R.id.layout_details_ev_header);

            companyNameView = parentView.findViewById(R.id.tv_details_ev_company_name);

            spotCountView = parentView.findViewById(R.id.tv_details_ev_spot_count);

            spotListView = parentView.findViewById(R.id.rv_details_ev_spot_list);
            // Nested scrolling is off so the inner list scrolls together with the outer list
            // instead of on its own.
            spotListView.setNestedScrollingEnabled(false);
            spotListView.setAdapter(spotAdapter);

            headerView.setOnClickListener(v -> {
                final long companyId = getCompanyIdAt(getBindingAdapterPosition());
                // remove returns false when the id was absent, and then add opens the row, so each
                // click flips the state.
                if (!expandedCompanies.remove(companyId)) {
                    expandedCompanies.add(companyId);
                }
                notifyItemChanged(getBindingAdapterPosition());
            });
        }

    }


    // Companies are ordered by their id; Long.MIN_VALUE marks an invalid position
    public long getCompanyIdAt(int position) {
        // The keys are copied and sorted on each call, so positions follow id order regardless of
        // HashMap order; with keys {7, 3, 12}, position 0 gives 3, position 2 gives 12 and
        // position 3 gives Long.MIN_VALUE.
        final ArrayList<Long> companies = new ArrayList<>(spotsByCompany.keySet());
        Collections.sort(companies);

        if (position >= 0 && companies.size() > position) {
            return companies.get(position);
        } else {
            return Long.MIN_VALUE;
        }
    }

    public void setSpots(@Nullable EvSpot[] spots) {
        // Both the expansion state and the grouping are reset, so a previous expansion never
        // carries over to new data.
        expandedCompanies.clear();
        spotsByCompany.clear();

        if (spots != null) {
            for (final EvSpot spot : spots) {
                final long companyId = spot.evCompanySeq;

                List<EvSpot> spotList = spotsByCompany.get(companyId);
                if (null == spotList) {
                    spotList = new ArrayList<>();
                    spotList.add(spot);
                    spotsByCompany.put(companyId, spotList);
                } else {
                    spotList.add(spot);
                }
            }

            // Opens the company with the smallest id; a null array leaves everything collapsed.
            expandedCompanies.add(getCompanyIdAt(0));
        }

        notifyDataSetChanged();
    }

}
