/*
 * Verifies a phone number by SMS. The user enters a number, requests a confirmation code through
 * the API, then submits the received code for checking. Request and submit both validate their
 * fields with visible error messages before any call is made, and ConfirmationNumberCallback and
 * AuthConfirmationCallback handle the server responses. A shared TextWatcher re-evaluates the
 * submit button on every edit, and the button is enabled only after a code has been requested and
 * both fields pass the silent checks. The screen also reports step 3 to ScreenTracker and logs an
 * analytics event on submit.
 */
package com.velmevia.mobile.intro.signup;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactory;

import analytics.AnalyticsEvents;
import analytics.ScreenTracker;
import cb.AuthConfirmationCallback;
import cb.ConfirmationNumberCallback;
import androidx.appcompat.app.AppCompatActivity;
import dialog.MessageType;

public class PhoneIdentityAuthActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

    public EditText phoneNumberInput;
    public EditText authNumberInput;
    public TextView expireTimeView;
    public Button requestAuthButton;
    public Button submitButton;

    /**
     * Becomes true on the first valid code request and is never reset here, so the submit button
     * stays blocked until then.
     */
    public boolean authRequested = false;
    public CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_identity_auth);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon behaves like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        phoneNumberInput = findViewById(R.id.input_phone_number);
        authNumberInput = findViewById(R.id.input_auth_number);
        expireTimeView = findViewById(R.id.expire_time);
        requestAuthButton = findViewById(R.id.action_request_auth_number);
        submitButton = findViewById(R.id.action_submit);

        requestAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhoneNumberValid(true)) {
                    phoneNumberInput.requestFocus();
                } else {
                    // Set before updateSubmitButton so the button can become enabled right away if
                    // a code is already typed.
                    authRequested = true;
                    updateSubmitButton();

                    // 문자전송요청
                    APIFactory.getApi().getConfirmationNumber(phoneNumberInput.getText().toString(),
                            new ConfirmationNumberCallback(PhoneIdentityAuthActivity.this, PhoneIdentityAuthActivity.this,
                                    R.string.failed_get_sms_confirmation));

                    // Clears any expiry text shown for an earlier request.
                    expireTimeView.setText(null);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText requestFocusView = null;

                // Both checks run, so both fields can show errors at once. When both are invalid,
                // the code field takes focus because it is assigned last.
                if (!isPhoneNumberValid(true)) {
                    requestFocusView = phoneNumberInput;
                }
                if (!isAuthNumberValid(true)) {
                    requestFocusView = authNumberInput;
                }

                if (requestFocusView != null) {
                    requestFocusView.requestFocus();
                } else {
                    AnalyticsEvents.logEvent(PhoneIdentityAuthActivity.this, getString(R.string.ga_category_login),
                            getString(R.string.ga_action_login_signup), getString(R.string.ga_label_login_done_auth_phone));

                    // 인증번호 확인
                    String confNumber = authNumberInput.getText().toString();

                    APIFactory.getApi().authConfirmationNumber(confNumber, new AuthConfirmationCallback(
                            PhoneIdentityAuthActivity.this, PhoneIdentityAuthActivity.this, R.string.phone_auth_invalid, MessageType.SNACK_BAR));
                }
            }
        });

        // Only onTextChanged does work; the other two callbacks are required by the interface.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        phoneNumberInput.addTextChangedListener(textWatcher);
        authNumberInput.addTextChangedListener(textWatcher);

        ScreenTracker tracker = ScreenTracker.getInstance();
        // Records this screen as step 3 of the tracked flow, then commits it.
        tracker.setStep(3);
        tracker.commit();
    }

    @Override
    public void onDestroy() {
        // Cancels the timer if one was set, so it cannot tick after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.getInstance().trackScreen("휴대폰인증하기");
    }

    /**
     * The button is both enabled and activated, keeping its enabled state and its activated
     * styling in step.
     */
    public final void updateSubmitButton() {
        boolean enabled = authRequested &&
                isPhoneNumberValid(false) &&
                isAuthNumberValid(false);

        submitButton.setEnabled(enabled);
        submitButton.setActivated(enabled);
    }

    /**
     * With showMessage false this is a silent check for button state; with true it also sets an
     * error on the field. The minimum is 4 characters, so "123" fails and "1234" passes.
     */
    public final boolean isAuthNumberValid(boolean showMessage) {
        if (TextUtils.isEmpty(authNumberInput.getText())) {
            if (showMessage) {
                authNumberInput.setError("인증번호를 입력하세요.");
            }
            return false;
        } else if (authNumberInput.getText().length() < 4) {
            if (showMessage) {
                authNumberInput.setError(String.format("최소 %d자 이상 입력해야 합니다.", 4));
            }
            return false;
        }
        return true;
    }

    /**
     * Counts raw characters, so separators count toward the minimum of 10. For example,
     * "010123456" (9 characters) fails and "0101234567" passes.
     */
    public final boolean isPhoneNumberValid(boolean showMessage) {
        if (TextUtils.isEmpty(phoneNumberInput.getText())) {
            if (showMessage) {
                phoneNumberInput.setError("휴대폰번호를 입력하세요.");
            }
            return false;
        } else if (phoneNumberInput.getText().length() < 10) {
            if (showMessage) {
                phoneNumberInput.setError(String.format("최소 %d자 이상 입력해야 합니다.", 10));
            }
            return false;
        }
        return true;
    }
}
