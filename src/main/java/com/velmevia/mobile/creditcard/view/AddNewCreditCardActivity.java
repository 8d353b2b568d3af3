/*
 * Collects a new card's number, expiry, auth number and optional nickname, then registers it
 * through the user API. Each field's commit listener strips the input to digits, writes it back
 * reformatted, moves focus on once enough digits are typed, and refreshes the bottom button
 * through updateButtonState. The bottom button calls submit, which checks the fields in form order
 * and stops at the first invalid or focused one. The shared authType decides whether the auth
 * number needs 6 or 10 digits, both in validation and in the auth error text. errorPending stops a
 * second submit while one is still being handled.
 */
package com.velmevia.mobile.creditcard.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import creditcard.CardNumberFormat;
import formatting.NumberParsing;
import androidx.core.widget.NestedScrollView;

import com.velmevia.mobile.data.network.protocol.user.card.NewCardParams;
import creditcard.CardResponseCallback;
import creditcard3.AddCardCallback;
import app.network.api.ApiServices;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;
import com.velmevia.mobile.design.widget.TextField;

import app.common.KeyboardUtils;
import creditcard3.AddCardUiRunnable;
import feedback.DialogBuilder;
import androidx.appcompat.app.AppCompatActivity;

public class AddNewCreditCardActivity extends AppCompatActivity {
    public NestedScrollView scrollView;
    public TextField cardNumberField, expireDateField, authNumberField, nickNameField;
    public View noticeView, authTypeChangeView;
    public TextView bottomButton;

    /**
     * Set by submit before it does anything. It is cleared by showErrorMessage and by the two
     * focus-advancing branches of submit; the register branch leaves it set.
     */
    public boolean errorPending;
    /**
     * 1 means the 6-digit birth-date form; changeAuthType toggles between 1 and 2.
     */
    public int authType = 1;

