/*
 * Shows a fixed list of enum constants as tappable rows, each with an icon and title taken from
 * Selectable, and marks the one held in selected with a bordered background. Rows are inflated
 * once per holder and rebound by position. A tap reads the holder's current position back into
 * items and passes that constant to listener. The caller sets selected and listener directly and
 * must call a notify method after changing selected, because the adapter never redraws on its own.
 */
package choice;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import app.navigation.NavigationApp;
import share.ShareTarget;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class SelectListAdapter<T extends Enum<T> & Selectable> extends RecyclerView.Adapter<SelectListAdapter<T>.SelectViewHolder> {

    /**
     * Filled from the constructor list, so later adds or removes on the caller's list do not reach
     * the adapter.
     */
    public final ArrayList<T> items = new ArrayList<>();
    /**
     * Compared by reference in onBindViewHolder. Enum constants are singletons, so == matches the
     * same choice, and null marks no row.
     */
    public T selected;

    public Listener<T> listener;

    public SelectListAdapter(@NonNull ArrayList<T> apps) {
        items.addAll(apps);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SelectListAdapter<T>.SelectViewHolder holder, int position) {
        // Guards against a position past the end of the list, for example when items shrank
        // without a notify; such a row is left as it was.
        if (items.size() <= position) {
            return;
        }

        final T item = items.get(position);
        if (item == null) {
            return;
        }

        // Only share targets carry a colour resource, which tints the icon's background.
        if (item instanceof ShareTarget shareApp) {
            holder.iconContainer.setBackgroundTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), shareApp.colorRes));
        }

        holder.iconView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), item.getIcon()));
        holder.titleView.setText(item.getTitle());
        // The inactive colour is set for this constant; other items get the row's original text
        // colours back, so a recycled row does not keep the grey text.
        if (item == NavigationApp.COPY_DISABLE) {
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.inactive_color));
        } else {
            holder.titleView.setTextColor(holder.defaultTitleColors);
        }

        if (selected == item) {
            holder.itemView.setBackgroundResource(R.drawable.box_main010_radius_6dp_border_1dp_main050);
        } else {
            holder.itemView.setBackground(null);
        }
    }

    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_select_list, parent, false);
        return new SelectViewHolder(view);
    }

    public final class SelectViewHolder extends RecyclerView.ViewHolder {

        public final static int DEFAULT_VIEW_TYPE = 0;

        public final View iconContainer;
        public final ImageView iconView;
        public final TextView titleView;
        private final ColorStateList defaultTitleColors;

        public SelectViewHolder(View itemView) {
            super(itemView);
            // A tap hands the row's item to the listener.
            itemView.setOnClickListener(v -> {
                // getBindingAdapterPosition can return -1 while a change is pending, hence the
                // range check before reading items.
                int position = getBindingAdapterPosition();
                if (listener != null && position >= 0 && position < items.size()) {
                    listener.onItemSelected(items.get(position));
                }
            });

            iconContainer = itemView.findViewById(R.id.lo_item_icon_container);
            iconView = itemView.findViewById(R.id.iv_item_icon);
            titleView = itemView.findViewById(R.id.tv_item_title);
            // Read before any bind changes the colour, so it holds the layout's own text colours
            // that are used to reset recycled rows.
            defaultTitleColors = titleView.getTextColors();
        }
    }

    public interface Listener<T> {
        void onItemSelected(T item);
    }
}
