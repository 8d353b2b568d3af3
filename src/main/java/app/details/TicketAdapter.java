/*
 * Lists parking tickets with name, price, validity period and purchase status. When there are more
 * than four tickets and the list is collapsed, it shows four tickets plus a footer row. expanded
 * drives the item count, the view types and row visibility together, and a click on the footer
 * flips it and refreshes everything. A tap on a ticket passes the TicketValue at the row's current
 * adapter position to TicketListener.
 */
package app.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import formatting.AmountFormat;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.main.maps.model.TicketValue;

import app.common.ViewUtils;

import java.util.ArrayList;

import app.ui.support.DebouncedClickListener;

public final class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<TicketValue> tickets = new ArrayList<>();

    /**
     * false means the collapsed list. In this code, only the footer click toggles it.
     */
    public boolean expanded = false;

    public TicketListener listener;

    @Override
    public int getItemCount() {
        // When collapsed with more than four tickets, there are four ticket rows plus the footer,
        // so always 5. Otherwise every ticket is shown, with no footer. For example, 7 tickets
        // give 5 rows collapsed and 7 expanded, and 4 tickets give 4 rows either way.
        return !expanded && tickets.size() > 4 ? 5 : tickets.size();
    }

    @Override
    public long getItemId(int position) {
        // Whenever more than four rows are counted, the last row returns Long.MIN_VALUE in place
        // of a ticket id. Every other row uses its ticket's copSeq.
        if (getItemCount() > 4 && position == getItemCount() - 1) {
            return Long.MIN_VALUE;
        }
        return tickets.get(position).copSeq;
    }

    @Override
    public int getItemViewType(int position) {
        // While collapsed, position 4 and beyond are footer rows. getItemCount caps the list at 5
        // then, so only index 4 ever gets type 1. With exactly five tickets, the fifth is replaced
        // by the footer.
        return !expanded && position >= 4 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TicketViewHolder) {
            TicketViewHolder holder = (TicketViewHolder) viewHolder;
            // Only ticket rows reach this branch, so position is always a valid index into
            // tickets.
            TicketValue ticket = tickets.get(position);
            // Rows beyond index 4 are shown only while expanded.
            if (holder.getAdapterPosition() > 4) {
                ViewUtils.setVisible(holder.itemView, expanded);
            }
            // Availability decides the status text, the arrow's visibility and the activated state
            // together. An unavailable ticket shows the sold-out text when isSoldOut is true, and
            // the disabled text otherwise.
            boolean enable = ticket.isAvailable();
            int statusText;
            holder.nameView.setText(ticket.name);
            holder.priceView.setText(AmountFormat.priceText(ticket.price));

            if (enable) {
                statusText = R.string.details_parking_lot_purchase_enable_text;
            } else {
                statusText = ticket.isSoldOut()
                        ? R.string.details_parking_lot_purchase_sold_out_text
                        : R.string.details_parking_lot_purchase_disable_text;
            }

            holder.periodView.setText(ticket.period);
            holder.statusView.setText(statusText);
            ViewUtils.setVisible(holder.arrowView, enable);
            holder.itemView.setActivated(enable);
        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            String footerText = expanded ? "" : "주차권 모두보기";
            holder.footerView.setText(footerText);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Type 0 inflates a ticket row; any other type gets the footer layout.
        if (viewType == 0) {
            return new TicketViewHolder(inflater
                    .inflate(R.layout.item_details_ticket, viewGroup, false));
        }
        return new FooterViewHolder(inflater
                .inflate(R.layout.item_details_list_footer, viewGroup, false));
    }

    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView footerView;

        public FooterViewHolder(@NonNull View view) {
            super(view);
            footerView = view.findViewById(R.id.tv_details_ticket_footer);
            view.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    TicketAdapter adapter = TicketAdapter.this;
                    // Flipping expanded changes both the row count and the view types, so a full
                    // notifyDataSetChanged follows.
                    adapter.expanded = !adapter.expanded;
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public final class TicketViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView priceView;
        public final TextView periodView;
        public final TextView statusView;
        public final ImageView arrowView;

        public TicketViewHolder(@NonNull View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_ticket_name);
            periodView = view.findViewById(R.id.tv_ticket_enable_time);
            priceView = view.findViewById(R.id.tv_ticket_price);
            statusView = view.findViewById(R.id.tv_ticket_purchase_status);
            arrowView = view.findViewById(R.id.iv_ticket_purchase_arrow);
            view.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (adapter().listener != null) {
                        // getAdapterPosition returns -1 (NO_POSITION) while an update is pending
                        // or the row is being removed. The two checks keep that value, and any
                        // stale index, away from tickets.get.
                        int position = getAdapterPosition();
                        if (position >= 0 && adapter().tickets.size() > position) {
                            TicketAdapter adapter = adapter();
                            adapter.listener.onTicketClick(adapter.tickets.get(position));
                        }
                    }
                }
            });
        }

        final TicketAdapter adapter() {
            return TicketAdapter.this;
        }
    }

    public interface TicketListener {
        void onTicketClick(@NonNull TicketValue ticket);
    }
}
