/*
 * The outer list of the edit-request screen has one row per FlagType, in enum order. Each row
 * holds a nested FlagTagAdapter that lists every RequestFlag of that type and marks those found in
 * selectedFlags. listener is handed to the nested adapters when row holders are created, so it
 * must be set before rows exist for taps to be reported. selectedFlags is only read here, on each
 * bind.
 */
package norvero;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.request.edit.FlagType;
import app.request.edit.RequestFlag;

import com.velmevia.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public final class EditRequestFlagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FlagType[] flagTypes = FlagType.values();

    public FlagTagAdapter.SelectionListener listener;

    public final HashSet<RequestFlag> selectedFlags = new HashSet<>();

    public final class FlagGroupViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        /**
         * Each row owns its own nested adapter, made with constructor code 2. FlagTagAdapter turns
         * that code into its view type and item layout.
         */
        public final FlagTagAdapter tagAdapter = new FlagTagAdapter(2);

        public FlagGroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_edit_poi_flag_title);

            RecyclerView listView = itemView.findViewById(R.id.rv_edit_poi_flag_list);
            // The listener is copied once per holder, so replacing listener later does not reach
            // rows already created.
            tagAdapter.listener = listener;
            listView.setAdapter(tagAdapter);
            // Nested scrolling is off so the inner list does not scroll on its own inside the
            // outer list.
            listView.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_request_flag_info_container, parent, false);
        return new FlagGroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlagGroupViewHolder viewHolder = (FlagGroupViewHolder) holder;
        // A position beyond the number of flag types leaves the row as it was.
        if (flagTypes.length <= position) {
            return;
        }

        FlagType flagType = flagTypes[position];
        FlagTagAdapter tagAdapter = viewHolder.tagAdapter;

        // All flags of this group
        ArrayList<RequestFlag> typeFlags = new ArrayList<>();
        for (RequestFlag flag : RequestFlag.values()) {
            if (flag.type == flagType) {
                typeFlags.add(flag);
            }
        }
        RequestFlag[] entries = typeFlags.toArray(new RequestFlag[0]);
        if (entries != null) {
            // Holders are recycled, so the inner items are cleared and refilled on every bind. A
            // type with no flags gets an empty inner list.
            tagAdapter.items.clear();
            tagAdapter.items.addAll(Arrays.asList(entries));
        }
        tagAdapter.notifyDataSetChanged();

        // Selected flags of this group
        ArrayList<RequestFlag> selectedTypeFlags = new ArrayList<>();
        // Selections are gathered by filtering the set on type. For example, {A of type X, B of
        // type Y} gives row X only A and row Y only B.
        for (RequestFlag flag : selectedFlags) {
            if (flag.type == flagType) {
                selectedTypeFlags.add(flag);
            }
        }
        entries = selectedTypeFlags.toArray(new RequestFlag[0]);
        if (entries != null) {
            tagAdapter.selectedItems.clear();
            tagAdapter.selectedItems.addAll(Arrays.asList(entries));
        }
        tagAdapter.notifyDataSetChanged();

        viewHolder.titleView.setText(flagType.titleRes);
    }

    @Override
    public int getItemCount() {
        return flagTypes.length;
    }
}
