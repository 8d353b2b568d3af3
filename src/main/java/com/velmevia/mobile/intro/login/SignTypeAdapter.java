/*
 * Feeds the sign-type list with one row per SignUpProvider constant, in declaration order. Each
 * row is styled from the provider's colour, icon and label resources. Row clicks are debounced,
 * mapped back to the provider at the holder's current adapter position and handed to
 * itemClickListener. SelectSignTypeDialog sets that listener to start the matching screen.
 */
package com.velmevia.mobile.intro.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.support.DebouncedClickListener;

import com.velmevia.mobile.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

import login.SignUpProvider;

public final class SignTypeAdapter extends RecyclerView.Adapter<SignTypeAdapter.SignTypeViewHolder> {
    public final ArrayList<SignUpProvider> items;

    public SignTypeClickListener itemClickListener;

    public SignTypeAdapter() {
        this.items = new ArrayList<>();
        // Order matters because the dialog's switch maps clicked items by ordinal, so rows must
        // follow the enum's declaration order.
        this.items.addAll(new ArrayList<>(Arrays.asList(SignUpProvider.values())));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public SignTypeViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new SignTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_type, parent, false));
    }

    @Override
    public void onBindViewHolder(SignTypeViewHolder holder, int position) {
        // Guards against a position past the end of the list; such a row is left unbound.
        if (this.items.size() <= position) {
            return;
        }

        SignUpProvider item = this.items.get(position);
        holder.container.setBackgroundResource(item.brandColor);
        holder.iconView.setImageResource(item.iconRes);
        // The icon is tinted with the provider's backgroundColor resource, while brandColor fills
        // the row container.
        holder.iconView.setImageTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), item.backgroundColor));
        holder.labelView.setText(item.labelRes);
        holder.labelView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.textColor));
    }

    public final class SignTypeViewHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final ImageView iconView;
        public final TextView labelView;

        public SignTypeViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.lo_sign_type);
            this.iconView = itemView.findViewById(R.id.iv_sign_type);
            this.labelView = itemView.findViewById(R.id.tv_sign_type);

            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // A negative position means the holder is no longer bound to the adapter, for
                    // example during removal, so the tap is dropped.
                    int pos = SignTypeViewHolder.this.getBindingAdapterPosition();
                    if (pos < 0) {
                        return;
                    }

                    SignTypeAdapter adapter = SignTypeAdapter.this;
                    if (adapter.items.size() <= pos) {
                        return;
                    }

                    // Taps that arrive before a listener is set are ignored.
                    if (adapter.itemClickListener == null) {
                        return;
                    }

                    SignUpProvider item = adapter.items.get(pos);
                    adapter.itemClickListener.action(item);
                }
            });
        }
    }

    public interface SignTypeClickListener {
        void action(SignUpProvider type);
    }
}
