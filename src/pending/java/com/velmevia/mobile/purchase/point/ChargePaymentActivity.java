/*
 * Shows the user's charge-point balance and history list, with a button to buy more points and a
 * link to points that will soon expire. onCreate binds the views and click handling once. Each
 * onResume zeroes the cached totals and the loaded flag, asks the V5 API for the total through a
 * PointTotalCallback, and installs a fresh ChargeHistoryScrollListener. Both helpers are handed
 * this activity, and its public fields hold the state they can read or set. HistoryAdapter renders
 * the history rows into HistoryHolder views.
 */
package com.velmevia.mobile.purchase.point;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactoryV5;
import com.velmevia.mobile.network.impl.v3.models.ChargePointHistoryItem;

import analytics.ScreenTracker;

import callbacks.PointTotalCallback;

import util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ChargePaymentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate, and used by onClick and the inner adapter as the Context for
     * intents and colors.
     */
    public Activity activity;
    public Toolbar toolbar;
    public View emptyView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public View chargeButton;
    public View totalPointDetail;
    public TextView totalPoint;
    public TextView generalPoint;
    public TextView voucherPoint;
    public TextView expiringPoint;

    public boolean detailExpanded = false;
    public int pointTotal = 0;
    public int generalTotal = 0;
    public int voucherTotal = 0;
    public int expiringTotal = 0;

    public HistoryAdapter historyAdapter;
    public boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_charge_payment);

        this.activity = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("충전금");

        emptyView = findViewById(R.id.emptyView);
        progressBar = findViewById(R.id.progress);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.recyclerView);

        chargeButton = findViewById(R.id.action_charge);
        chargeButton.setOnClickListener(this);

        totalPointDetail = findViewById(R.id.mp_charge_total_point_detail);
        // The detail panel starts hidden, and tapping the total point toggles it in onClick.
        totalPointDetail.setVisibility(View.GONE);
        totalPoint = (TextView) findViewById(R.id.mp_charge_total_point);
        totalPoint.setOnClickListener(this);

        generalPoint = (TextView) findViewById(R.id.mp_charge_general_point);
        voucherPoint = (TextView) findViewById(R.id.mp_charge_voucher_point);
        expiringPoint = (TextView) findViewById(R.id.mp_charge_expiring_point);
        expiringPoint.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        ScreenTracker.getInstance().trackScreen("충전금");

        // The partial totals and the loaded flag go back to their start values before the new
        // request, so values from an earlier visit are not carried into it.
        generalTotal = 0;
        voucherTotal = 0;
        expiringTotal = 0;
        loaded = false;

        APIFactoryV5.getApiV5().getChargePointTotal(new PointTotalCallback(this));

        // Earlier scroll listeners are removed before a new one is added on each resume, so
        // only one listener reacts to each scroll.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new ChargeHistoryScrollListener(this, layoutManager));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_charge: {
                // Request code 5 is the code under which a result from ChargePointActivity returns
                // to this activity.
                Intent intent = new Intent(activity, ChargePointActivity.class);
                activity.startActivityForResult(intent, 5);
            }
            break;
            case R.id.mp_charge_total_point: {
                // The selected state doubles as the expanded flag: an unselected total becomes
                // selected and shows the detail, and a selected one is cleared and hides it.
                if (!v.isSelected()) {
                    totalPoint.setSelected(true);
                    totalPointDetail.setVisibility(View.VISIBLE);
                } else {
                    totalPoint.setSelected(false);
                    totalPointDetail.setVisibility(View.GONE);
                }
                // This is read after the toggle, and v is totalPoint in this case. For example,
                // the first tap leaves it selected, so the fold-up arrow is drawn at the end side.
                boolean selected = v.isSelected();
                totalPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(activity, selected ? R.drawable.btn_fold_up_white : R.drawable.btn_extend_down_white),
                        null
                );
            }
            break;
            case R.id.mp_charge_expiring_point: {
                Intent intent = new Intent(activity, ExpiringPaymentActivity.class);
                // If an ExpiringPaymentActivity already runs in this task, CLEAR_TOP finishes the
                // activities above it instead of stacking a second copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
            break;
        }
    }

    /**
     * Holds the four text views of one mp_item_use_voucher row, where paymentView and remainView
     * map to the use_payment and remind_payment ids.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView dateView;
        public final TextView paymentView;
        public final TextView remainView;

        public HistoryHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.title);
            this.paymentView = itemView.findViewById(R.id.use_payment);
            this.dateView = itemView.findViewById(R.id.usage_date);
            this.remainView = itemView.findViewById(R.id.remind_payment);
        }
    }

    /**
     * Keeps its own list of history items. A null array gives an empty list, and more items can be
     * appended later through the public items field.
     */
    public class HistoryAdapter extends RecyclerView.Adapter {

        public final ArrayList<ChargePointHistoryItem> items = new ArrayList<>();

        public HistoryAdapter(ChargePointHistoryItem[] models) {
            if (models != null) {
                items.addAll(Arrays.asList(models));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mp_item_use_voucher, viewGroup, false);
            return new HistoryHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            HistoryHolder holder = (HistoryHolder) viewHolder;
            ChargePointHistoryItem model = items.get(i);
            holder.titleView.setText(model.statusName);
            holder.dateView.setText(DateUtils.formatDate(model.createdAt));

            // negative amounts are spending, the rest are charges
            if (model.point.contains("-")) {
                // Non-digits are stripped before parsing, so "-1,500" keeps "1500", and the row
                // reads "- " plus the formatted 1500 in the default text color.
                holder.paymentView.setText("- " + DateUtils.formatNumber(DateUtils.parseInt(model.point.replaceAll("[^0-9]", ""), 0)));
                holder.paymentView.setTextColor(ContextCompat.getColor(activity, R.color.default_text_color));
            } else {
                // Charges get a "+ " prefix and the active color, and are parsed the same way.
                holder.paymentView.setText("+ " + DateUtils.formatNumber(DateUtils.parseInt(model.point.replaceAll("[^0-9]", ""), 0)));
                holder.paymentView.setTextColor(ContextCompat.getColor(activity, R.color.active_color));
            }
            // Integer.valueOf needs totalPrice to be a plain integer string, because unlike point
            // it is not stripped first.
            holder.remainView.setText("잔여 " + DateUtils.formatNumber(Integer.valueOf(model.totalPrice)));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
