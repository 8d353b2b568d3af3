/*
 * Builds the exchange screen in code: a numeric field, one button per quick amount, the exchange
 * button and a spinner that starts hidden. Each text change re-parses the field into amount and
 * turns the exchange button on or off, so amount is the value exchange() submits. exchange() shows
 * the spinner while the request runs and refuses a new request while it is visible. On success it
 * returns an ACTION_EXCHANGE_POINT result with a message and closes; on failure it shows the
 * message.
 */
package com.velmevia.mobile.profile.payment.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import formatting.AmountFormat;
import formatting.NumberParsing;
import androidx.appcompat.widget.Toolbar;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.protocol.user.exchange.ExchangePoint;

import app.base.BaseActivity;
import app.base.ResultCallback;
import app.common.ActivityUtils;
import app.common.ViewUtils;
import app.payment.history.ExchangeCallback;
import feedback.DialogBuilder;
import app.network.api.ApiServices;
import profile.ProfileClickListener;

/**
 * Exchanges saving points into charge points (POST /user/asset/saving-point/exchange). The amount
 * is typed or set with the quick-amount buttons (tag = amount, ProfileClickListener kind 3); the
 * exchange button works for a positive amount.
 */
public class ExchangePointActivity extends BaseActivity {

    /**
     * Amount field: plain digits while it is being edited, grouped amount text otherwise.
     */
    public static final class AmountInput {
        public final EditText editText;

        public AmountInput(EditText editText) {
            this.editText = editText;
        }

        /**
         * True exactly while the field has focus, so focus alone decides which format applies.
         */
        public boolean isRawFormat() {
            return editText.hasFocus();
        }

        /**
         * Moves the caret to the end so typing continues after the new text. The change also fires
         * the field's watcher, which runs updateAmount again.
         */
        public void setText(String text) {
            editText.setText(text);
            editText.setSelection(editText.length());
        }
    }

    /**
     * Each value becomes a button labelled through AmountFormat.pointText, so 5000 shows as
     * "5,000P", and the plain number becomes its tag.
     */
    private static final int[] QUICK_AMOUNTS = {1000, 5000, 10000};

    public AmountInput amountInput;
    public Button exchangeButton;
    public View loadingView;
    /**
     * The last value parsed from the field. It is 0 while the field is empty or holds no number
     * that fits an int.
     */
    public int amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle("충전금 전환");
        toolbar.setNavigationIcon(R.drawable.icn_arrow_left_24);
        // Leaves without calling setResult, so the caller gets the default RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountInput = new AmountInput(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateAmount();
            }
        });
        root.addView(editText);

        LinearLayout quickAmounts = new LinearLayout(this);
        for (int quickAmount : QUICK_AMOUNTS) {
            Button button = new Button(this);
            button.setText(AmountFormat.pointText(quickAmount));
            button.setTag(String.valueOf(quickAmount));
            button.setOnClickListener(new ProfileClickListener(3, this));
            // A width of 0 with a weight of 1 splits the row equally among the quick-amount
            // buttons.
            quickAmounts.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(quickAmounts);

        exchangeButton = new Button(this);
        exchangeButton.setText(R.string.history_record_saving_exchange_text);
        exchangeButton.setOnClickListener(v -> exchange());
        root.addView(exchangeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ProgressBar progress = new ProgressBar(this);
        // Starts hidden. Its visibility also serves as the in-flight flag that exchange() checks.
        progress.setVisibility(View.GONE);
        loadingView = progress;
        root.addView(progress);
        setContentView(root);
        // Sets the starting state after the button exists. The empty field parses to 0, so the
        // exchange button starts disabled.
        updateAmount();
    }

    /**
     * Reads the amount from the field and enables the exchange button for a positive amount.
     */
    public final void updateAmount() {
        // Every non-digit is stripped first, so a minus sign or grouping commas never reach the
        // parser. For example, "12,000" gives 12000, while "" or a value past Integer.MAX_VALUE
        // falls back to 0.
        amount = NumberParsing.parseAmountOr(0, amountInput.editText.getText().toString().replaceAll("\\D", ""));
        ViewUtils.setEnabled(exchangeButton, amount > 0);
    }

    public final void exchange() {
        // Stops a call with no positive amount and a second tap while a request is still running.
        if (amount <= 0 || loadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        ExchangePoint params = new ExchangePoint();
        // The request carries the amount as it stood at the tap, so later edits do not change it.
        params.exchangePoint = amount;
        // ExchangeCallback answers the amount, or the unit message for an amount off 1,000P units.
        ApiServices.userApi().exchangePoint(params).enqueue(new ExchangeCallback(amount, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object exchanged) {
                loadingView.setVisibility(View.GONE);
                // The history screen shows the message and reloads on ACTION_EXCHANGE_POINT.
                Intent result = new Intent("ACTION_EXCHANGE_POINT")
                        .putExtra("message", String.format("%s를 충전금으로 전환했습니다.", AmountFormat.pointText((Integer) exchanged)));
                // The result is set before finish() so the caller receives it.
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onError(String message) {
                loadingView.setVisibility(View.GONE);
                // The response can arrive after the screen has closed, and in that case no popup
                // is shown.
                if (!ActivityUtils.isFinishingOrDestroyed(ExchangePointActivity.this)) {
                    DialogBuilder.showMessage(ExchangePointActivity.this, message);
                }
            }
        }));
    }
}
