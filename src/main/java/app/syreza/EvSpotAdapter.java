/*
 * Adapter for the spots of one company, where each row shows an optional location and a nested
 * list of its chargers. The owner fills spots and calls notifyDataSetChanged. Each bind copies the
 * spot's non-null chargers into that row's own EvChargerAdapter.
 */
package app.syreza;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.ev.EvCharger;
import com.velmevia.mobile.network.impl.ev.EvSpot;

import java.util.ArrayList;

public final class EvSpotAdapter extends RecyclerView.Adapter<EvSpotAdapter.SpotViewHolder> {

    public final ArrayList<EvSpot> spots = new ArrayList<>();

    @Override
    public long getItemId(int position) {
        // Uses the spot's sequence number as the id, and positions past the end give NO_ID.
        if (spots.size() > position) {
            return spots.get(position).evSpotSeq;
        }
        return RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public SpotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_ev_spot, parent, false);
        return new SpotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpotViewHolder holder, int position) {
        if (spots.size() <= position) {
            return;
        }

        final EvSpot spot = spots.get(position);

        final String location = spot.evLocation;
        // A missing, empty or "-" location hides the view entirely, so no blank line is shown.
        if (TextUtils.isEmpty(location) || location.equals("-")) {
            holder.locationView.setVisibility(View.GONE);
        } else {
            holder.locationView.setVisibility(View.VISIBLE);
            holder.locationView.setText(location);
        }

        final ArrayList<EvCharger> chargers = new ArrayList<>();
        // Null entries in the charger array are dropped before they reach the nested adapter.
        if (null != spot.evChargers) {
            for (EvCharger charger : spot.evChargers) {
                if (null != charger) {
                    chargers.add(charger);
                }
            }
        }
        // The nested list is replaced and fully refreshed on each bind, since the holder may have
        // shown another spot before.
        holder.chargerAdapter.chargers.clear();
        holder.chargerAdapter.chargers.addAll(chargers);
        holder.chargerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return spots.size();
    }


    public final class SpotViewHolder extends RecyclerView.ViewHolder {

        public final TextView locationView;

        public final EvChargerAdapter chargerAdapter;


        public SpotViewHolder(View parentView) {
            super(parentView);

            locationView = parentView.findViewById(R.id.tv_details_ev_spot_location);

            // Each holder gets its own charger adapter, and that adapter's constructor reads the
            // stored charger types, so this happens once per created holder.
            chargerAdapter = new EvChargerAdapter(parentView.getContext());

            final RecyclerView chargerListView = parentView.findViewById(R.id.rv_details_ev_charger_list);
            // Nested scrolling is off so the charger list moves with the surrounding lists.
            chargerListView.setNestedScrollingEnabled(false);
            chargerListView.setAdapter(chargerAdapter);
        }

    }

}
