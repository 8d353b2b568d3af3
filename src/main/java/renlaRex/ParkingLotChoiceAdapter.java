/*
 * Lists parking lot check results as rows that show a type label, a name and a status line, and
 * reports the tapped result to listener. Results whose type is SECTION show their section label;
 * any other type shows its lot number. The owner fills items and notifies the adapter. Taps arrive
 * through DebouncedClickListener's onDebouncedClick.
 */
package renlaRex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.support.DebouncedClickListener;
import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.parkinglot.ShareRegCheckResult;

import java.util.ArrayList;


public final class ParkingLotChoiceAdapter extends RecyclerView.Adapter<ParkingLotChoiceAdapter.ParkingLotViewHolder> {

    public final ArrayList<ShareRegCheckResult> items = new ArrayList<>();

    public Listener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ParkingLotViewHolder holder, int position) {
        if (items.size() <= position) {
            return;
        }
        final ShareRegCheckResult result = items.get(position);
        // Matched without regard to case, so "section" and "SECTION" both pick the section label;
        // type must be non-null, because equalsIgnoreCase is called on it.
        if (result.type.equalsIgnoreCase("SECTION")) {
            holder.typeView.setText("구간");
            holder.nameView.setText(result.sectionLabel);
        } else {
            holder.typeView.setText("구획");
            holder.nameView.setText(result.parkinglotNum);
        }
        // isExist toggles the status line; GONE also removes the space the line takes rather than
        // just hiding it.
        if (result.isExist) {
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ParkingLotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reg_resident_share_parking_lot, parent, false);
        return new ParkingLotViewHolder(view);
    }

    public final class ParkingLotViewHolder extends RecyclerView.ViewHolder {

        public final TextView typeView;
        public final TextView nameView;
        public final TextView statusView;

        public ParkingLotViewHolder(@NonNull View itemView) {
            super(itemView);

            typeView = itemView.findViewById(R.id.tv_share_reg_type);
            nameView = itemView.findViewById(R.id.tv_share_reg_parking_lot_name);
            statusView = itemView.findViewById(R.id.tv_share_reg_parking_lot_status);

            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public final void onDebouncedClick(View v) {
                    // The position is read again at click time because rows move as data changes;
                    // -1 means the row is no longer bound.
                    final int position = getAdapterPosition();
                    if (position < 0 || items.size() <= position) {
                        return;
                    }
                    final ShareRegCheckResult result = items.get(position);
                    // With no listener set, a tap does nothing.
                    if (listener != null) {
                        listener.onChoose(result);
                    }
                }
            });
        }
    }

    public interface Listener {
        void onChoose(ShareRegCheckResult result);
    }
}
