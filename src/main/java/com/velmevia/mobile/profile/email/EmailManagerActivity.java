/*
 * Takes a new email address, keeps the confirm button disabled until the text matches
 * ActivityUtils.EMAIL_PATTERN, and sends one change request at a time. Both the button and the
 * keyboard's done action lead to submitEmail, which checks the address again. On success the
 * screen closes with RESULT_OK; on failure a dialog shows the server message, or empty text when
 * there is none.
 */
package com.velmevia.mobile.profile.email;

import android.os.Bundle;
import android.text.Editable;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.data.network.protocol.user.config.Email;
import com.velmevia.mobile.design.widget.TextField;

import app.base.BaseActivity;
import app.common.ActivityUtils;
import app.common.ViewUtils;
import feedback.DialogBuilder;
import app.network.api.ApiServices;

/**
 * Changes the account email (POST /user/email). The button works only for a valid address; on
 * success the screen closes, otherwise the server message shows on the field.
 */
public class EmailManagerActivity extends BaseActivity {

    public TextField emailField;
    public Button submitButton;
    /**
     * Set while a change request is pending so that repeated taps or done presses send only one
     * request.
     */
    public boolean isSubmitting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setNavigationIcon(R.drawable.icn_arrow_left_24);
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        emailField = new TextField(this, null);
        emailField.setHint(getString(R.string.email_hint));
        emailField.applyFilters(50, true, false);
        // The done key reaches submitEmail even while the button is disabled, which is why
        // submitEmail checks the pattern again.
        emailField.setImeAction(EditorInfo.IME_ACTION_DONE, this::submitEmail);
        emailField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable editable) {
                // The button's enabled state is updated only when text is committed, so until then
                // it keeps the disabled state set at creation.
                ViewUtils.setEnabled(submitButton, ActivityUtils.EMAIL_PATTERN.matcher(emailField.getInputString()).find());
            }

            @Override
            public void onLockedInputClick(boolean isOpened) {
            }
        });
        root.addView(emailField);

        submitButton = new Button(this);
        submitButton.setText(R.string.confirm);
        // The button starts disabled because the field starts empty and no text has been committed
        // yet.
        ViewUtils.setEnabled(submitButton, false);
        submitButton.setOnClickListener(v -> submitEmail());
        root.addView(submitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public final void submitEmail() {
        String email = emailField.getInputString();
        // The pending-request check runs first, so a press during a request does nothing, not even
        // the address check.
        if (isSubmitting) {
            return;
        }
        if (!ActivityUtils.EMAIL_PATTERN.matcher(email).find()) {
            // This branch is reached only through the done key, because the button stays disabled
            // while the address does not match.
            emailField.setError(getString(R.string.error_invalid_email));
            return;
        }
        isSubmitting = true;
        ApiServices.userApi().changeEmail(new Email(email)).enqueue(new ApiCallbackV2<Object>() {
            @Override
            public void onComplete(Object data, Error error) {
                // Cleared before the lifecycle check, so the flag is reset even when the screen is
                // finishing.
                isSubmitting = false;
                if (ActivityUtils.isFinishingOrDestroyed(EmailManagerActivity.this)) {
                    return;
                }
                if (error == null) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // With no server message the dialog gets empty text, unlike the password
                    // screen, which falls back to a fixed failure string.
                    DialogBuilder.showMessage(EmailManagerActivity.this, error.messageOr(""));
                }
            }
        });
    }
}
