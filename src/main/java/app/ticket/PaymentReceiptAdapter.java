/*
 * Shows auto-pay receipts as a list in which each row has a heading key and value over a nested
 * list of price rows. Each element of items pairs a heading ContentInfo with its own list of
 * ContentInfo rows. Binding writes the heading into two text views and hands the row list to the
 * PriceInfoAdapter that each view holder owns. Callers edit items directly, and this class never
 * announces those edits, so the code that changes items must also call a notify method.
 */
package app.ticket;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.model.payment.autopay.ContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 자동결제 결제 영수증 리스트
 * */
public final class PaymentReceiptAdapter extends RecyclerView.Adapter {

    /**
     * Each element is one receipt: first is the heading, which may be null, and second is the list
     * of rows for the nested adapter.
     */
    public final ArrayList<Pair<ContentInfo, List<ContentInfo>>> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReceiptViewHolder viewHolder = (ReceiptViewHolder) holder;
        // Skips binding when position is past the end of items, for example when items shrank
        // without a notify call.
        if (items.size() <= position) return;

        Pair<ContentInfo, List<ContentInfo>> receiptDatum = items.get(position);
        ContentInfo title = receiptDatum.first;
        // When the title is null the two text views are cleared.
        if (title != null) {
            String key = title.key;
            viewHolder.keyView.setText(key);
            String value = title.value;
            viewHolder.valueView.setText(value);
        } else {
            viewHolder.keyView.setText(null);
            viewHolder.valueView.setText(null);
        }

        List<ContentInfo> payments = receiptDatum.second;

        // Replaces the nested adapter's rows and triggers its redraw, so a recycled holder never
        // keeps rows from a previous receipt.
        viewHolder.priceInfoAdapter.setItems(payments);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_pay_receipt_payment, parent, false);
        return new ReceiptViewHolder(view);
    }

    public final class ReceiptViewHolder extends RecyclerView.ViewHolder {

        public final TextView keyView;
        public final TextView valueView;
        /**
         * Each holder creates its own nested adapter, so receipts never share row state.
         */
        public final PriceInfoAdapter priceInfoAdapter = new PriceInfoAdapter();

        public ReceiptViewHolder(View itemView) {
            super(itemView);
            keyView = (TextView) itemView.findViewById(R.id.tv_item_auto_pay_receipt_info_key);
            valueView = (TextView) itemView.findViewById(R.id.tv_item_auto_pay_receipt_info_value);

            RecyclerView receiptRecyclerView = itemView.findViewById(R.id.rv_item_auto_pay_receipt_payment);
            // The nested list is attached once here, and later binds only swap its data through
            // setItems.
            receiptRecyclerView.setAdapter(priceInfoAdapter);
        }
    }

}
