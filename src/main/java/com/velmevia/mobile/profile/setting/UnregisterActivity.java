/*
 * Runs the unregister screen. The unregister button turns active, clickable and enabled only while
 * the agree control is activated, and a tap on an active unregister button opens a confirm dialog.
 * onResume syncs these states through updateUnregisterButton, which is public. The dialog's
 * listener is an UnregisterCallback built with this activity.
 */
package com.velmevia.mobile.profile.setting;

import android.os.Bundle;
import android.view.View;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;

import app.profile.settings.UnregisterCallback;

import app.ui.support.DebouncedClickListener;

import feedback.DialogBuilder;

import app.base.BaseActivity;

import profile.ProfileClickListener;

public class UnregisterActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public View unregisterButton, agreeButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_unregister);

        NavigationBarView navigationBar = findViewById(R.id.navigation_bar_user_unregister);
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

        unregisterButton = findViewById(R.id.action_user_unregister);
        unregisterButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void onDebouncedClick(View view) {
                // The activated flag gates the dialog, and updateUnregisterButton sets that flag
                // together with clickable and enabled.
                if (view.isActivated()) {
                    final UnregisterActivity activity = UnregisterActivity.this;
                    DialogBuilder builder = new DialogBuilder(activity);
                    builder.setTitleRes(R.string.user_unregister_confirm_title);
                    builder.setMessageRes(R.string.user_unregister_confirm_message);
                    builder.setNegativeButtonRes(R.string.cancel);
                    // The confirm action sits on the neutral button, next to a negative cancel
                    // button.
                    builder.setNeutralButtonRes(R.string.user_unregister_confirm_positive);

                    // The callback goes into builder.params before show, so it is in place when
                    // the dialog opens.
                    final UnregisterCallback callback = new UnregisterCallback(activity, 0);
                    builder.params.listener = callback;
                    builder.show();
                }
            }
        });
        agreeButton = findViewById(R.id.action_agree_user_unregister);

        // Agree taps go to a ProfileClickListener built with case 7 and this activity.
        agreeButton.setOnClickListener(new ProfileClickListener(7, this));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // onCreate has already set agreeButton by this point, and the unregister button is
        // recomputed from it on every resume.
        updateUnregisterButton(agreeButton.isActivated());
    }

    public final void updateUnregisterButton(boolean agreeButtonChecked) {
        // The null check skips the update when unregisterButton has not been set yet.
        if (unregisterButton != null) {
            unregisterButton.setActivated(agreeButtonChecked);
            unregisterButton.setClickable(agreeButtonChecked);
            unregisterButton.setEnabled(agreeButtonChecked);
        }
    }
}
