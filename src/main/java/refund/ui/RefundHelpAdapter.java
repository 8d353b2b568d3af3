/*
 * Lists the refund status labels as string resource ids, one simple_list_item_1 row each. The
 * constructor fills the list once, so insertion order is the row order. getItemCount follows the
 * list's size, and rows bind by position.
 */
package refund.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Refund status guide of RefundStatusHelpActivity: one row per status a refund request can be
 * in. Shared-parking tickets only have ticket refunds; other tickets also list the on-site
 * payment refund statuses.
 */
public final class RefundHelpAdapter extends RecyclerView.Adapter<RefundHelpAdapter.StatusViewHolder> {

    public final List<Integer> statusLabels = new ArrayList<>();

    public RefundHelpAdapter(boolean isShare) {
        statusLabels.add(R.string.ticket_refund_status_requested);
        statusLabels.add(R.string.ticket_refund_status_transfer);
        statusLabels.add(R.string.ticket_refund_status_waiting_for_retry);
        statusLabels.add(R.string.ticket_refund_status_completed);
        statusLabels.add(R.string.ticket_refund_status_closed);
        // With isShare false, six on-site statuses follow the five ticket statuses, giving eleven
        // rows; with isShare true the list holds five.
        if (!isShare) {
            statusLabels.add(R.string.on_site_refund_status_requested);
            statusLabels.add(R.string.on_site_refund_status_received);
            statusLabels.add(R.string.on_site_refund_status_waiting_for_retry);
            statusLabels.add(R.string.on_site_refund_status_over_once);
            statusLabels.add(R.string.on_site_refund_status_complete);
            statusLabels.add(R.string.on_site_refund_status_closed);
        }
    }

    @Override
    public int getItemCount() {
        return statusLabels.size();
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform's simple_list_item_1 layout is inflated with attachToRoot false, since
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, int position) {
        // setText(int) resolves the value as a string resource, so every entry in statusLabels
        // must be a string id.
        holder.labelText.setText(statusLabels.get(position));
    }

    public static final class StatusViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelText;

        public StatusViewHolder(@NonNull View itemView) {
            super(itemView);
            // text1 is the id of the single TextView inside simple_list_item_1.
            labelText = itemView.findViewById(android.R.id.text1);
        }
    }
}
