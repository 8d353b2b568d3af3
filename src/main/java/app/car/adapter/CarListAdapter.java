/*
 * Lists the user's cars as two-line rows: the car number first, then the nickname, with a
 * default-car mark when the car equals defaultCar. The caller sets items and defaultCar directly,
 * and a row tap passes that row's car to the CarClickListener.
 */
package app.car.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.data.network.model.user.Car;

import java.util.ArrayList;

/**
 * The user's cars, one row each: number, then the nickname and a default-car mark. A tap hands the
 * car to the listener (the car list opens it for editing).
 */
public final class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.CarViewHolder> {

    public interface CarClickListener {
        void onCarClick(Car car);
    }

    public final ArrayList<Car> items = new ArrayList<>();
    public Car defaultCar;
    public CarClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new CarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarViewHolder holder, int position) {
        Car car = items.get(position);
        holder.numberView.setText(car.carNum);
        // Each entry of items must be non-null here. A null or empty nickname becomes "", so the
        // mark can stand alone: a default car with nickname "회사" shows "회사 · 기본차량", and one with
        // no nickname shows "기본차량".
        String comment = TextUtils.isEmpty(car.comment) ? "" : car.comment;
        // The default car is marked after its nickname.
        holder.commentView.setText(car.equals(defaultCar) ? (comment.isEmpty() ? "기본차량" : comment + " · 기본차량") : comment);
    }

    public final class CarViewHolder extends RecyclerView.ViewHolder {
        public final TextView numberView;
        public final TextView commentView;

        public CarViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(android.R.id.text1);
            commentView = itemView.findViewById(android.R.id.text2);
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                // Unlike the single-choice list, a tap changes no state here. It only reports the
                // car, and only when a listener is set and the position falls within items.
                if (listener != null && position >= 0 && position < items.size()) {
                    listener.onCarClick(items.get(position));
                }
            });
        }
    }
}
