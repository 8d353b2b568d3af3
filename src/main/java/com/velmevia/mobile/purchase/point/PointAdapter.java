/*
 * Shows the charge-point purchase options in a RecyclerView, one row per entry of items, and marks
 * as activated the row whose pointItemSeq equals that of selectedItem. Each row is inflated from
 * item_charge_point. Its holder looks up the value, price, favourite-icon and price-container
 * views once and attaches a click listener built around itself. getItemId and onBindViewHolder
 * both check the position against items before reading it, so an out-of-range position yields -1
 * or leaves the row unchanged.
 */
package com.velmevia.mobile.purchase.point;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import formatting.AmountFormat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.payment.PointItem;

import java.util.ArrayList;

import chargepoint.ChargeActionClickListener;

public final class PointAdapter extends RecyclerView.Adapter
{
    public PointItem selectedItem;
    public final ArrayList<PointItem> allItems = new ArrayList<>();
    /**
     * Only this list feeds the count, the ids and the binding; allItems is not read by any code
     * shown here.
     */
    public final ArrayList<PointItem> items = new ArrayList<>();
    public PointSelectionListener listener;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(final int n) {
        // Positions past the end return -1 instead of throwing, e.g. with 3 items position 3 gives
        // -1.
        if (this.items.size() > n) {
            return this.items.get(n).pointItemSeq;
        }
        return -1L;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        final PointViewHolder pointViewHolder = (PointViewHolder)viewHolder;
        if (this.items.size() > n) {
            final PointItem item = this.items.get(n);
            // A null selectedItem leaves every row inactive; otherwise rows are matched by equals
            // on pointItemSeq, not by the same object.
            final boolean b = this.selectedItem != null && this.selectedItem.pointItemSeq.equals(item.pointItemSeq);
            pointViewHolder.priceContainer.setActivated(b);
            int visibility;
            // Only an item worth exactly 10000 points shows the favourite icon; other rows take up
            // no space for it.
            if (item.point == 10000) {
                visibility = View.VISIBLE;
            }
            else {
                visibility = View.GONE;
            }
            pointViewHolder.favoriteIcon.setVisibility(visibility);
            pointViewHolder.valueView.setText(AmountFormat.pointText(item.point));
            pointViewHolder.priceView.setText(AmountFormat.priceText(item.price));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new PointViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_charge_point, viewGroup, false));
    }

    public interface PointSelectionListener {}

    public final class PointViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView priceView;
        public final View priceContainer;
        public final TextView valueView;
        public final View favoriteIcon;

        public PointViewHolder(final View view) {
            super(view);
            this.valueView = (TextView)view.findViewById(R.id.tv_item_charge_point_value);
            this.favoriteIcon = view.findViewById(R.id.icn_item_charge_point_favorite);
            this.priceView = (TextView)view.findViewById(R.id.tv_item_charge_point_price);
            this.priceContainer = view.findViewById(R.id.lo_item_charge_point_price_container);
            // The listener is attached once, when the holder is created, so recycled holders keep
            // it across binds.
            view.setOnClickListener(new ChargeActionClickListener(0, this));
        }
    }
}
