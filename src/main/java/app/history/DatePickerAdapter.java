/*
 * Feeds a scrolling date picker. updateItems wraps the given dates with one pad row at each end,
 * and each row shows its value as two digits with pad rows hidden. A tap passes the row position
 * to callback. findPositionOf and getItem convert between positions and dates, and getItem treats
 * rows with value -1 as padding, so positions here run one ahead of the caller's own list.
 */
package app.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.diffadapter.DiffItem;
import app.diffadapter.ItemViewHolder;
import app.diffadapter.SimpleDiffAdapter;
import com.velmevia.mobile.R;

import java.util.ArrayList;
import java.util.Locale;

public final class DatePickerAdapter extends SimpleDiffAdapter<HistoryRecordDate> {
    public DateSelectListener callback;

    public interface DateSelectListener {
        void onDateSelected(int position);
    }

    @NonNull
    @Override
    public ItemViewHolder<HistoryRecordDate> createItemHolder(View v, int i) {
        return new ItemViewHolder<HistoryRecordDate>(v) {

            public TextView dateNumberView;

            @Override
            public void initView(View itemView) {
                this.dateNumberView = itemView.findViewById(R.id.tv_history_record_date_number);

                // A tap reports the row's position to the adapter's callback.
                itemView.setOnClickListener(view -> {
                    if (callback != null) {
                        // The position is read when the tap happens, so it counts the leading pad
                        // row and matches the list as it is now.
                        callback.onDateSelected(getBindingAdapterPosition());
                    }
                });
            }

            @Override
            public void bindItem(@NonNull DiffItem item) {
                HistoryRecordDate model = (HistoryRecordDate) item;
                // Zero-padded to two digits, so 7 becomes "07". Pad rows still get text but are
                // made INVISIBLE below, so they keep their space in the list.
                this.dateNumberView.setText(String.format(Locale.getDefault(), "%02d", model.value));
                this.dateNumberView.setVisibility(model.value < 0 ? View.INVISIBLE : View.VISIBLE);
            }
        };
    }

    @LayoutRes
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_history_record_date_picker;
    }

    public final int findPositionOf(int key, int value) {
        for (int i = 0; i < getItemCount(); i++) {
            HistoryRecordDate item = getCurrentList().get(i);
            // A key of zero or less matches any key, so then only the value has to agree. The
            // first match from the top wins.
            if (item != null && item.value == value && (key <= 0 || item.key == key)) {
                return i;
            }
        }
        // When nothing matches, the result falls back to 1, the first row after the leading pad.
        return 1;
    }

    public final HistoryRecordDate getItem(int position) {
        if (position >= 0 && getItemCount() > position) {
            HistoryRecordDate item = getCurrentList().get(position);
            // Pad rows carry value -1 and are returned as null, the same as positions out of
            // range.
            if (item != null && item.value != -1) {
                return item;
            }
            return null;
        }
        return null;
    }

    public final void updateItems(ArrayList<HistoryRecordDate> items) {
        ArrayList<HistoryRecordDate> arrayList = new ArrayList<>();
        // padding items at both ends
        arrayList.add(new HistoryRecordDate(-1, -1));
        arrayList.addAll(items);
        arrayList.add(new HistoryRecordDate(1, -1));
        submitList(arrayList, null);
    }
}
