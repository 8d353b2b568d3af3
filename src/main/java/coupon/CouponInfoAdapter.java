/*
 * Shows coupon detail fields as a list of title/value rows. The constructor filters a field map
 * into an ordered list in the enum's declaration order and drops missing or empty values. The
 * adapter then inflates one row layout per entry and binds a formatted title, the value, spacing
 * and an activated state shared by all rows.
 */
package coupon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class CouponInfoAdapter extends RecyclerView.Adapter {
    public final ArrayList<Pair<CouponInfoItem, CharSequence>> items;
    /**
     * Applied as the activated state of every row, so all rows share one look.
     */
    public final boolean selected;

    /**
     * Order comes from CouponInfoItem.values(), not from the map, so HashMap iteration order does
     * not matter; e.g. {PERIOD:"x", DISCOUNT_INFO:"y", AVAILABLE_COUNT:""} gives [DISCOUNT_INFO,
     * PERIOD].
     */
    public CouponInfoAdapter(HashMap<CouponInfoItem, CharSequence> fields, boolean selected) {
        this.selected = selected;
        this.items = new ArrayList<>();
        for(CouponInfoItem item : CouponInfoItem.values()) {
            if(fields.containsKey(item) && !TextUtils.isEmpty(fields.get(item))) {
                items.add(new Pair<>(item, fields.get(item)));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position beyond the list leaves the holder unbound instead of throwing.
        if (items.size() <= position) {
            return;
        }

        Pair<CouponInfoItem, CharSequence> item = items.get(position);
        CouponInfoItem infoItem = item.first;
        CharSequence infoValue = item.second;

        CouponInfoViewHolder h = (CouponInfoViewHolder) holder;

        View itemView = h.itemView;
        Context context = itemView.getContext();

        // The first row gets no top padding and each later row gets the item margin on top, so the
        // spacing falls only between rows.
        if (h.getAdapterPosition() == 0) {
            itemView.setPadding(0, 0, 0, 0);
        } else {
            int margin = itemView.getResources().getDimensionPixelSize(R.dimen.coupon_detail_info_item_margin);
            itemView.setPadding(0, margin, 0, 0);
        }

        itemView.setActivated(selected);

        // The item's own title string is inserted into one shared format string.
        String title = context.getString(R.string.coupon_details_info_title_format,
                context.getString(infoItem.titleResId));

        h.titleView.setText(title);
        h.valueView.setText(infoValue);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is ignored; attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new CouponInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_details_info, parent, false));
    }

    public final class CouponInfoViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView valueView;

        public CouponInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_coupon_details_info_title);
            valueView = itemView.findViewById(R.id.tv_coupon_details_info_value);
        }
    }
}
