/*
 * A list of selectable tags, each drawn from a Selectable's icon and title, with selection
 * membership held in selectedItems. The constructor code is mapped through AppUtils.toBinaryFlag
 * into the one view type that all positions share. onCreateViewHolder reverses that mapping over
 * ServerTypeCodes.values(2) to choose a layout. A tap toggles the item's membership, redraws that
 * item and then notifies listener.
 */
package norvero;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import choice.Selectable;

import codes.ServerTypeCodes;

import com.velmevia.mobile.R;

import java.util.ArrayList;
import java.util.HashSet;

public final class FlagTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is a ServerTypeCodes value, not a RecyclerView view type. getItemViewType reports
     * toBinaryFlag of it for every position.
     */
    public final int viewType;
    public final ArrayList<Selectable> items = new ArrayList<>();
    public final HashSet<Selectable> selectedItems = new HashSet<>();


    public FlagTagAdapter(int viewType) {
        this.viewType = viewType;
    }

    public interface SelectionListener {
        void onItemChecked(boolean checked, Selectable item);
    }

    public SelectionListener listener;

    @Override
    public int getItemViewType(int position) {
        // Every position shares this one view type, so each adapter inflates a single layout.
        return AppUtils.toBinaryFlag(viewType);
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView textView;

        public TagViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_item_edit_request_content);
            textView = itemView.findViewById(R.id.tv_item_edit_request_content);
            itemView.setOnClickListener(v -> {
                // A tap toggles the tag and reports its new state.
                final int position = getBindingAdapterPosition();
                // RecyclerView reports a negative position for a holder not bound to the adapter,
                // for example while it is being removed. Such taps, and stale positions past the
                // end of items, are ignored.
                if (position < 0 || items.size() <= position) {
                    return;
                }
                final Selectable item = items.get(position);
                // The new state is the opposite of the current membership. A tap on an unselected
                // item adds it and reports true; a second tap removes it and reports false.
                final boolean checked = !selectedItems.contains(item);
                if (checked) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
                // The item is redrawn before the listener runs, and the listener sees
                // selectedItems already updated.
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onItemChecked(checked, item);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // resource keeps this initial value when no code matches the view type, or when the
        // matched code's ordinal is neither 0 nor 1.
        int resource = Integer.MIN_VALUE;
        int[] ids = ServerTypeCodes.values(2);
        // Find the code whose view type matches the requested one
        int type = 0;
        // This reverses getItemViewType by taking the first code whose toBinaryFlag equals the
        // requested type. A result of 0 is treated as no match.
        for (int id : ids) {
            if (AppUtils.toBinaryFlag(id) == viewType) {
                type = id;
                break;
            }
        }
        if (type != 0) {
            int kind = ServerTypeCodes.ordinal(type);
            switch (kind) {
                case 0:
                    resource = R.layout.item_edit_request_category;
                    break;
                case 1:
                    resource = R.layout.item_edit_request_flag_info;
                    break;
            }
        }
        View itemView = inflater.inflate(resource, parent, false);
        return new TagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        // A bind for a position past the end of the list leaves the holder unchanged.
        if (items.size() <= position) {
            return;
        }

        Selectable item = items.get(position);

        // Both the activated and the selected view states follow membership. A drawable keyed on
        // either state therefore shows the tag's selection.
        boolean selected = selectedItems.contains(item);
        tagViewHolder.itemView.setActivated(selected);
        tagViewHolder.itemView.setSelected(selected);

        int resId = item.getIcon();
        tagViewHolder.iconView.setImageResource(resId);
        tagViewHolder.textView.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
