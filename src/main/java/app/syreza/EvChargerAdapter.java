/*
 * Adapter for the charger rows of one spot, where each row shows rapid-charge text, a realtime
 * flag and a strip of type tiles. The full list of charger types is read once from shared
 * preferences in the constructor. Every holder then builds one ChargerTypeView per stored type.
 * Binding only toggles each tile's activated state depending on whether the bound charger supports
 * that type. The owner fills chargers and calls notifyDataSetChanged.
 */
package app.syreza;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.ev.EvCharger;
import com.velmevia.mobile.network.impl.filter.ev.EvChargerType;

import java.util.ArrayList;
import java.util.Arrays;

public final class EvChargerAdapter extends RecyclerView.Adapter<EvChargerAdapter.ChargerViewHolder> {

    public final ArrayList<EvCharger> chargers = new ArrayList<>();

    public final ArrayList<EvChargerType> chargerTypes = new ArrayList<>();


    public EvChargerAdapter(@NonNull Context context) {
        // The file name is the package name plus "_preferences", the same name Android uses for
        // the default shared preferences.
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        // Stored as "code/#/name" entries separated by "#&"
        final ArrayList<EvChargerType> chargerTypes = new ArrayList<>();
        final String                   storedTypes  = prefs.getString("ev.chargerTypes", null);
        if (null != storedTypes) {
            // For example "A/#/Alpha#&B/#/Beta" gives two types, A named Alpha and B named Beta;
            // any entry that does not split into exactly two parts, such as a name containing
            // "/#/", is skipped.
            final String[] temp = storedTypes.split("#&");
            for (final String str : temp) {
                final String[] t = str.split("/#/");
                if (t.length == 2) {
                    final EvChargerType type = new EvChargerType();
                    type.code = t[0];
                    type.setName(t[1]);
                    chargerTypes.add(type);
                }
            }
        }

        // Parsed into a local list first and then copied into the final field; the list stays
        // fixed for the adapter's lifetime.
        this.chargerTypes.addAll(chargerTypes);
    }


    @Override
    public long getItemId(int position) {
        // Uses the charger's sequence number as the id, and positions past the end give NO_ID.
        if (chargers.size() > position) {
            return chargers.get(position).evChargerSeq;
        }
        return RecyclerView.NO_ID;
    }


    @NonNull
    @Override
    public ChargerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_ev_charger, parent, false);
        return new ChargerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChargerViewHolder holder, int position) {
        // Positions past the current list are left unbound.
        if (chargers.size() <= position) {
            return;
        }

        final EvCharger evCharger = chargers.get(position);

        String rapid = evCharger.evKWRapid;
        // Empty or null rapid text hides the view. An all-digit value such as "50" is wrapped as
        // "급속 50kW", and any other text is shown as is.
        if (TextUtils.isEmpty(rapid)) {
            holder.rapidInfoView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isDigitsOnly(evCharger.evKWRapid)) {
                rapid = String.format("급속 %skW", rapid);
            }
            holder.rapidInfoView.setVisibility(View.VISIBLE);
        }
        holder.rapidInfoView.setText(rapid);

        // The realtime flag always gets the same fixed text, whatever the charger holds.
        holder.realtimeFlagView.setText("실시간 정보 없음");

        final ArrayList<EvChargerType> chargerTypes = new ArrayList<>();
        // A null type array leaves the list empty, so every tile becomes inactive.
        if (null != evCharger.evTypes) {
            chargerTypes.addAll(Arrays.asList(evCharger.evTypes));
        }

        // Highlight the type icons this charger supports
        for (int i = 0; i < holder.typeContainer.getChildCount(); i++) {
            final View v = holder.typeContainer.getChildAt(i);

            final Object tag = v.getTag();
            // Only children tagged with an EvChargerType are touched; contains relies on
            // EvChargerType.equals to match the tag against the charger's types.
            if (tag instanceof EvChargerType) {
                v.setActivated(chargerTypes.contains(tag));
            }
        }
    }

    @Override
    public int getItemCount() {
        return chargers.size();
    }


    /**
     * Inner class, so each holder reads the adapter's chargerTypes and adds one tile per type to
     * the container when it is created.
     */
    public final class ChargerViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout typeContainer;

        public final TextView rapidInfoView;

        public final TextView realtimeFlagView;


        public ChargerViewHolder(View parentView) {
            super(parentView);

            typeContainer = parentView.findViewById(R.id.layout_ev_charger_type_container);

            rapidInfoView = parentView.findViewById(R.id.tv_ev_charger_rapid_info);

            realtimeFlagView = parentView.findViewById(R.id.tv_ev_charger_realtime_flag);

            // Tiles are added once per holder and reused across binds; only their activated state
            // changes later.
            for (final EvChargerType type : chargerTypes) {
                final ChargerTypeView itemView = new ChargerTypeView(parentView.getContext());
                itemView.setTag(type);
                itemView.setIcon(type.getIconResId());
                itemView.setIconTint(R.color.selectable_icon_active_color);
                itemView.setTitle(type.getName());
                itemView.setTitleColor(R.color.selectable_icon_active_color);
                itemView.setTitleSize(R.dimen.tint_text);
                typeContainer.addView(itemView);
            }
        }

    }

}
