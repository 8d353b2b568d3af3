/*
 * Backs a RecyclerView of dialog rows. Each ListItem is bound into one inflated row, and the
 * adapter keeps the selected positions in a shared set. Tapping a row calls toggleSelection. In
 * multi-choice mode that flips the position; otherwise it replaces the set with that position. It
 * then tells the optional SelectionListener and rebinds every row, so each row's selected state
 * follows the set. Integer.MIN_VALUE in a ListItem resource field means unset, and the matching
 * view is hidden or given a default color. The owning fragment fills items, multiChoice and
 * selectionListener before the list is shown.
 */
package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ViewUtils;

import com.velmevia.mobile.R;

import androidx.core.content.ContextCompat;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.HashSet;

public final class ListAdapter extends RecyclerView.Adapter {

    /**
     * Rows to show. The dialog fragment clears and refills this list, then calls
     * notifyDataSetChanged.
     */
    public final ArrayList<ListItem> items = new ArrayList();

    /**
     * Holds adapter positions, not item identities, so it only makes sense against the current
     * items list. The all-selected checks compare its size with the item count.
     */
    public final HashSet<Integer> selectedPositions = new HashSet<Integer>();

    /**
     * Picks the behavior of toggleSelection (flip or replace) and the default text color list for
     * rows.
     */
    public boolean multiChoice = false;

    /**
     * Told after every toggle. The fragment sets it only in multi-choice mode, to keep the header
     * and subtitle in step.
     */
    @Nullable
    public SelectionListener selectionListener;

    @Nullable
    public ListDialogParams.ListDialogListener listener;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, since viewType is not used here.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_default_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // A position past the end of items leaves the row showing whatever it was last bound to.
        if (items.size() > position) {
            ListItem item = items.get(position);

            ColorStateList textColor;
            // A MIN_VALUE color means unset, so a default color list is chosen by mode. Whichever
            // list is picked colors title, body and content alike.
            if (item.textColorRes == Integer.MIN_VALUE) {
                textColor = ContextCompat.getColorStateList(holder.itemView.getContext(), (this.multiChoice)? R.color.selectable_filter_text_color: R.color.default_text_color);
            } else {
                textColor = ContextCompat.getColorStateList(holder.itemView.getContext(), item.textColorRes);
            }
            itemHolder.titleView.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
            itemHolder.titleView.setTextColor(textColor);
            itemHolder.titleView.setText(item.title);
            itemHolder.titleView.setTypeface(ViewUtils.getTypeface(holder.itemView.getContext(), item.title, (item.bold)? ViewUtils.FontWeight.BOLD: ViewUtils.FontWeight.REGULAR));

            itemHolder.bodyView.setVisibility(TextUtils.isEmpty(item.body) ? View.GONE : View.VISIBLE);
            itemHolder.bodyView.setTextColor(textColor);
            itemHolder.bodyView.setText(item.body);

            itemHolder.contentView.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
            itemHolder.contentView.setTextColor(textColor);
            itemHolder.contentView.setText(item.content);

            // Tinting needs a drawable instance, so the icon is loaded and tinted here; without a
            // tint the resource is set directly. If the drawable cannot be loaded, the previous
            // image stays.
            if (item.iconRes != Integer.MIN_VALUE) {
                if (item.iconTintRes != Integer.MIN_VALUE) {
                    Context context = holder.itemView.getContext();
                    Drawable drawable = ContextCompat.getDrawable(context, item.iconRes);
                    if (drawable != null) {
                        DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(context, item.iconTintRes));
                        itemHolder.iconView.setImageDrawable(drawable);
                    }
                } else {
                    itemHolder.iconView.setImageResource(item.iconRes);
                }
            }
            // Visibility is set on every bind, even when no icon is given, so a recycled row does
            // not keep showing an icon from an earlier item.
            itemHolder.iconView.setVisibility(item.iconRes == Integer.MIN_VALUE ? View.GONE : View.VISIBLE);

            if (item.optionIconRes != Integer.MIN_VALUE) {
                itemHolder.optionIconView.setImageResource(item.optionIconRes);
            }
            itemHolder.optionIconView.setVisibility(item.optionIconRes == Integer.MIN_VALUE ? View.GONE : View.VISIBLE);

            // Selected state is read from the shared set on each bind, which is why
            // toggleSelection rebinds every row.
            holder.itemView.setSelected(this.selectedPositions.contains(holder.getBindingAdapterPosition()));
            // The position is read at click time rather than captured from the bind position, so
            // it stays correct after rows move.
            holder.itemView.setOnClickListener(v -> toggleSelection(itemHolder.getBindingAdapterPosition()));
            holder.itemView.setEnabled(item.enabled);
            // This must come after setOnClickListener, which makes the view clickable again. This
            // order keeps disabled rows from taking taps.
            holder.itemView.setClickable(item.enabled);
        }
    }

    /**
     * In multi-choice mode with {1} selected, toggling 1 gives {} and toggling 3 gives {1, 3}. In
     * single choice, toggling 3 always leaves {3}. The position is stored as given, with no range
     * check.
     */
    public void toggleSelection(final int position) {
        if (this.multiChoice) {
            if (this.selectedPositions.contains(position)) {
                this.selectedPositions.remove(position);
            } else {
                this.selectedPositions.add(position);
            }
        } else {
            this.selectedPositions.clear();
            this.selectedPositions.add(position);
        }

        if (selectionListener != null) {
            // All selected means the set is as large as the list, e.g. 4 positions for 4 items.
            // onAllSelectedChanged is called before onSelectionChanged.
            boolean allSelected = (items.size() == selectedPositions.size());
            selectionListener.onAllSelectedChanged(allSelected);
            selectionListener.onSelectionChanged();
        }
        // Rebinds every row, because both the previously selected rows and the new one change
        // state.
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's five child views once per inflated row, so binding needs no lookups.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView titleView;
        public final TextView bodyView;
        public final TextView contentView;
        public final ImageView optionIconView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            this.iconView = itemView.findViewById(R.id.iv_item_dialog_default_list_icon);
            this.titleView = itemView.findViewById(R.id.tv_item_dialog_default_list_title);
            this.bodyView = itemView.findViewById(R.id.tv_item_dialog_default_list_body);
            this.contentView = itemView.findViewById(R.id.tv_item_dialog_default_list_content);
            this.optionIconView = itemView.findViewById(R.id.iv_item_dialog_default_list);
        }
    }

    public interface SelectionListener {
        void onAllSelectedChanged(boolean allSelected);

        void onSelectionChanged();
    }
}
