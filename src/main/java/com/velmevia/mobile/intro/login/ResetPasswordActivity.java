/*
 * Lets the user enter an email and ask the auth API to send a password-reset mail.
 * updateEmailState derives the field's error, domain suggestion, autofill button visibility and
 * send-button enablement from the current input. Text edits, locked-input taps and finished
 * requests all call it. sendResetEmail uses the send button's enabled state as its guard and
 * disables it before the request. On success, it returns the email to the caller as the activity
 * result.
 */
package com.velmevia.mobile.intro.login;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.network.api.ApiServices;

import android.content.Intent;
import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.user.config.Email;
import com.velmevia.mobile.design.widget.NavigationBarView;
import com.velmevia.mobile.design.widget.TextField;

import app.common.ActivityUtils;
import app.common.ViewUtils;

import feedback.DialogBuilder;

import app.dialog.DialogParams;

import app.base.BaseActivity;


public class ResetPasswordActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    public TextField emailField;
    public View autofillButton;
    public View sendButton;

    /**
     * isCompleted only decides whether the error text is touched: false leaves any current error
     * as it is, and true sets or clears it. The suggestion, autofill button and send button are
     * updated on every call.
     */
    public static void updateEmailState(ResetPasswordActivity self, boolean isCompleted) {
        String inputText = self.emailField.getInputString();
        // find() succeeds when any part of the input matches the pattern, not necessarily the
        // whole string.
        boolean isValid = ActivityUtils.EMAIL_PATTERN.matcher(inputText).find();
        if (isCompleted) {
            if (isValid) {
                self.emailField.setError("");
            } else {
                self.emailField.setError(self.getString(R.string.error_invalid_email));
            }
        }
        self.emailField.setGuideText(ActivityUtils.emailDomainSuggestion(inputText));
        // The autofill button is visible only while a domain suggestion exists, that is, while the
        // guide text is non-empty.
        boolean isFocused = !self.emailField.getGuideTextString().isEmpty();
        ViewUtils.setVisible(self.autofillButton, isFocused);
        ViewUtils.setEnabled(self.sendButton, isValid);
    }

    public final void sendResetEmail() {
        // The enabled state doubles as the guard. Invalid input and a request already sent both
        // leave the button disabled, so IME Done and button taps both stop here.
        if (!ViewUtils.isEnabled(this.sendButton)) {
            return;
        }
        ViewUtils.setEnabled(this.sendButton, false);

        final String email = this.emailField.getInputString();
        ApiServices.authApi().findPassword(new Email(email)).enqueue(new ApiCallbackV2<Object>() {
            @Override
            public void onComplete(Object response, com.velmevia.mobile.data.network.protocol.Error error) {
                ResetPasswordActivity self = ResetPasswordActivity.this;
                // The response can arrive after the screen has closed; in that case, touching
                // views or showing a dialog is skipped.
                if (ActivityUtils.isActivityGone(self)) {
                    return;
                }
                boolean success = error == null;

                String content;
                int titleRes;
                if (success) {
                    content = self.getString(R.string.reset_password_success_content);
                    titleRes = R.string.reset_password_success_title;
                } else {
                    // A failed request passes the default failure text to messageOr as the
                    // fallback.
                    content = error.messageOr(self.getString(R.string.reset_password_failure_content_default));
                    titleRes = R.string.reset_password_failure_title;
                }
                DialogBuilder builder = new DialogBuilder(self);
                builder.setTitleRes(titleRes);
                DialogParams params = builder.params;
                params.message = content;
                params.listener = (output, isPositive) -> {
                    // After a successful send the email goes back to the login screen, which
                    // fills it in.
                    if (success) {
                        Intent result = new Intent();
                        result.putExtra("EXTRA_EMAIL", email);
                        self.setResult(RESULT_OK, result);
                        self.finish();
                    }
                };
                builder.show();
                // Re-validates without forcing an error. This re-enables the send button when the
                // email is still valid, so a failed request can be retried.
                updateEmailState(self, false);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        NavigationBarView navigationBar = findViewById(R.id.navigation_bar_reset_email);
        navigationBar.setEventListener(new NavigationBarView.NavigationListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onActionClick() {}

            @Override
            public void onTextClick() {}
        });

        this.emailField = findViewById(R.id.text_field_reset_email);
        this.autofillButton = findViewById(R.id.action_email_autofill);
        this.sendButton = findViewById(R.id.action_send_reset_email);

        this.autofillButton.setOnClickListener(v -> this.emailField.acceptGuideText());

        this.sendButton.setOnClickListener(v -> {
            this.sendResetEmail();
        });

        // The keyboard Done action goes through the same guarded send as the button.
        this.emailField.setImeAction(EditorInfo.IME_ACTION_DONE, () -> this.sendResetEmail());

        this.emailField.applyFilters(50, true, false);
        this.emailField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable s) {
                // Each committed edit refreshes the suggestion and button state but never raises
                // an error.
                updateEmailState(ResetPasswordActivity.this, false);
            }

            @Override
            public void onLockedInputClick(boolean inputBlank) {
                if (!inputBlank) {
                    // A tap on the locked field with text forces validation, so the error is shown
                    // or cleared.
                    updateEmailState(ResetPasswordActivity.this, true);
                    if (emailField.isErrorShown()) {
                        emailField.showIcon(R.drawable.icn_check_on_24, null);
                    }
                }
            }
        });

        this.emailField.handleLockedOrHideKeyboard();
    }
}
