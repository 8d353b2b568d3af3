/*
 * Binds one payment-history row, styled by the adapter's viewMode. In EXPIRING mode it works out a
 * D-day label from the item's date and shows it only within 90 days. In the other modes the value
 * view's activated state marks an increase. The running total is shown except in PAYMENT and
 * EXPIRING modes, and a right arrow appears only for items that have detail.
 */
package app.history;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.ViewUtils;
import app.diffadapter.DiffItem;
import app.diffadapter.ItemViewHolder;
import app.payment.history2.EmptyRecordType;
import com.velmevia.mobile.R;
import com.velmevia.mobile.profile.payment.model.HistoryItemViewModel;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class HistoryItemViewHolder extends ItemViewHolder<DiffItem> {

    public final PaymentHistoryAdapter adapter;

    public TextView expiringDdayView;
    public TextView descView;
    public TextView dateView;
    public TextView valueView;
    public TextView resultView;

    public HistoryItemViewHolder(PaymentHistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    public void initView(View itemView) {
        this.expiringDdayView = itemView.findViewById(R.id.tv_item_history_expiring_d_day);
        this.descView = itemView.findViewById(R.id.tv_item_history_desc);
        this.dateView = itemView.findViewById(R.id.tv_item_history_date);
        this.valueView = itemView.findViewById(R.id.tv_item_history_value);
        this.resultView = itemView.findViewById(R.id.tv_item_history_result);
        itemView.setOnClickListener(new HistoryItemClickListener(this));
    }

    @Override
    public void bindItem(@NonNull DiffItem item) {
        Context context = this.itemView.getContext();
        // Items that are not HistoryItemViewModel leave the row as it was, still showing its last
        // binding.
        if (context == null || !(item instanceof HistoryItemViewModel)) return;
        HistoryItemViewModel model = (HistoryItemViewModel) item;
        this.descView.setText(model.getTitle());
        // detail arrow
        Drawable icon = null;
        int iconMarginStart = 0;
        if (model.hasDetail) {
            icon = ContextCompat.getDrawable(context, R.drawable.icn_arrow_right_16);
            if (icon != null) DrawableCompat.setTint(icon, ContextCompat.getColor(context, R.color.text090));
            iconMarginStart = context.getResources().getDimensionPixelSize(R.dimen.history_record_has_detail_arrow_margin_start);
        }
        // A null icon when there is no detail clears any arrow left from an earlier binding of
        // this recycled view.
        this.valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        this.valueView.setCompoundDrawablePadding(iconMarginStart);
        String valueStr = model.getAmountStr(adapter.viewMode);
        Typeface valueTypeFace = ViewUtils.getTypeface(context, valueStr, ViewUtils.FontWeight.MEDIUM);
        String dateStr = model.getDateStr(adapter.viewMode);
        boolean showResult = adapter.viewMode != EmptyRecordType.PAYMENT
                && adapter.viewMode != EmptyRecordType.EXPIRING;
        boolean isUpdate = false;
        boolean isUrgent = false;
        // d-day
        if (adapter.viewMode == EmptyRecordType.EXPIRING) {
            Date expireAt = model.getDate();
            Date today = Calendar.getInstance().getTime();
            // Days are counted in the device's local time zone, so the day boundary falls at local
            // midnight.
            TimeZone timeZone = TimeZone.getDefault();
            // Adding the zone offset before dividing by 86,400,000 ms gives a local day number for
            // each date. An expiry three local days away gives diffDay 3 and "D-3", today gives
            // "D-Day", and two days past gives "D+2".
            long expiringDay = (expireAt.getTime() + timeZone.getOffset(expireAt.getTime())) / 86400000L;
            long todayDay = (today.getTime() + timeZone.getOffset(today.getTime())) / 86400000L;
            long diffDay = expiringDay - todayDay;
            String dDay = ((diffDay >= 0 ? "-" : "+") + (diffDay == 0 ? "Day" : String.valueOf(Math.abs(diffDay))));
            this.expiringDdayView.setText((dDay.length() > 0) ? ("D" + dDay) : dDay);
            // Every diffDay up to 90 counts, including negative ones, so expired items also show
            // the label.
            isUrgent = diffDay <= 90;
        } else {
            isUpdate = model.isIncreased();
        }
        this.dateView.setText(dateStr);
        ViewUtils.setVisible(this.expiringDdayView, isUrgent);
        this.resultView.setVisibility(showResult ? View.VISIBLE : View.INVISIBLE);
        this.resultView.setText(showResult ? model.getTotalAmountStr(adapter.viewMode.unit) : "");
        // The typeface is picked from the text that was actually set, which is empty when the
        // total is hidden.
        this.resultView.setTypeface(ViewUtils.getTypeface(context, this.resultView.getText().toString(), ViewUtils.FontWeight.REGULAR));
        this.valueView.setActivated(isUpdate);
        this.valueView.setText(valueStr);
        this.valueView.setTypeface(valueTypeFace);
    }
}
