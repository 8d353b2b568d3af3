/*
 * Binds one SettlementItemViewModel into a row's four text views. initView looks the views up and
 * bindItem uses them directly, so initView has to run first. The amount is shown with an explicit
 * sign and locale-grouped digits, and the usage minutes are split into hours and minutes.
 */
package app.settlement;

import android.view.View;
import android.widget.TextView;

import com.velmevia.mobile.R;

import app.diffadapter.DiffItem;
import app.diffadapter.ItemViewHolder;

import java.util.Locale;

public final class SettlementDetailViewHolder extends ItemViewHolder<SettlementItemViewModel> {
    public TextView amountView;
    public TextView startedAtView;
    public TextView titleView;
    public TextView usingTimeView;

    public SettlementDetailViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bindItem(DiffItem diffItem) {
        SettlementItemViewModel settlementItemViewModel = (SettlementItemViewModel) diffItem;
        this.titleView.setText(settlementItemViewModel.title);
        this.startedAtView.setText(settlementItemViewModel.parkingStartedAt);
        int amount = settlementItemViewModel.amount;
        // Zero counts as positive here: it is activated and gets a "+" sign. The sign is printed
        // separately and the number uses its absolute value, so -1500 becomes "- 1,500원" in a
        // locale that groups with commas.
        this.amountView.setActivated(amount >= 0);
        this.amountView.setText(String.format(Locale.getDefault(), "%s %,d원", amount >= 0 ? "+" : "-", Integer.valueOf(Math.abs(settlementItemViewModel.amount))));
        int minutes = settlementItemViewModel.parkingUsingMinute;
        // Anything under an hour, including negative values, shows minutes only, so 45 gives
        // "45분".
        if (minutes < 60) {
            this.usingTimeView.setText(String.format(Locale.getDefault(), "%d분", Integer.valueOf(settlementItemViewModel.parkingUsingMinute)));
            return;
        }
        // For 135 minutes this gives 2 hours and 15 minutes, shown as "2시간 15분". For 120 the zero
        // remainder selects the hours-only form, "2시간".
        int hours = minutes / 60;
        int restMinutes = minutes % 60;
        this.usingTimeView.setText(restMinutes != 0 ? String.format(Locale.getDefault(), "%d시간 %d분", Integer.valueOf(hours), Integer.valueOf(restMinutes)) : String.format(Locale.getDefault(), "%d시간", Integer.valueOf(hours)));
    }

    @Override
    public final void initView(View view) {
        this.titleView = (TextView) view.findViewById(R.id.tv_item_settlement_detail_title);
        this.startedAtView = (TextView) view.findViewById(R.id.tv_item_settlement_detail_started_at);
        this.amountView = (TextView) view.findViewById(R.id.tv_item_settlement_detail_amount);
        this.usingTimeView = (TextView) view.findViewById(R.id.tv_item_settlement_detail_using_time);
    }
}
