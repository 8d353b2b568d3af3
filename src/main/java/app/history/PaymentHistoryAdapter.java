/*
 * Runs the payment history list, which mixes two row kinds. SavingLimitItemViewModel items get
 * view type 2, with their own layout and SavingLimitViewHolder; every other item gets type 1 and
 * HistoryItemViewHolder. Both holder kinds read listener and viewMode from this adapter.
 */
package app.history;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.diffadapter.DiffItem;
import app.diffadapter.ItemViewHolder;
import app.diffadapter.SimpleDiffAdapter;
import app.payment.history2.EmptyRecordType;
import app.payment.history2.SavingLimitItemViewModel;
import com.velmevia.mobile.R;

public final class PaymentHistoryAdapter extends SimpleDiffAdapter<DiffItem> {
    public ItemClickListener listener;
    /**
     * Holders read this on each bind, so a change shows only on rows bound afterwards.
     */
    public EmptyRecordType viewMode = EmptyRecordType.PAYMENT;

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && getItemCount() > position) {
            DiffItem item = getCurrentList().get(position);
            if (item instanceof SavingLimitItemViewModel) {
                return 2;
            }
        }
        // Positions out of range also fall back to type 1.
        return 1;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public ItemViewHolder<DiffItem> createItemHolder(View view, int viewType) {
        if (viewType == 2) {
            return new SavingLimitViewHolder(this, view);
        }
        return new HistoryItemViewHolder(this, view);
    }

    @LayoutRes
    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 2) {
            return R.layout.item_history_record_saving_limit;
        }
        return R.layout.item_payment_history;
    }
}
