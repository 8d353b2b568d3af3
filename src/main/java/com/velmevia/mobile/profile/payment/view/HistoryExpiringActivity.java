/*
 * Shows a list of expiring history items passed in by the caller. onCreate unpacks the list from
 * the launching Intent and feeds a copy to a PaymentHistoryAdapter set to EXPIRING mode. It then
 * attaches that adapter to the RecyclerView and adds a divider when the drawable resolves. The
 * back action closes the screen, and the other navigation actions do nothing.
 */
package com.velmevia.mobile.profile.payment.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;
import com.velmevia.mobile.profile.payment.model.HistoryItemViewModel;

import app.history.PaymentHistoryAdapter;

import app.payment.history2.EmptyRecordType;

import app.ui.support.DividerItemDecoration;

import androidx.core.content.ContextCompat;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.diffadapter.DiffItem;

import org.parceler.Parcels;

public class HistoryExpiringActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_history_record_expiring);

        NavigationBarView navigationBar = findViewById(R.id.navigation_bar_history_record_expiring);
        navigationBar.setEventListener(new NavigationBarView.NavigationListener() {

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onActionClick() {
            }

            @Override
            public void onTextClick() {
            }
        });

        PaymentHistoryAdapter mAdapter = new PaymentHistoryAdapter();

        EmptyRecordType historyType = EmptyRecordType.EXPIRING;

        Intent intent = getIntent();
        // The caller must put the list under the "expiringItems" extra, packed in the form
        // Parcels.unwrap reads.
        Parcelable parcelable = intent.getParcelableExtra("expiringItems");
        // Parcels.unwrap returns the wrapped value with an unchecked generic type, so the elements
        // are taken to be HistoryItemViewModel items.
        List<HistoryItemViewModel> expiringItems = Parcels.unwrap(parcelable);

        // EXPIRING is the type that getDateStr and getAmountStr in HistoryItemViewModel format
        // differently from the others.
        mAdapter.viewMode = historyType;
        // The items are widened into a new ArrayList of DiffItem for submitList, with null as the
        // second argument.
        mAdapter.submitList(new ArrayList<DiffItem>(expiringItems), null);

        RecyclerView mRecyclerView = findViewById(R.id.rv_history_record_expiring_list);
        mRecyclerView.setAdapter(mAdapter);

        Drawable border = ContextCompat.getDrawable(this, R.drawable.divider_border);
        // getDrawable can return null; in that case the list is shown without dividers.
        if (border != null) {
            DividerItemDecoration divider = new DividerItemDecoration(border, RecyclerView.VERTICAL);
            mRecyclerView.addItemDecoration(divider);
        }
    }
}
