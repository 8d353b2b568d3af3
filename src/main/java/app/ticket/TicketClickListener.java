/*
 * Forwards a debounced tap on an auto-pay row to the owning adapter's listener, passing the ticket
 * at the row's current adapter position.
 */
package app.ticket;

import android.view.View;

import app.ui.support.DebouncedClickListener;

public final class TicketClickListener extends DebouncedClickListener {
    public final TicketListAdapter.AutoPayViewHolder holder;

    public TicketClickListener(TicketListAdapter.AutoPayViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onDebouncedClick(View v) {
        final int currentPos = holder.getBindingAdapterPosition();
        // The position is read at click time and bounds-checked because the row may be unbound
        // (negative) or the list may have shrunk.
        if (currentPos >= 0 && holder.getOwnerAdapter().tickets.size() > currentPos && holder.getOwnerAdapter().listener != null) {
            holder.getOwnerAdapter().listener.onItemClicked(holder.getOwnerAdapter().tickets.get(currentPos));
        }
    }
}
