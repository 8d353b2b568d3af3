/*
 * Hosts a HistoryRecordFragment for one EmptyRecordType read from the launching Intent. A valid
 * type puts the fragment into the container and sets a title for CHARGE or SAVING. Any other extra
 * closes the screen.
 */
package com.velmevia.mobile.profile.payment.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;

import app.history.HistoryRecordFragment;

import app.payment.history2.EmptyRecordType;

import app.base.BaseActivity;

import java.io.Serializable;

public class HistoryRecordActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public EmptyRecordType historyType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_history_record);

        Intent intent = getIntent();
        Serializable item = intent.getSerializableExtra("historyType");
        // A missing extra, or one that is not an EmptyRecordType, ends the activity instead of
        // adding a fragment.
        if (item instanceof EmptyRecordType) {
            historyType = (EmptyRecordType) item;

            HistoryRecordFragment fragment = HistoryRecordFragment.newInstance(historyType, false);
            FragmentManager manager = getSupportFragmentManager();
            // replace swaps out whatever the container held, and the tag carries the type's string
            // form so each type gets its own tag.
            manager.beginTransaction().replace(R.id.view_history_record_container, fragment, "HistoryRecordFragment_" + historyType).commit();
        } else {
            // finish() does not stop onCreate, so the navigation bar below is still set up while
            // historyType is null.
            finish();
        }

        NavigationBarView navigationBar = findViewById(R.id.navigation_bar_history_record);
        // Types other than CHARGE and SAVING keep the layout's default title.
        if (historyType == EmptyRecordType.CHARGE) {
            navigationBar.setTitle(R.string.history_record_charge_title);
        } else if (historyType == EmptyRecordType.SAVING) {
            navigationBar.setTitle(R.string.history_record_saving_title);
        }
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
    }
}
