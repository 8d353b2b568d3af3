/*
 * Lists post codes by name and highlights the one whose sequence number equals selectedSeq with a
 * bordered background. Clicks are handed to ClickDispatcher together with the holder, which can
 * reach this adapter through getAdapter. Callers change items or selectedSeq and then call
 * refreshItems to redraw every row.
 */
package renlaRex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cymerio.ClickDispatcher;
import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.postcode.PostCode;

import java.util.ArrayList;

final public class RenlaRexAdapter extends RecyclerView.Adapter<RenlaRexAdapter.RenlaRexViewHolder> {

    public final ArrayList<PostCode> items = new ArrayList<>();
    /**
     * Compared with each post code's getSeq(); after changing it, call refreshItems to repaint the
     * rows.
     */
    public long selectedSeq;

    public Listener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void refreshItems() {
        // Rebinds every row, because a change to selectedSeq can move the highlight to any
        // position.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RenlaRexViewHolder holder, int position) {
        if (items.size() <= position) {
            return;
        }
        final PostCode postCode = items.get(position);
        if (selectedSeq == postCode.getSeq()) {
            holder.itemView.setBackgroundResource(R.drawable.box_main010_radius_6dp_border_1dp_main050);
        } else {
            // Cleared explicitly so that a recycled row does not keep an earlier highlight.
            holder.itemView.setBackground(null);
        }
        holder.nameTextView.setText(postCode.getName());
    }

    @NonNull
    @Override
    public RenlaRexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_gu_list, parent, false);
        return new RenlaRexViewHolder(view);
    }

    public final class RenlaRexViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameTextView;

        public RenlaRexViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(new ClickDispatcher(2, this));

            nameTextView = itemView.findViewById(R.id.tv_city_gu_name);
        }

        /**
         * Gives code that holds only the holder a way to reach the enclosing adapter.
         */
        public RenlaRexAdapter getAdapter() {
            return RenlaRexAdapter.this;
        }
    }

    public interface Listener {
        void onItemClick(int position);
    }
}
