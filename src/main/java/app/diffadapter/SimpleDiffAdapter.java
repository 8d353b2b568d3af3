/*
 * Generic ListAdapter for DiffItem subclasses, where subclasses supply only a layout id and a
 * holder per view type. Diffing compares items by getId for identity and by the item's own
 * areContentsTheSame for content. Creating, binding and stable ids are all final here, and binding
 * hands the item at a position to the holder's bindItem.
 */
package app.diffadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SimpleDiffAdapter<T extends DiffItem> extends ListAdapter<T, ItemViewHolder<T>> {

    public SimpleDiffAdapter() {
        // Two items count as the same row when their ids match, and the row is redrawn only when
        // areContentsTheSame returns false.
        super(new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return oldItem.areContentsTheSame(newItem);
            }
        });
    }

    @Override
    public final long getItemId(int position) {
        // Out-of-range positions give NO_ID instead of letting getItem throw.
        if (position < 0 || getItemCount() <= position) {
            return RecyclerView.NO_ID;
        }

        return getItem(position).getId();
    }

    @NonNull
    @Override
    public final ItemViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches holder views itself and needs the
        // parent only for layout params.
        final View             view     = inflater.inflate(getLayoutId(viewType), parent, false);
        return createItemHolder(view, viewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull ItemViewHolder<T> holder, int position) {
        // Binding is skipped for a position outside the current list.
        if (position < 0 || getItemCount() <= position) {
            return;
        }

        final T item = getItem(position);
        holder.bindItem(item);
    }


    /**
     * ListAdapter diffs the new list off the main thread, then runs commitCallback once the list
     * is committed; a null list clears the adapter.
     */
    public final void submitList(@Nullable List<T> list, @Nullable Runnable commitCallback) {
        super.submitList(list, commitCallback);
    }


    public abstract int getLayoutId(int viewType);

    public abstract ItemViewHolder<T> createItemHolder(@NonNull View itemView, int viewType);

}
