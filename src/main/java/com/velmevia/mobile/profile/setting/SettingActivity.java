/*
 * Builds the settings screen: a navigation bar whose back action closes it, a RecyclerView of
 * SettingAdapter rows with dividers, and a separate unregister action. It creates an
 * UpdateChecker, AppPreferences and LoginGate and keeps them in public fields. It also gives the
 * adapter a SettingCompleteListener built with this activity. onResume rebinds every row so that
 * preference-backed values are read again when the screen returns.
 */
package com.velmevia.mobile.profile.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;
import com.velmevia.mobile.intro.login.LoginGate;

import app.common.AppPreferences;
import app.common.UpdateChecker;

import app.profile.settings.SettingCompleteListener;

import app.cymerio.ClickDispatcher;

import app.ui.support.DividerItemDecoration;

import androidx.core.content.ContextCompat;

import app.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public NavigationBarView navigationBar;
    public SettingAdapter settingAdapter;

    public UpdateChecker settingController;
    public AppPreferences appPreferences;
    public LoginGate loginGate;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        navigationBar = findViewById(R.id.navigation_bar_setting);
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

        settingController = new UpdateChecker(this);
        appPreferences = new AppPreferences(this);
        loginGate = new LoginGate(this);

        settingAdapter = new SettingAdapter(this);

        // The listener is in place before the adapter is attached to the RecyclerView.
        settingAdapter.listener = new SettingCompleteListener(this);

        RecyclerView rv = findViewById(R.id.rv_setting_list);

        Drawable border = ContextCompat.getDrawable(this, R.drawable.divider_border);
        // getDrawable can return null; in that case the rows are shown without dividers.
        if (border != null) {
            DividerItemDecoration divider = new DividerItemDecoration(border, RecyclerView.VERTICAL);
            rv.addItemDecoration(divider);
        }

        rv.setAdapter(settingAdapter);

        TextView actionUnregister = findViewById(R.id.action_move_unregister);
        // The unregister text uses the same ClickDispatcher class as the setting rows, with case
        // number 7 instead of the rows' 8.
        actionUnregister.setOnClickListener(new ClickDispatcher(7, this));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // SettingAdapter reads its values from preferences on each bind, so notifyDataSetChanged
        // shows values changed on other screens; the null check guards this call.
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }
}
