/*
 * Lists ticket filters, and each row shows the title string of one TicketFilter. Rows are inflated
 * from a single layout. Binding reads the title as a string resource id. Each row's click handler
 * is set once when its view holder is built. Callers fill items and listener directly.
 */
package app.ticket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import java.util.ArrayList;

import chargepoint.ChargeActionClickListener;

import app.lorvofen.TicketFilter;

/**
 * 티켓 리스트 필터 아이템 리스트
 * */
public final class TicketFilterAdapter extends RecyclerView.Adapter {

    /**
     * Callers change this list directly, so they must notify the adapter afterwards.
     */
    public final ArrayList<TicketFilter> items = new ArrayList<>();
    public FilterListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        // Skips binding when position is past the end of items.
        if (items.size() <= position) return;

        TicketFilter item = items.get(position);

        int resId = item.titleResId;
        // setText(int) looks the value up as a string resource, so titleResId must be a valid
        // string resource id.
        viewHolder.titleView.setText(resId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 필터 아이템 ViewHolder
    public final class FilterViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_ticket_filter_title);

            // The click listener is set once per holder rather than on each bind, and it receives
            // the holder itself.
            itemView.setOnClickListener(new ChargeActionClickListener(1, this));

        }
    }

    public interface FilterListener {
        /**
         * @param selectedItem 선택된 필터 정보
         * */
        void onFilterSelected(@NonNull TicketFilter selectedItem);
    }

}
