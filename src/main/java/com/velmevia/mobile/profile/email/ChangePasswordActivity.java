/*
 * Collects the current password, a new password and a confirmation, checks them in order (current
 * not empty, new at least 8 characters, confirmation equal to new), and only then sends one change
 * request. The nested confirmation field compares itself with the new-password field it is given
 * and marks a mismatch with an error text. The button's clicks go to ProfileClickListener with
 * kind 1. The request callback clears the in-flight flag and either closes the screen with
 * RESULT_OK or shows the server message, falling back to a fixed failure text.
 */
package com.velmevia.mobile.profile.email;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.data.network.protocol.user.config.ChangePassword;
import com.velmevia.mobile.design.widget.TextField;

import app.base.BaseActivity;
import app.common.ActivityUtils;
import feedback.DialogBuilder;
import app.network.api.ApiServices;
import profile.ProfileClickListener;

/**
 * Changes the password (POST /user/password/change): current password, new password (at least 8
 * characters) and its confirmation, which must match.
 */
public class ChangePasswordActivity extends BaseActivity {

    /**
     * Confirmation field; refresh() shows whether it matches the new password.
     */
    public static final class CheckPasswordField extends TextField {
        /**
         * Must be set before refresh can report a mismatch; while it is null, refresh always
         * clears the error.
         */
        public TextField newPasswordField;

        public CheckPasswordField(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public final void refresh() {
            String check = getInputString();
            // An empty confirmation never counts as a mismatch, so clearing the field also clears
            // the error. For example, new "abcdefgh" with confirmation "abcdefgx" shows the error,
            // while new "abcdefgh" with an empty confirmation shows none.
            boolean mismatch = !TextUtils.isEmpty(check) && newPasswordField != null
                    && !TextUtils.equals(check, newPasswordField.getInputString());
            setError(mismatch ? getContext().getString(R.string.error_invalid_password) : "");
        }
    }

    public TextField passwordField;
    public TextField newPasswordField;
    public CheckPasswordField checkPasswordField;
    /**
     * True from the moment a request is sent until its callback runs; it stops a second tap from
     * sending a duplicate request.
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

        passwordField = new TextField(this, null);
        // All three fields get the same type and filter arguments, so the three inputs behave
        // alike.
        passwordField.setTextFieldType(2);
        passwordField.applyFilters(40, true, false);
        root.addView(passwordField);
        newPasswordField = new TextField(this, null);
        newPasswordField.setTextFieldType(2);
        newPasswordField.applyFilters(40, true, false);
        root.addView(newPasswordField);
        checkPasswordField = new CheckPasswordField(this, null);
        // Links the confirmation to the new-password field so that refresh can read the text to
        // compare against.
        checkPasswordField.newPasswordField = newPasswordField;
        checkPasswordField.setTextFieldType(2);
        checkPasswordField.applyFilters(40, true, false);
        checkPasswordField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable editable) {
                // post runs refresh later, from the view's message queue, rather than inside the
                // listener call itself.
                checkPasswordField.post(() -> checkPasswordField.refresh());
            }

            @Override
            public void onLockedInputClick(boolean isOpened) {
            }
        });
        root.addView(checkPasswordField);

        Button submitButton = new Button(this);
        submitButton.setText(R.string.confirm);
        submitButton.setOnClickListener(new ProfileClickListener(1, this));
        root.addView(submitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public final void submit() {
        String password = passwordField.getInputString();
        String newPassword = newPasswordField.getInputString();
        if (TextUtils.isEmpty(password)) {
            DialogBuilder.showResource(this, R.string.error_no_old_password);
            return;
        }
        // A length of 7 fails here and a length of 8 passes; an empty or short new password gets
        // the same dialog.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 8) {
            DialogBuilder.showResource(this, R.string.error_no_password);
            return;
        }
        if (!TextUtils.equals(newPassword, checkPasswordField.getInputString())) {
            // Refreshing here marks the confirmation field red as well as showing the dialog, even
            // if the user never committed text in that field.
            checkPasswordField.refresh();
            DialogBuilder.showResource(this, R.string.error_invalid_password);
            return;
        }
        // The in-flight check comes after validation, so the validation dialogs still appear while
        // a request is pending, but no second request is sent.
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        ChangePassword params = new ChangePassword();
        params.password = password;
        params.newPassword = newPassword;
        ApiServices.userApi().changePassword(params).enqueue(new ApiCallbackV2<Object>() {
            @Override
            public void onComplete(Object data, Error error) {
                // The flag is cleared before the lifecycle check, so it is reset even when the
                // screen is already closing.
                isSubmitting = false;
                if (ActivityUtils.isFinishingOrDestroyed(ChangePasswordActivity.this)) {
                    return;
                }
                if (error == null) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    DialogBuilder.showMessage(ChangePasswordActivity.this,
                            error.messageOr(getString(R.string.failed_change_password)));
                }
            }
        });
    }
}
