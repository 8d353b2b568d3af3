/*
 * Binds ListItem titles into single-choice rows for a RecyclerView and tracks the chosen row in
 * selectedPosition, where -1 means none. A row click stores its adapter position, tells the
 * listener and rebinds every row, so only the selected row shows as activated. The owner fills
 * items and calls notify itself; the adapter does not validate the list.
 */
package dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ListItem;

import com.velmevia.mobile.R;

import java.util.ArrayList;

public final class ListAdapter extends RecyclerView.Adapter {

    /**
     * 리스너 인터페이스 정의
     */
    public interface ItemListener {
        /**
         * 아이템 클릭 이벤트
         * @param position 항목
         */
        void onItemClicked(int position);
    }

    //  items: 항목 아이템
    public final ArrayList<ListItem> items = new ArrayList<>();
    //  listener: 리스너
    public ItemListener listener;

    //  selectedPosition: 선택한 항목
    public int selectedPosition = -1;

    /**
     * 생성자
     */
    public ListAdapter() {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder view = (ItemViewHolder) holder;
        // The size check skips positions beyond the list. A null item keeps whatever title the
        // recycled row had, but its activated state is still refreshed.
        if (items.size() > position) {
            ListItem listItem = items.get(position);
            if (listItem != null) {
                view.label.setText(listItem.title);
            }
            // Compares against the holder's current binding position rather than the position
            // argument.
            view.label.setActivated(selectedPosition == view.getBindingAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public ItemViewHolder(View view) {
            super(view);

            label = view.findViewById(R.id.tv_item_popup_list);

            view.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                // -1 is RecyclerView's NO_POSITION, returned when the holder has no current
                // binding; such clicks are ignored.
                if (position != -1) {
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onItemClicked(position);
                    }

                    // A full rebind is used because the previously selected position is not kept,
                    // and that row must lose its activated state.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
