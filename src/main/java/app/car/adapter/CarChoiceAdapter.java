/*
 * Shows the user's cars as a single-choice list: items holds the cars in display order and
 * selectedCar marks the checked row. A row tap replaces selectedCar, redraws every row so the old
 * check clears, and reports the new car to the listener. Callers fill items and set selectedCar
 * and listener directly.
 */
package app.car.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.data.network.model.user.Car;

import java.util.ArrayList;

import app.car.ui.CarChoiceDialog;

/**
 * The user's cars as a single-choice list; the selected car is checked, and a tap selects that car
 * and reports it to the listener.
 */
public final class CarChoiceAdapter extends RecyclerView.Adapter<CarChoiceAdapter.CarViewHolder> {

    public final ArrayList<Car> items = new ArrayList<>();
    public Car selectedCar;
    public CarChoiceDialog.CarRegisterListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new CarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarViewHolder holder, int position) {
        Car car = items.get(position);
        holder.textView.setText(car != null ? car.carNum : null);
        // The check compares by identity (==), not equals, so selectedCar must be the very object
        // held in items to show as checked; a null entry is never checked.
        holder.textView.setChecked(car != null && car == selectedCar);
    }

    public final class CarViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView textView;

        public CarViewHolder(View itemView) {
            super(itemView);
            textView = (CheckedTextView) itemView;
            itemView.setOnClickListener(v -> {
                // Taps on a row with no current position (NO_POSITION, which is -1) or past the
                // end of items are ignored.
                int position = getBindingAdapterPosition();
                if (position < 0 || position >= items.size()) {
                    return;
                }
                selectedCar = items.get(position);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCarSelected(selectedCar);
                }
            });
        }
    }
}
