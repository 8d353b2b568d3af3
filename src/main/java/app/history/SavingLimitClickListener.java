/*
 * Handles debounced clicks on a saving-limit row. It looks up the listener on the holder's adapter
 * at click time and reports the holder's binding position, and it does nothing when no listener is
 * set.
 */
package app.history;

import android.view.View;

import androidx.annotation.NonNull;

import app.ui.support.DebouncedClickListener;

public final class SavingLimitClickListener extends DebouncedClickListener {
    public final SavingLimitViewHolder viewHolder;

    public SavingLimitClickListener(SavingLimitViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onDebouncedClick(@NonNull View view) {
        PaymentHistoryAdapter.ItemClickListener listener = this.viewHolder.adapter.listener;
        if (listener != null) {
            int adapterPosition = this.viewHolder.getBindingAdapterPosition();
            listener.onItemClick(adapterPosition);
        }
    }
}
