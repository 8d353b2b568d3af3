/*
 * Shows history records as tabs over a ViewPager2 fed by a HistoryRecordPagerAdapter, with a
 * TabLayoutMediator linking the TabLayout to the pager. The navigation bar's text action opens a
 * help dialog. setTabText takes each tab's label from the EmptyRecordType whose ordinal matches
 * the tab position. It is called again from the tab listener with a selected flag, so the tab
 * styling follows the current selection.
 */
package com.velmevia.mobile.profile.payment.view;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;

import app.common.ViewUtils;

import app.history.HistoryRecordPagerAdapter;

import app.history.RecordHelpDialog;

import app.payment.history2.EmptyRecordType;

import app.base.BaseActivity;

public class HistoryRecordTabActivity extends BaseActivity {

    public RecordHelpDialog helpDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_history_record_tab);

        NavigationBarView mNavigationBar = findViewById(R.id.navigation_bar_history_record_tab);
        mNavigationBar.setEventListener(new NavigationBarView.NavigationListener() {

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onActionClick() {
            }

            @Override
            public void onTextClick() {
                // The dialog is created on the first tap and reused after that.
                if (helpDialog == null) {
                    helpDialog = new RecordHelpDialog();
                }
                helpDialog.show(HistoryRecordTabActivity.this, "recordHelpDialog");
            }
        });

        final ViewPager2 viewPager = findViewById(R.id.vp_payment_record);
        viewPager.setAdapter(new HistoryRecordPagerAdapter(this));

        TabLayout dfTabLayout = findViewById(R.id.lo_tab_payment_record);
        TabLayoutMediator mediator = new TabLayoutMediator(dfTabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // At setup only position 0 is styled as selected.
                boolean selected = (position == 0);
                setTabText(HistoryRecordTabActivity.this, tab, position, selected);
            }
        });
        mediator.a();

        dfTabLayout.a(new TabLayout.d_2() {
            @Override
            public void a() {
            }

            @Override
            public void b(TabLayout.Tab tab) {
                // b passes the tab's d value as the page with selected true; c below does the same
                // with selected false.
                int page = tab.d;
                setTabText(HistoryRecordTabActivity.this, tab, page, true);
            }

            @Override
            public void c(TabLayout.Tab tab) {
                int page = tab.d;
                setTabText(HistoryRecordTabActivity.this, tab, page, false);
            }
        });
    }

    public static void setTabText(HistoryRecordTabActivity activity, TabLayout.Tab tab, int position, boolean selected) {
        // A position with no matching ordinal falls back to PAYMENT, and PAYMENT's ordinal then
        // picks the label.
        EmptyRecordType found = EmptyRecordType.PAYMENT;
        for (EmptyRecordType item : EmptyRecordType.values()) {
            if (item.ordinal() == position) {
                found = item;
                break;
            }
        }

        int textId;
        // Ordinal 1 gets the charge label and ordinal 2 the saving label; every other ordinal gets
        // the payment label. For example, position 2 finds the constant with ordinal 2 and gets
        // payment_record_saving.
        switch (found.ordinal()) {
            case 1:
                textId = R.string.payment_record_charge;
                break;
            case 2:
                textId = R.string.payment_record_saving;
                break;
            default:
                textId = R.string.payment_record_payment;
                break;
        }
        ViewUtils.setTabTitle(activity, tab, textId, selected);
    }
}
