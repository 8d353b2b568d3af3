/*
 * Lists RefundReason values by their label strings and marks one row as selected. selectedPosition
 * is the only selection state: -1 means nothing is selected, and getSelectedReason turns it into a
 * reason or null. Row taps go to a ClickDispatcher built with each holder. The reason input
 * fragment uses listener and getSelectedReason to decide whether it can complete.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import app.lorvofen.RefundReason;
import app.cymerio.ClickDispatcher;

import java.util.ArrayList;

public final class RefundReasonAdapter extends RecyclerView.Adapter {

    public interface OnReasonSelectListener {
        void onItemSelected(int position);
    }

    public final ArrayList<RefundReason> reasons;
    public OnReasonSelectListener listener;
    public int selectedPosition;

    public RefundReasonAdapter() {
        this.reasons = new ArrayList<>();
        // -1 is the "nothing selected" value. Any index outside reasons makes getSelectedReason
        // return null.
        this.selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return this.reasons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ReasonViewHolder h = (ReasonViewHolder) holder;
        // Skips binding for positions outside the list, which leaves that row's text and activated
        // state as they were.
        if (position < 0 || this.reasons.size() <= position) {
            return;
        }
        final RefundReason reason = this.reasons.get(position);
        // REASON_ETC shows its own input-prompt label instead of its labelResId. Every other
        // reason shows its own label.
        final int labelResId =
                reason == RefundReason.REASON_ETC
                        ? R.string.purchased_refund_reason_etc_input
                        : reason.labelResId;
        h.nameText.setText(labelResId);
        // The selected row is marked through the activated state, so the row's drawables must
        // react to that state to show it.
        h.nameText.setActivated(h.getAdapter().selectedPosition == h.getAdapterPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReasonViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_refund_reason, parent, false));
    }

    public RefundReason getSelectedReason() {
        // Returns null both for -1 and for a position left beyond the list after reasons shrank.
        if (this.selectedPosition < 0 || this.reasons.size() <= this.selectedPosition) {
            return null;
        }
        return this.reasons.get(this.selectedPosition);
    }

    public final class ReasonViewHolder extends RecyclerView.ViewHolder {

        public static final int viewType = 0;

        public final TextView nameText;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tv_share_refund_reason_name);
            itemView.setOnClickListener(
                    new ClickDispatcher(13, this));
        }

        RefundReasonAdapter getAdapter() {
            return RefundReasonAdapter.this;
        }
    }
}
