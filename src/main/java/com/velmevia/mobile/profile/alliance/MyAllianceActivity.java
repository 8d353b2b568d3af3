/*
 * Shows the user's alliance history on two tabs, building its whole view tree in code: a
 * navigation bar, a row of two tab labels, and a frame that stacks both lists with their
 * empty-state texts. onCreate builds the views, selects tab 1 and then sends the feedback request;
 * AllianceFeedbackCallback receives the activity and works on its public lists and adapters.
 * selectTab is the only place that sets which of the four stacked views is visible, so anything
 * that sets or changes an adapter needs to call it again for the empty text to update.
 */
package com.velmevia.mobile.profile.alliance;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;

import alliance.adapters.AllianceFeedbackCallback;
import alliance.adapters.InformAdapter;
import alliance.adapters.PartnerAdapter;
import app.base.BaseActivity;
import com.velmevia.mobile.network.factory.APIFactory;

/**
 * The user's alliance history (the "process present" button of AllianceWebActivity): GET /feedback,
 * the places the user informed (tab 1) and the partnerships applied for (tab 2), filled in by
 * AllianceFeedbackCallback. No layout of its own exists, so the views are built here.
 */
public class MyAllianceActivity extends BaseActivity {

    public final MyAllianceActivity self = this;
    public NavigationBarView navigationBar;
    public ListView informList, partnerList;
    public View emptyInformView, emptyPartnerView;
    /**
     * Both adapters start null and stay null until the feedback response arrives; selectTab treats
     * a null adapter as not empty, so no empty text shows before the first response.
     */
    public InformAdapter informAdapter;
    public PartnerAdapter partnerAdapter;
    /** 1 inform list, 2 partner list. */
    public int selectedTab = 1;
    public TextView informTab, partnerTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        navigationBar = new NavigationBarView(this, null);
        navigationBar.setTitle(R.string.process_present);
        // Only back does anything here; the action and text clicks are left with empty bodies, so
        // those parts of the bar do nothing on this screen.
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
        root.addView(navigationBar);

        LinearLayout tabs = new LinearLayout(this);
        // The tab numbers passed here must match the values selectTab tests (1 inform, 2 partner)
        // and the ones stored in selectedTab.
        informTab = addTab(tabs, R.string.allience_inform_title, 1);
        partnerTab = addTab(tabs, R.string.allience_partner_title, 2);
        root.addView(tabs);

        FrameLayout content = new FrameLayout(this);
        informList = new ListView(this);
        partnerList = new ListView(this);
        emptyInformView = emptyView();
        emptyPartnerView = emptyView();
        // All four children share one FrameLayout cell, so their order sets the drawing order;
        // selectTab hides the views of the other tab so only the chosen tab's list and its empty
        // text can show.
        content.addView(informList);
        content.addView(partnerList);
        content.addView(emptyInformView);
        content.addView(emptyPartnerView);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // Called before the request goes out, so at this point both adapters are null and only the
        // inform list is visible, with no empty text.
        selectTab(1);
        APIFactory.getApi().fetchFeedback(new AllianceFeedbackCallback(this));
    }

    private TextView addTab(LinearLayout tabs, int titleRes, int tab) {
        TextView view = new TextView(this);
        view.setText(titleRes);
        // These padding values are raw pixels, not dp, so the tabs look smaller on denser screens.
        view.setPadding(32, 24, 32, 24);
        // Each lambda captures its own tab number, so tapping the second label calls selectTab(2).
        view.setOnClickListener(v -> selectTab(tab));
        tabs.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    private View emptyView() {
        TextView view = new TextView(this);
        view.setText(R.string.my_allience_empty);
        view.setPadding(32, 32, 32, 32);
        view.setVisibility(View.GONE);
        return view;
    }

    /** Shows the chosen tab's list, or its empty view when the list has no rows. */
    public void selectTab(int tab) {
        selectedTab = tab;
        informTab.setActivated(tab == 1);
        partnerTab.setActivated(tab == 2);
        informList.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        partnerList.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        // For example, on tab 1 with an inform adapter of 0 rows the empty text shows over the
        // blank list; with 3 rows, or with the adapter still null, it stays hidden.
        emptyInformView.setVisibility(tab == 1 && informAdapter != null && informAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        emptyPartnerView.setVisibility(tab == 2 && partnerAdapter != null && partnerAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
