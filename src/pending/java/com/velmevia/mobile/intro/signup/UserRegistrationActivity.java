/*
 * Collects a display name, email, password and password confirmation, checks them, and sends them
 * with a phone number and three consent flags from the starting intent to the join-by-email API. A
 * text watcher turns the join button on or off while the user types, and the click handler then
 * does the full field-by-field check before any request is made. An activity result handler and
 * the static onRegistrationSuccess mark registration as done, show a toast and move to the login
 * screen. Pressing back also goes to login instead of returning to the previous screen.
 */
package com.velmevia.mobile.intro.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.LoginActivity;
import com.velmevia.mobile.network.factory.APIFactoryV5;

import analytics.ScreenTracker;
import cb.JoinEmailCallback;
import app.common.ActivityUtils;
import dd.KeyboardUtil;
import g.ActivityResult;
import g.ActivityResultCallback;
import g.ActivityResultLauncher;
import h.StartActivityForResult;
import androidx.appcompat.app.AppCompatActivity;
import m5.AppPreferences;
import feedback.ToastHelper;

import java.util.regex.Matcher;

/**
 * Implements the click listener itself, so the join button and the background container share one
 * onClick that branches on the view id.
 */
public class UserRegistrationActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;

    public EditText nameInput;
    public EditText emailInput;
    public EditText passwordInput;
    public EditText passwordConfirmInput;

    /**
     * Until the first edit in any field, the button keeps whatever enabled state the layout gives
     * it, because only the text watcher changes it.
     */
    public Button joinButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);

        Toolbar toolbar = findViewById(R.id.toolbar_user_registration);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nameInput = findViewById(R.id.input_display_name);
        emailInput = findViewById(R.id.input_email);
        passwordInput = findViewById(R.id.input_password);
        passwordConfirmInput = findViewById(R.id.input_password_confirm);

        joinButton = findViewById(R.id.btn_join_email_confirm);
        joinButton.setOnClickListener(this);
        // Routing the container's clicks here lets a tap outside the fields reach the
        // keyboard-hiding branch of onClick.
        findViewById(R.id.layout_user_info_container).setOnClickListener(this);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables join once all four fields hold at least 2 characters each; onClick does
                // the full validation.
                final boolean enabled = 2 <= nameInput.getText().length() && 2 <= emailInput.getText().length()
                        && 2 <= passwordInput.getText().length() && 2 <= passwordConfirmInput.getText().length();
                joinButton.setEnabled(enabled);
                joinButton.setActivated(enabled);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        nameInput.addTextChangedListener(textWatcher);
        emailInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        passwordConfirmInput.addTextChangedListener(textWatcher);

        // Registered in onCreate, as the activity result API requires before the activity is
        // started.
        ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
                new StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Any other result code, such as a cancel, is ignored and the user stays
                        // on this screen.
                        if (result.getResultCode() == RESULT_OK) {
                            onRegistrationSuccess(UserRegistrationActivity.this);
                        }
                    }
                });

        SignupProviderAdapter providerAdapter = new SignupProviderAdapter();
        providerAdapter.setSignupMode(true);
        // Provider clicks are ignored here; the list only displays the signup options.
        providerAdapter.providerClickListener = new SignupProviderAdapter.OnProviderClickListener() {
            @Override
            public void onProviderClick(String provider) {
            }
        };

        RecyclerView externalListView = findViewById(R.id.rv_join_external_list);
        externalListView.setAdapter(providerAdapter);
        // With nested scrolling off, the provider list scrolls along with its parent layout rather
        // than by itself.
        externalListView.setNestedScrollingEnabled(false);

        ScreenTracker tracker = ScreenTracker.getInstance();
        // Step 4 comes after the phone authentication screen, which sets step 3.
        tracker.setStep(4);
        tracker.commit();
    }

    /**
     * Marks registration done and shows the toast before the finishing check, so both happen even
     * if the activity is already finishing.
     */
    public static void onRegistrationSuccess(final UserRegistrationActivity activity) {
        AppPreferences.setRegistrationState(1);

        ScreenTracker.getInstance().trackScreen("회원가입완료");

        // The application context is used, so the toast does not hold on to the activity that
        // finish() closes right after.
        ToastHelper.showMessage(activity.getApplicationContext(),
                "회원가입이 완료되었습니다. 로그인하여 이용해 주세요.", Toast.LENGTH_SHORT);

        // Opens login and closes this screen only while the activity is still alive.
        if (!ActivityUtils.isFinishing(activity)) {
            // Uses the same request code, 5000, as the back-press path, so both ways into login
            // look the same to it.
            LoginActivity.startForResult(activity, false, 5000);
            activity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to login (request code 5000) instead of the previous screen.
        LoginActivity.startForResult(this, false, 5000);
        // super.onBackPressed is not called, and finish() removes this screen so that back from
        // login does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view id other than these two do nothing.
        switch (v.getId()) {
            case R.id.btn_join_email_confirm: {
                // Stays null only if every check passes, so it marks the error and also names the
                // field to focus.
                EditText requestFocusView = null;

                // Checks run in field order and stop at the first error, so only one field gets an
                // error and focus.
                if (TextUtils.isEmpty(nameInput.getText())) {
                    nameInput.setError("이름을 입력해주세요.");
                    requestFocusView = nameInput;
                } else if (TextUtils.isEmpty(emailInput.getText())) {
                    emailInput.setError("이메일을 입력해주세요.");
                    requestFocusView = emailInput;
                } else {
                    String email = emailInput.getText().toString();
                    // find() accepts any match inside the email, unlike matches() used for the
                    // password, which requires the whole string to match.
                    Matcher matcher = ActivityUtils.EMAIL_PATTERN.matcher(email);
                    if (!matcher.find()) {
                        emailInput.setError(getString(R.string.error_invalid_email));
                        requestFocusView = emailInput;
                    } else if (TextUtils.isEmpty(passwordInput.getText())) {
                        passwordInput.setError("비밀번호를 입력해주세요.");
                        requestFocusView = passwordInput;
                    } else {
                        String password = passwordInput.getText().toString();
                        if (!ActivityUtils.PASSWORD_PATTERN.matcher(password).matches()) {
                            passwordInput.setError(getString(R.string.error_invalid_password));
                            requestFocusView = passwordInput;
                        } else if (TextUtils.isEmpty(passwordConfirmInput.getText())) {
                            passwordConfirmInput.setError("비밀번호 확인을 입력해주세요.");
                            requestFocusView = passwordConfirmInput;
                        } else if (!TextUtils.equals(passwordInput.getText(), passwordConfirmInput.getText())) {
                            passwordConfirmInput.setError("비밀번호가 일치하지 않습니다.\n재입력 해주세요.");
                            requestFocusView = passwordConfirmInput;
                        }
                    }
                }

                if (requestFocusView != null) {
                    requestFocusView.requestFocus();
                } else {
                    // The email is read again because the earlier local only exists inside the
                    // validation branch. At this point all four fields have passed their checks.
                    String name = nameInput.getText().toString();
                    String email = emailInput.getText().toString();
                    String password = passwordInput.getText().toString();

                    // Assumes the starting intent carries extras; getExtras() returns null
                    // otherwise and the next line would throw.
                    Bundle extras = getIntent().getExtras();
                    // If the intent has no "regUserPhone" entry, getString gives null, and that
                    // null is passed on to joinEmail.
                    String phoneNumber = extras.getString("regUserPhone");
                    // Consent flags default to false when the starting intent leaves them out.
                    boolean agreedPush = extras.getBoolean("EXTRA_AGREED_PUSH", false);
                    boolean agreedEmail = extras.getBoolean("EXTRA_AGREED_EMAIL", false);
                    boolean agreedSMS = extras.getBoolean("EXTRA_AGREED_SMS", false);

                    // The arguments go in the order email, password, name, phone, which differs
                    // from the order of the fields on screen. The activity is passed twice to the
                    // callback, as the phone screen does with its callbacks.
                    APIFactoryV5.getApiV5().joinEmail(email, password, name, phoneNumber,
                            agreedPush, agreedEmail, agreedSMS, new JoinEmailCallback(this, this));
                }
                break;
            }
            case R.id.layout_user_info_container:
                // A tap on the background container hides the keyboard.
                KeyboardUtil.hide(v);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is tracked on every resume, while the signup step is set only once in
        // onCreate.
        ScreenTracker.getInstance().trackScreen("회원정보입력");
    }
}
