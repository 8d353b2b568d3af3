/*
 * Shows one selectable row per code in the array returned by ServerTypeCodes.values(26), with each
 * row's tint, logo and name looked up from its code. The row whose code equals selectedCorp gets a
 * bordered background. A tap stores that row's code in selectedCorp and then hands it to listener,
 * if one is set. The row count, the binding and the click handler each call
 * ServerTypeCodes.values(26) and index the result by position. A position therefore names the same
 * code everywhere only while that call returns the same array.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.TextField;

import java.util.HashMap;

import codes.ServerTypeCodes;
import app.common.ViewUtils;
import app.support.HashUtils;
import app.lorvofen.RequestKey;
import app.ui.support.DebouncedClickListener;
import androidx.core.content.ContextCompat;

public final class RefundCorpAdapter extends RecyclerView.Adapter {

    public interface OnCorpSelectListener {
        void onCorpSelected(int corpCode);
    }

    public OnCorpSelectListener listener;
    public int selectedCorp;

    @Override
    public int getItemCount() {
        // The row count is the length of the code array. With five codes there are five rows, at
        // positions 0 to 4.
        return ServerTypeCodes.values(
                26).length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CorpViewHolder h = (CorpViewHolder) holder;
        final int corpCode = ServerTypeCodes.values(26)[position];

        // Tint, logo and name all come from the code, not the position. Two rows with the same
        // code would look identical.
        final ColorStateList tintColor =
                ContextCompat.getColorStateList(
                        h.itemView.getContext(),
                        HashUtils.bankColorRes(corpCode));
        h.logoContainer.setBackgroundTintList(tintColor);
        h.logoImage.setImageResource(HashUtils.bankImageRes(corpCode));
        h.nameText.setText(HashUtils.bankName(corpCode));

        // Both branches are needed. A recycled row view keeps the background of the row it showed
        // before, so every row that is not selected must clear it.
        if (h.getAdapter().selectedCorp == corpCode) {
            h.itemView.setBackgroundResource(R.drawable.box_main010_radius_6dp_border_1dp_main050);
        } else {
            h.itemView.setBackground(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View rootView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_select_corp, parent, false);
        return new CorpViewHolder(rootView);
    }

    public final class CorpViewHolder extends RecyclerView.ViewHolder {

        public final View logoContainer;
        public final ImageView logoImage;
        public final TextView nameText;

        public CorpViewHolder(View itemView) {
            super(itemView);
            this.logoContainer =
                    itemView.findViewById(R.id.lo_refund_corp_logo_container);
            this.logoImage =
                    itemView.findViewById(R.id.iv_refund_corp_logo);
            this.nameText =
                    itemView.findViewById(R.id.tv_refund_corp_name);
            itemView.setOnClickListener(
                    new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            final int position = getAdapterPosition();
                            // getAdapterPosition returns -1 (NO_POSITION) while the row is being
                            // removed or is not yet laid out. Taps at that moment are dropped.
                            if (position < 0) {
                                return;
                            }
                            final RefundCorpAdapter adapter = getAdapter();
                            // Bounds check against the same array used for binding, so a stale
                            // position never indexes past its end.
                            if (ServerTypeCodes.values(26).length <= position) {
                                return;
                            }
                            // selectedCorp is written before the listener runs. A listener that
                            // reads the adapter sees the same code it receives as its argument.
                            adapter.selectedCorp = ServerTypeCodes.values(26)[position];
                            final OnCorpSelectListener listener = adapter.listener;
                            if (listener == null) {
                                return;
                            }
                            listener.onCorpSelected(adapter.selectedCorp);
                        }
                    });
        }

        RefundCorpAdapter getAdapter() {
            return RefundCorpAdapter.this;
        }
    }
}
