/*
 * Binds the saving-limit notice row of the payment history list. The title is the optional name
 * followed by the formatted limit. The bottom margin switches between two dimensions, depending on
 * whether the item is last. Taps go through SavingLimitClickListener to the adapter's listener.
 */
package app.history;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.diffadapter.DiffItem;
import app.diffadapter.ItemViewHolder;
import app.payment.history2.SavingLimitItemViewModel;
import com.velmevia.mobile.R;

import java.util.Locale;

public final class SavingLimitViewHolder extends ItemViewHolder<DiffItem> {

    public final PaymentHistoryAdapter adapter;

    public TextView titleView;

    public SavingLimitViewHolder(PaymentHistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    public void initView(View itemView) {
        this.titleView = itemView.findViewById(R.id.tv_item_saving_limit_title);
        itemView.setOnClickListener(new SavingLimitClickListener(this));
    }

    @Override
    public void bindItem(@NonNull DiffItem item) {
        if (item instanceof SavingLimitItemViewModel) {
            SavingLimitItemViewModel model = (SavingLimitItemViewModel) item;
            // set title
            StringBuilder sb = new StringBuilder();
            // A null or empty name is skipped, so the title has no leading space.
            if (!TextUtils.isEmpty(model.name)) {
                sb.append(model.name);
                sb.append(" ");
            }
            // %,d adds grouping separators for the default locale, so 10000 prints as 10,000.
            sb.append(String.format(Locale.getDefault(), "공유 적립금 %,dP 상한 도달", model.limit));
            this.titleView.setText(sb.toString());
            // bottom margin depends on whether this is the last item
            View root = this.itemView;
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            // Only margin-capable layout params are changed; with any other kind, the margin stays
            // as it was.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                int m = model.isLast
                        ? R.dimen.saving_limit_item_bottom_margin_last
                        : R.dimen.saving_limit_item_bottom_margin_default;
                ((ViewGroup.MarginLayoutParams) lp).bottomMargin = root.getResources().getDimensionPixelSize(m);
                // Setting the params again asks for a new layout, so the changed margin takes
                // effect.
                root.setLayoutParams(lp);
            }
        }
    }
}
