/*
 * Lists charge points that are about to expire, each row showing an amount and its expiry date.
 * onCreate sets up the toolbar, the empty and progress views and the recycler view. Each onResume
 * asks the V5 API for the charge-point total through a ChargeTotalCallback built around this
 * activity. ExpiringAdapter turns an array of ChargeExpiringItem into ExpiringHolder rows.
 */
package com.velmevia.mobile.purchase.point;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactoryV5;
import com.velmevia.mobile.network.impl.v3.models.ChargeExpiringItem;

import util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ExpiringPaymentActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public View emptyView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Public, so code holding this activity, such as the callback built in onResume, can set it.
     */
    public ExpiringAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expiring_payment);

        getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("소멸예정 충전금");

        emptyView = findViewById(R.id.emptyView);
        progressBar = findViewById(R.id.progress);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the data is requested again each time the screen returns to the
        // front.
        APIFactoryV5.getApiV5().getChargePointTotal(new ChargeTotalCallback(this));
    }

    /**
     * Binds the title and expiring_date text views of one mp_item_expriring_payment row.
     */
    public class ExpiringHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView dateView;

        public ExpiringHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.title);
            this.dateView = itemView.findViewById(R.id.expiring_date);
        }
    }

    public class ExpiringAdapter extends RecyclerView.Adapter {

        public final ArrayList<ChargeExpiringItem> items;

        /**
         * models must not be null. The array is copied into a new ArrayList, so later changes to
         * the array do not reach the adapter.
         */
        public ExpiringAdapter(ChargeExpiringItem[] models) {
            this.items = new ArrayList<>(Arrays.asList(models));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mp_item_expriring_payment, viewGroup, false);
            return new ExpiringHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ExpiringHolder holder = (ExpiringHolder) viewHolder;
            ChargeExpiringItem model = items.get(i);
            // The title is the point amount, which Integer.valueOf needs as a plain integer
            // string; for example, "3000" becomes 3000 before formatting.
            holder.titleView.setText(DateUtils.formatNumber(Integer.valueOf(model.point)));
            // The date label is the formatted expiry date followed by a fixed suffix.
            holder.dateView.setText(DateUtils.formatDate(model.expiredAt) + " 소멸예정");
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
