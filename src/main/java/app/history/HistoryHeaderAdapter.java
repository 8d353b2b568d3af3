/*
 * Shows the history header as label and amount rows, one per HistoryContentViewModel. The amount
 * is formatted as points or as a price, depending on the kind of content key. Only the EXPIRE row
 * is underlined and clickable, and a tap on it goes to listener.onExpireClick. Every other row
 * clears its click handler, so a recycled view does not keep the EXPIRE behaviour.
 */
package app.history;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import formatting.AmountFormat;
import formatting.NumberParsing;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.diffadapter.DiffItem;
import app.diffadapter.ItemViewHolder;
import app.diffadapter.SimpleDiffAdapter;
import app.payment.history2.HistoryContentViewModel;
import com.velmevia.mobile.R;

public final class HistoryHeaderAdapter extends SimpleDiffAdapter<HistoryContentViewModel> {
    public HeaderListener listener;

    public interface HeaderListener {
        void onExpireClick();
    }

    @Override
    public ItemViewHolder<HistoryContentViewModel> createItemHolder(View itemView, int viewType) {
        return new ItemViewHolder<HistoryContentViewModel>(itemView) {

            public TextView titleView;
            public TextView valueView;

            @Override
            public void initView(View itemView) {
                this.titleView = itemView.findViewById(R.id.tv_history_record_contents_title);
                this.valueView = itemView.findViewById(R.id.tv_history_record_contents_value);
            }

            @Override
            public void bindItem(@NonNull DiffItem item) {
                HistoryContentViewModel model = (HistoryContentViewModel) item;
                this.titleView.setText(model.label);
                // Keys that are ContentType instances are formatted with pointText; any other key
                // uses priceText.
                String amountStr = (model.contentKey instanceof HistoryContentViewModel.ContentType)
                        ? AmountFormat.pointText(model.amount)
                        : AmountFormat.priceText(model.amount);
                if (model.contentKey == HistoryContentViewModel.ContentType.EXPIRE) {
                    // underline, bold when positive
                    SpannableStringBuilder ssb = new SpannableStringBuilder(amountStr);
                    ssb.setSpan(new UnderlineSpan(), 0, ssb.length(), 0);
                    // The formatted text is parsed back into a number. If parsing fails, the
                    // fallback Integer.MIN_VALUE keeps normal weight, so only a positive amount
                    // turns bold.
                    int style = (NumberParsing.parseAmountOr(Integer.MIN_VALUE, amountStr) > 0) ? Typeface.BOLD : Typeface.NORMAL;
                    ssb.setSpan(new StyleSpan(style), 0, ssb.length(), 0);
                    this.valueView.setText(ssb);
                    this.valueView.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onExpireClick();
                        }
                    });
                } else {
                    this.valueView.setText(amountStr);
                    // Clearing the handler matters because holders are recycled: a view last bound
                    // to the EXPIRE row would otherwise still call onExpireClick.
                    this.valueView.setOnClickListener(null);
                }
            }
        };
    }

    @LayoutRes
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_history_record_header_contents;
    }
}
