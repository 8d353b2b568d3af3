/*
 * Shows payment, charge and saving history in three tabs from one fetched record, through a single
 * list adapter whose items are swapped per tab. The fetch result goes to a callback that receives
 * this activity; showTab reads the public paymentRecord field and does nothing while it is null.
 * For the chosen tab it shows that tab's footer and totals and fills the list, or, if the list is
 * empty, hides the footers for an empty view with tab-specific text and button. Scrolling away
 * from the top of the list slides the footers out, and reaching the top brings them back.
 */
package com.velmevia.mobile.profile.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import analytics.ScreenTracker;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.detail.WebviewActivity;
import com.velmevia.mobile.network.factory.APIFactory;
import com.velmevia.mobile.network.impl.payment.history.Charge;
import com.velmevia.mobile.network.impl.payment.history.Help;
import com.velmevia.mobile.network.impl.payment.history.Payment;
import com.velmevia.mobile.network.impl.payment.history.PaymentRecord;
import com.velmevia.mobile.network.impl.payment.history.Saving;
import com.velmevia.mobile.purchase.point.ChargePointActivity;

import org.parceler.Parcels;

import paymentrecord.ChargeClickListener;
import paymentrecord.HelpDialogFragment;
import paymentrecord.PaymentHistoryAdapter;
import paymentrecord.PaymentRecordCallback;
import paymentrecord.SavingClickListener;

import text.StringBuilderFactory;

import util.GuidePreferences;

public class PaymentRecordActivity extends BaseActivity {

    public static final int DEFAULT_TAB = 0;

    public GuidePreferences sessionManager;

    public PaymentHistoryAdapter historyAdapter;
    public PaymentRecord paymentRecord;

    public TabLayout.Tab paymentTab;
    public TabLayout.Tab chargeTab;
    public TabLayout.Tab savingTab;
    public TabLayout.Tab currentTab;

    public View emptyView;
    public TextView emptyText;
    public TextView emptySubText;
    public Button emptyButton;

    public TextView paymentTotalText;
    public TextView paymentPhoneText;
    public TextView paymentBillText;
    public TextView paymentNaverpayText;
    public TextView chargeTotalText;
    public TextView savingTotalText;

    public TextView chargeMsgText;
    public TextView savingMsgText;

    public RecyclerView historyList;
    public ViewGroup footers;
    public ViewGroup paymentFooter;
    public ViewGroup chargeFooter;
    public ViewGroup savingFooter;

    /**
     * Holds the last requested footer state so scrolling down hides them only once; animateFooters
     * sets it on every call.
     */
    public boolean footersVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Has to run before setContentView; window features can't be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_record);

        Toolbar toolbar = findViewById(R.id.toolbar_payment_record);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        paymentTab = tabLayout.i();
        paymentTab.b(R.string.payment_record_payment);
        tabLayout.b(paymentTab, true);

        chargeTab = tabLayout.i();
        chargeTab.b(R.string.payment_record_charge);
        tabLayout.a(chargeTab);

        savingTab = tabLayout.i();
        savingTab.b(R.string.payment_record_saving);
        tabLayout.a(savingTab);

        // Starts on the payment tab, matching the tab added as selected above.
        currentTab = paymentTab;
        currentTab.a();
        TabLayout.d_2 tabSelectedListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {
            }

            @Override
            public void b(TabLayout.Tab tab) {
            }