    /**
     * Sentinel meaning no error message was chosen, so showErrorMessage shows no dialog for an
     * unknown code.
     */
    private static final int DEFAULT_VALUE = Integer.MIN_VALUE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_credit_card);

        NavigationBarView navigationBarView = findViewById(R.id.navigation_bar_add_new_card);
        navigationBarView.setEventListener(new NavigationBarView.NavigationListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                // not use
            }

            @Override
            public void onTextClick() {
                // Clearing also resets the auth field to the birth-date form, which is authType 1.
                cardNumberField.setText("");
                expireDateField.setText("");
                authNumberField.setText("");
                nickNameField.setText("");
                authType = 1;
                authTypeChangeView.setActivated(false);
                authNumberField.applyFilters(6, true, false);
                authNumberField.setTitle(R.string.add_credit_card_text_field_auth_type_birth_title);
                authNumberField.setHint(R.string.add_credit_card_text_field_auth_type_birth_hint);
                cardNumberField.handleLockedOrHideKeyboard();
            }
        });
        scrollView = findViewById(R.id.sv_add_new_card);
        cardNumberField = findViewById(R.id.text_field_add_new_card_num);
        expireDateField = findViewById(R.id.text_field_add_new_card_expire_date);
        authNumberField = findViewById(R.id.text_field_add_new_card_auth_num);
        nickNameField = findViewById(R.id.text_field_add_new_card_nick_name);
        cardNumberField.applyFilters(21, true, false);
        cardNumberField.setTextFieldType(5);
        cardNumberField.setImeAction(5, new AddCardUiRunnable(this, 0));
        cardNumberField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    updateButtonState();
                    return;
                }
                String plainText = NumberParsing.digitsOnly(editable.toString());
                String cardNumberText = CardNumberFormat.groupCardNumber(editable);
                cardNumberField.insertText(cardNumberText);
                // Completion is judged on digits only, so group separators don't count. At exactly
                // 16 digits focus jumps to the expiry field, and that branch skips
                // updateButtonState.
                if (plainText.length() == 16) {
                    expireDateField.handleLockedOrHideKeyboard();
                } else {
                    updateButtonState();
                }
            }

            @Override
            public void onLockedInputClick(boolean isLocked) {
                if (isLocked) {
                    updateButtonState();
                }
                updateNoticeVisibility();
            }
        });
        expireDateField.applyFilters(5, true, false);
        expireDateField.setTextFieldType(5);
        expireDateField.setImeAction(5, () -> authNumberField.handleLockedOrHideKeyboard());
        expireDateField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    updateButtonState();
                    return;
                }
                String plainText = NumberParsing.digitsOnly(editable.toString());
                int length = plainText.length();
                // Shown as MM/YY while the digits alone decide when the field is complete
                String formattedText = plainText;
                // Inserts a slash once there are 3 or 4 digits: "1227" becomes "12/27" and "123"
                // becomes "12/3". One or two digits, or more than four, are written back
                // unformatted.
                if (length > 2 && length <= 4) {
                    String month = plainText.substring(0, 2);
                    String year = plainText.substring(2, length);
                    formattedText = String.format("%s/%s", month, year);
                }
                expireDateField.insertText(formattedText);
                // Four digits complete the expiry, so focus moves to the auth field. The button is
                // refreshed in either case.
                if (plainText.length() == 4) {
                    authNumberField.handleLockedOrHideKeyboard();
                }
                updateButtonState();
            }

            @Override
            public void onLockedInputClick(boolean isLocked) {
                if (isLocked) {
                    updateButtonState();
                }
                updateNoticeVisibility();
            }
        });
        authNumberField.applyFilters(6, true, false);
        authNumberField.setTextFieldType(5);
        authNumberField.setImeAction(6, () -> nickNameField.handleLockedOrHideKeyboard());
        authNumberField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    updateButtonState();
                    return;
                }
                String plainText = NumberParsing.digitsOnly(editable.toString());
                authNumberField.insertText(plainText);
                // The completion length follows authType: 6 digits for the birth date, 10
                // otherwise.
                if (plainText.length() == (authType == 1 ? 6 : 10)) {
                    nickNameField.handleLockedOrHideKeyboard();
                }
                updateButtonState();
            }

            @Override
            public void onLockedInputClick(boolean isLocked) {
                if (isLocked) {
                    updateButtonState();
                }
                updateNoticeVisibility();
            }
        });
        nickNameField.applyFilters(6, false, false);
        nickNameField.setTextFieldType(3);
        nickNameField.setImeAction(6, new AddCardUiRunnable(this, 1));
        nickNameField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable editable) {
                // not use
            }

            @Override
            public void onLockedInputClick(boolean isLocked) {
                // Scrolls to a y equal to the scroll view's own height, which NestedScrollView
                // clamps to its range, to bring the lower part of the form into view.
                if (isLocked && scrollView != null) {
                    scrollView.smoothScrollTo(0, scrollView.getMeasuredHeight());
                }
                updateNoticeVisibility();
            }
        });
        noticeView = findViewById(R.id.tv_add_new_card_notice);
        bottomButton = findViewById(R.id.action_add_new_card_bottom_button);
        bottomButton.setOnClickListener(v -> submit());
        authTypeChangeView = findViewById(R.id.action_change_auth_type);
        authTypeChangeView.setOnClickListener(v -> changeAuthType());
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        // The focus check below runs only for an ACTION_DOWN that no child consumed.
        if (result || ev.getAction() != MotionEvent.ACTION_DOWN) {
            return result;
        }
        View focused = getCurrentFocus();
        if (!(focused instanceof EditText)) {
            return false;
        }
        // A touch outside the focused field releases it
        int x = (int) ev.getRawX(), y = (int) ev.getRawY();
        Rect outRect = new Rect();
        focused.getGlobalVisibleRect(outRect);
        // Touches inside the focused field keep the keyboard up. A touch outside hides it and lets
        // the notice come back.
        if (!outRect.contains(x, y)) {
            KeyboardUtils.postHideKeyboard(focused);
            updateNoticeVisibility();
        }
        return false;
    }

    /**
     * Recomputes both the button label and its activated state from the current field contents and
     * focus. It is called after every commit, on focus changes and after an auth type switch.
     */
    public final void updateButtonState() {
        String cardNumber = cardNumberField.getInputString();
        String expireDate = expireDateField.getInputString();
        String authNumber = authNumberField.getInputString();
        boolean validCardNumber = CardNumberFormat.isValidCardNumber(cardNumber);
        boolean validExpireDate = CardNumberFormat.isValidExpiry(expireDate);
        boolean validAuthNumber = isValidAuthNumber(authNumber);
        boolean enable = validCardNumber && validExpireDate && validAuthNumber;
        // The label reads "register" once everything is valid or the auth field is focused, and
        // "next" otherwise.
        int buttonTextRes = (enable || authNumberField.hasInputFocus()) ?
                R.string.common_register_full_name : R.string.common_next_text;
        bottomButton.setText(buttonTextRes);
        // Activation follows the field being edited. With the card field focused, only the card
        // number counts; with the expiry field focused, only the expiry counts; otherwise all
        // three must be valid. Example: a valid card number with "12/" typed in the focused expiry
        // field gives false.
        boolean activated = validCardNumber;
        if (!cardNumberField.hasInputFocus()) {
            activated = expireDateField.hasInputFocus() ? validExpireDate : enable;
        }
        bottomButton.setActivated(activated);
    }

    /**
     * The notice is hidden while any of the four fields has input focus.
     */
    public final void updateNoticeVisibility() {
        if (cardNumberField.hasInputFocus() || expireDateField.hasInputFocus()
                || authNumberField.hasInputFocus() || nickNameField.hasInputFocus()) {
            if (noticeView.getVisibility() == View.VISIBLE) {
                noticeView.setVisibility(View.GONE);
            }
            return;
        }
        if (noticeView.getVisibility() == View.GONE) {
            // Only a notice that is GONE schedules AddCardUiRunnable kind 2, after 300 ms, so a
            // notice that is already visible is left alone.
            noticeView.postDelayed(new AddCardUiRunnable(this, 2), 300L);
        }
    }

    /**
     * Codes 0 to 3 select a dialog message; code 3 depends on authType.
     */
    public final void showErrorMessage(int error) {
        int message = DEFAULT_VALUE;
        switch (error) {
            case 0:
                message = R.string.add_credit_card_number_error;
                break;
            case 1:
                message = R.string.add_credit_card_number_verify_error;
                break;
            case 2:
                message = R.string.add_credit_card_valid_date_error;
                break;
            case 3:
                message = authType == 1 ? R.string.add_credit_card_auth_birth_error
                        : R.string.add_credit_card_corp_error;
                break;
        }
        if (message != DEFAULT_VALUE) {
            DialogBuilder.showResource(this, message);
        }
        // Cleared on every call, even when no dialog is shown, so submit can run again.
        errorPending = false;
    }

    /**
     * Bottom button: walks the form step by step (card number, expiry, auth number), showing the
     * error of the first invalid field, and registers the card once all are valid.
     */
    public final void submit() {
        // Ignores clicks while a previous submit is still pending.
        if (errorPending) {
            return;
        }
        errorPending = true;
        String cardNumber = cardNumberField.getInputString();
        String expireDate = expireDateField.getInputString();
        String authNumber = authNumberField.getInputString();
        if (!CardNumberFormat.isValidCardNumber(cardNumber)) {
            showErrorMessage(0);
        } else if (cardNumberField.hasInputFocus()) {
            errorPending = false;
            expireDateField.handleLockedOrHideKeyboard();
        } else if (!CardNumberFormat.isValidExpiry(expireDate)) {
            showErrorMessage(2);
        } else if (expireDateField.hasInputFocus()) {
            errorPending = false;
            authNumberField.handleLockedOrHideKeyboard();
        } else if (!isValidAuthNumber(authNumber)) {
            showErrorMessage(3);
        } else {
            // The expiry digits are split with the year first: "12/27" gives "1227", which passes
            // "27" and then "12".
            String expire = NumberParsing.digitsOnly(expireDate);
            String nickName = nickNameField.getInputString();
            // An empty nickname is sent as null. The card and auth numbers are stripped to digits.
            NewCardParams params = new NewCardParams(NumberParsing.digitsOnly(cardNumber), expire.substring(2, 4), expire.substring(0, 2),
                    NumberParsing.digitsOnly(authNumber), TextUtils.isEmpty(nickName) ? null : nickName);
            // errorPending stays true on this path; this class itself clears it only through
            // showErrorMessage.
            ApiServices.userApi().addCard(params).enqueue(new CardResponseCallback(new AddCardCallback(this)));
        }
    }

    /**
     * Switches the auth field between the 6-digit birth date (authType 1) and the 10-digit business
     * number, clearing what was typed.
     */
    public final void changeAuthType() {
        authType = authType == 1 ? 2 : 1;
        authTypeChangeView.setActivated(authType != 1);
        authNumberField.setText("");
        authNumberField.applyFilters(authType == 1 ? 6 : 10, true, false);
        authNumberField.setTitle(authType == 1 ? R.string.add_credit_card_text_field_auth_type_birth_title
                : R.string.add_credit_card_text_field_auth_type_corp_title);
        authNumberField.setHint(authType == 1 ? R.string.add_credit_card_text_field_auth_type_birth_hint
                : R.string.add_credit_card_text_field_auth_type_corp_hint);
        // Refreshes the button because auth validity depends on authType, and the field was just
        // cleared.
        updateButtonState();
    }

    /**
     * Example: "900101" is valid with authType 1 but not with authType 2, which needs 10 digits.
     */
    public final boolean isValidAuthNumber(String authNumber) {
        int requiredLength = authType == 1 ? 6 : 10;
        return !TextUtils.isEmpty(authNumber) && NumberParsing.digitsOnly(authNumber).length() == requiredLength;
    }
}
