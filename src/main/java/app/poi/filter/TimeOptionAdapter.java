/*
 * Lists every ParkingDuration value as a full-width, 48dp-high, centred text row, in the enum's
 * declaration order. The row equal to selection is shown selected, and a tap hands that row's
 * value to itemClickListener. The caller sets both fields.
 */
package app.poi.filter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ViewUtils;
import parking.ParkingDuration;

/**
 * The parking durations of the time filter, one text row each; the selected one is shown selected
 * and a tap is passed to itemClickListener.
 */
public final class TimeOptionAdapter extends RecyclerView.Adapter<TimeOptionAdapter.ViewHolder> {
    public interface ItemClickListener {
        void onItemClick(ParkingDuration option);
    }

    public ParkingDuration selection;
    public ItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        // There is one row per enum value, and onBindViewHolder uses the position directly as an
        // index into values().
        return ParkingDuration.values().length;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(48f)));
        view.setGravity(Gravity.CENTER);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ParkingDuration option = ParkingDuration.values()[position];
        holder.label.setText(option.getLabel());
        // The rows are compared by identity, so a null selection leaves every row unselected.
        // Setting selection does not redraw rows by itself; rows pick up a new selection only when
        // they are bound again.
        holder.label.setSelected(option == selection);
        holder.label.setOnClickListener(v -> {
            // The listener is read at tap time, so it may be set after the rows are bound. While
            // it is null, taps do nothing.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(option);
            }
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public ViewHolder(TextView view) {
            super(view);
            label = view;
        }
    }
}