            // Of the three listener callbacks only c acts; it re-renders the given tab from the
            // loaded record.
            @Override
            public void c(TabLayout.Tab tab) {
                showTab(PaymentRecordActivity.this, tab);
            }
        };
        // Skips adding when this listener object is already registered, so it is never added
        // twice.
        if (!tabLayout.P.contains(tabSelectedListener)) {
            tabLayout.P.add(tabSelectedListener);
        }

        paymentTotalText = findViewById(R.id.payment_total_price);
        paymentPhoneText = findViewById(R.id.payment_phone_price);
        paymentBillText = findViewById(R.id.payment_bill_price);
        paymentNaverpayText = findViewById(R.id.payment_naverpay_price);

        chargeTotalText = findViewById(R.id.charge_total_price);
        savingTotalText = findViewById(R.id.saving_total_price);

        chargeMsgText = findViewById(R.id.charge_msg);
        savingMsgText = findViewById(R.id.saving_msg);

        footers = findViewById(R.id.footers);
        paymentFooter = findViewById(R.id.footer_payment);
        chargeFooter = findViewById(R.id.footer_charge);
        savingFooter = findViewById(R.id.footer_saving);

        Button doCharge = findViewById(R.id.do_charge);
        doCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ChargePointActivity.class);
                startActivity(intent);
            }
        });

        Button doUse = findViewById(R.id.do_use);
        doUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on each click so it uses the token of the current login; sessionManager is
                // assigned at the end of onCreate, which finishes before any click can arrive.
                final String url = StringBuilderFactory.create("https://app.service.example/tp/partner?rememberToken=")
                        .append(sessionManager.getLoginRequest().getRememberToken()).toString();
                WebviewActivity.start(PaymentRecordActivity.this, getString(R.string.use_point_title), url);
            }
        });

        historyAdapter = new PaymentHistoryAdapter();
        historyList = findViewById(R.id.rv_payment_record);
        // 1 is the vertical orientation, giving a divider between rows.
        historyList.addItemDecoration(new DividerItemDecoration(this, 1));
        historyList.setAdapter(historyAdapter);
        historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is true once the list has moved away from its top; the
                // footers then hide, but only if they are not already hidden.
                if (recyclerView.canScrollVertically(-1)) {
                    if (footersVisible) {
                        animateFooters(false);
                    }
                } else {
                    // At the top the footers slide back in on every scroll event that ends there,
                    // even if they are already shown.
                    animateFooters(true);
                }
            }
        });

        emptyView = findViewById(R.id.empty);
        emptyText = findViewById(R.id.empty_text);
        emptySubText = findViewById(R.id.empty_sub_text);
        emptyButton = findViewById(R.id.btn_in_empty);

        Button helpButton = findViewById(R.id.btn_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the record has loaded, since the help content comes from it.
                if (paymentRecord != null) {
                    Help help = paymentRecord.getHelp();
                    HelpDialogFragment dialog = new HelpDialogFragment();
                    // Style 2 is DialogFragment's no-frame style, and theme 0 keeps the default
                    // theme for that style.
                    dialog.setStyle(2, 0);
                    Bundle arguments = new Bundle();
                    // The help model is wrapped with Parceler so it can travel in the argument
                    // bundle.
                    arguments.putParcelable("help", Parcels.wrap(help));
                    dialog.setArguments(arguments);
                    dialog.show(getSupportFragmentManager(), "paymentHelpDialog");
                }
            }
        });

        // Created here, after the click listeners above, which read it only when clicked.
        sessionManager = new GuidePreferences(this);
        // onResume runs right after onCreate, so on first open this request and the one in
        // onResume both go out.
        APIFactory.getApi().fetchPaymentRecord("2.8.4", new PaymentRecordCallback(this, this, R.string.failed_payment_record));
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.getInstance().trackScreen("결제,충전,적립");
        // Refetches whenever the screen comes back, for example after returning from
        // ChargePointActivity opened by the charge button.
        APIFactory.getApi().fetchPaymentRecord("2.8.4", new PaymentRecordCallback(this, this, R.string.failed_payment_record));
    }

    /**
     * Static and working only through the passed activity; with no record yet it changes nothing,
     * not even currentTab.
     */
    public static void showTab(PaymentRecordActivity activity, TabLayout.Tab tab) {
        if (activity.paymentRecord != null) {
            // Every tab switch first brings the footers back, so a tab never opens with them
            // hidden by an earlier scroll.
            activity.animateFooters(true);
            activity.currentTab = tab;
            // Tabs are compared by identity against the three stored tabs; a tab that is none of
            // them only updates currentTab.
            if (tab == activity.paymentTab) {
                activity.paymentFooter.setVisibility(View.VISIBLE);
                activity.chargeFooter.setVisibility(View.GONE);
                activity.savingFooter.setVisibility(View.GONE);

                Payment payment = activity.paymentRecord.getPayment();
                activity.historyAdapter.setItems(payment.getHistory());

                activity.paymentTotalText.setText(payment.getTotalPrice());
                activity.paymentPhoneText.setText(payment.getPhone());
                activity.paymentBillText.setText(payment.getBill());
                activity.paymentNaverpayText.setText(payment.getNaverpay());

                // Checked after setItems, so the count is for this tab's history; an empty payment
                // tab shows no sub-text or button.
                if (activity.historyAdapter.getItemCount() == 0) {
                    activity.emptyText.setText(activity.getString(R.string.payment_record_empty_payment_title));
                    activity.emptySubText.setVisibility(View.GONE);
                    activity.emptyButton.setVisibility(View.GONE);
                    activity.footers.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.footers.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                }
            } else if (tab == activity.chargeTab) {
                activity.paymentFooter.setVisibility(View.GONE);
                activity.chargeFooter.setVisibility(View.VISIBLE);
                activity.savingFooter.setVisibility(View.GONE);

                Charge charge = activity.paymentRecord.getCharge();
                activity.chargeTotalText.setText(charge.getTotalPrice());
                activity.historyAdapter.setItems(charge.getHistory());

                if (activity.historyAdapter.getItemCount() == 0) {
                    activity.emptyText.setText(activity.getString(R.string.payment_record_empty_charge_title));
                    activity.emptySubText.setVisibility(View.VISIBLE);
                    activity.emptySubText.setText(activity.getString(R.string.payment_record_empty_charge_sub_title));
                    activity.emptyButton.setText(activity.getString(R.string.do_charge));
                    activity.emptyButton.setVisibility(View.VISIBLE);
                    // Each empty charge view gets a fresh listener, replacing whatever an earlier
                    // tab set on the shared button.
                    activity.emptyButton.setOnClickListener(new ChargeClickListener(activity));
                    activity.footers.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.footers.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                }
            } else if (tab == activity.savingTab) {
                activity.paymentFooter.setVisibility(View.GONE);
                activity.chargeFooter.setVisibility(View.GONE);
                activity.savingFooter.setVisibility(View.VISIBLE);

                Saving saving = activity.paymentRecord.getSaving();
                activity.savingTotalText.setText(saving.getTotalPrice());
                activity.historyAdapter.setItems(saving.getHistory());

                if (activity.historyAdapter.getItemCount() == 0) {
                    activity.emptyText.setText(activity.getString(R.string.payment_record_empty_saving_title));
                    activity.emptySubText.setVisibility(View.VISIBLE);
                    activity.emptySubText.setText(activity.getString(R.string.payment_record_empty_saving_sub_title));
                    activity.emptyButton.setText(activity.getString(R.string.do_regist_my_parkinglot));
                    activity.emptyButton.setVisibility(View.VISIBLE);
                    // Same shared button as on the charge tab, now with the saving label and
                    // listener.
                    activity.emptyButton.setOnClickListener(new SavingClickListener(activity));
                    activity.footers.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.footers.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Slides the footers between shown and hidden over 300 ms by moving their bottom margin; it
     * starts from the current margin, so an animation cut off midway continues from where it
     * stopped.
     */
    public final void animateFooters(final boolean visible) {
        footersVisible = visible;
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) footers.getLayoutParams();
        final int topMargin = layoutParams.topMargin;
        final int startMargin = layoutParams.bottomMargin;
        // Hiding targets a negative bottom margin as large as the footers' measured height;
        // showing targets plain topMargin.
        final int hiddenOffset = visible ? 0 : -footers.getMeasuredHeight();

        // Example: topMargin 0, current bottomMargin 0, height 120, hiding: the target is -120,
        // and at interpolatedTime 0.5 the margin is 0 + (int)(-120 * 0.5) = -60.
        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The start value is the current bottom margin, and the end value is the top
                // margin plus the offset, so each animation slides from where the footers are.
                layoutParams.bottomMargin = startMargin + (int) ((topMargin + hiddenOffset - startMargin) * interpolatedTime);
                // Setting the params again on each frame requests a new layout, so the margin
                // change shows on screen.
                footers.setLayoutParams(layoutParams);
            }
        };

        animation.setDuration(300);
        footers.startAnimation(animation);
    }
}
