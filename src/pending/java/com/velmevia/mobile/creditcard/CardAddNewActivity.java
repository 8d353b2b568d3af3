/*
 * Lets the user type in a new credit card and submit it. Two text watchers keep the card number as
 * hyphen-separated groups of four digits and the expiry as two digits, slash, two digits. Each
 * moves focus to the next field once its own field is full. Each watcher notes in
 * beforeTextChanged whether a lone separator is being deleted. In afterTextChanged it also removes
 * the digit beside that separator, strips every non-digit and rebuilds the separators. doCardAdd
 * checks the digit counts and sends number, year, month and nickname to the API.
 */
package com.velmevia.mobile.creditcard;

import analytics.ScreenTracker;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import callback.CardAddCallback;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactoryV5;

import feedback.DialogBuilder;

import androidx.appcompat.app.AppCompatActivity;

public class CardAddNewActivity extends AppCompatActivity {

	public EditText cardNumberInput;
	public EditText expireInput;
	public EditText nicknameInput;

	/**
	 * True while afterTextChanged rewrites the text, so the watcher callbacks fired by its own
	 * delete, clear and append return at once.
	 */
	public boolean formattingCardNumber;
	/**
	 * Set in beforeTextChanged and read in afterTextChanged of the same edit, together with
	 * cardCursorIndex.
	 */
	public boolean cardDeleteAtHyphen;
	// Shared by the card number and expire watchers
	public boolean deleteBackward;
	/**
	 * The same two-step handoff for the expiry field, using expireDeleteAtSlash and
	 * expireCursorIndex.
	 */
	public boolean formattingExpire;
	public boolean expireDeleteAtSlash;
	public int cardCursorIndex;
	public int expireCursorIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_new_card);

		Toolbar toolbar = findViewById(R.id.toolbar_add_new_card);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		expireInput = findViewById(R.id.cc_expire);
		nicknameInput = findViewById(R.id.cc_nickname);

		cardNumberInput = findViewById(R.id.cc_num);

		cardNumberInput.requestFocus();
		cardNumberInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (formattingCardNumber) return;

				int selStart = Selection.getSelectionStart(s);
				int selEnd = Selection.getSelectionEnd(s);

				if (s.length() > 1 // Can delete another character
					&& count == 1 // Deleting only one character
					&& after == 0 // Result of the deletion
					&& s.charAt(start) == '-' // Deleting a hyphen
					&& selStart == selEnd) { // no selection
					cardDeleteAtHyphen = true;
					// start is the hyphen's index. For "1234-5" with the cursor after the hyphen,
					// backspace gives start 4 and selStart 5, so the backward flag below is set.
					cardCursorIndex = start;
					// Set a flag that indicates we're deleting backwards
					deleteBackward = selStart == start + 1;
				} else {
					cardDeleteAtHyphen = false;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formattingCardNumber) return;

				formattingCardNumber = true;

				// Removing only the hyphen would be undone by the reformat below, so the digit
				// next to it goes as well. Backspace on "1234-5678" leaves "12345678" with index
				// 4; deleting index 3 gives "1235678", shown as "1235-678".
				if (cardDeleteAtHyphen) {
					// A hyphen at index 0 has no digit before it, so nothing extra is removed.
					if (cardCursorIndex > 0) {
						if (deleteBackward) {
							if (cardCursorIndex - 1 < s.length()) {
								// DO backward delete
								s.delete(cardCursorIndex - 1, cardCursorIndex);
							}
						} else {
							if (cardCursorIndex < s.length()) {
								// DO forward delete
								s.delete(cardCursorIndex, cardCursorIndex + 1);
							}
						}
					}
				}
				StringBuilder b = new StringBuilder();
				// Only digits are kept, so stray hyphens or other characters vanish before
				// regrouping; with no digits, no branch below matches and the text is left as it
				// is.
				String cardNumber = s.toString().replaceAll("[^0-9]", ""); // seperator '-'
				// Up to 4 digits stay plain, 5 to 8 get one hyphen, 9 to 12 get two, and 13 or
				// more get three, with every digit past 12 in the last group. 16 digits become
				// "1234-5678-9012-3456".
				if (cardNumber.length() > 0 && cardNumber.length() < 5) {
					b.append(cardNumber.subSequence(0, cardNumber.length()));
					s.clear();
					s.append(b.toString());
				} else if (cardNumber.length() > 4 && cardNumber.length() < 9) {
					b.append(cardNumber.subSequence(0, 4)).append("-").append(cardNumber.subSequence(4, cardNumber.length()));
					s.clear();
					s.append(b.toString());
				} else if (cardNumber.length() > 8 && cardNumber.length() < 13) {
					b.append(cardNumber.subSequence(0, 4)).append("-").append(cardNumber.subSequence(4, 8)).append("-").append(cardNumber.subSequence(8, cardNumber.length()));
					s.clear();
					s.append(b.toString());
				} else if (cardNumber.length() > 12) {
					b.append(cardNumber.subSequence(0, 4)).append("-").append(cardNumber.subSequence(4, 8)).append("-").append(cardNumber.subSequence(8, 12)).append("-").append(cardNumber.subSequence(12, cardNumber.length()));
					s.clear();
					s.append(b.toString());
				}
				// Cleared before the focus change so that later typing is formatted again.
				formattingCardNumber = false;

				// 16 digits plus three hyphens is 19 characters, a full card number.
				if (s.length() == 19) {
					expireInput.requestFocus();
				}

			}
		});

		expireInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (formattingExpire) return;

				int selStart = Selection.getSelectionStart(s);
				int selEnd = Selection.getSelectionEnd(s);

				if (s.length() > 1 // Can delete another character
					&& count == 1 // Deleting only one character
					&& after == 0 // Result of the deletion
					&& s.charAt(start) == '/' // Deleting a slash
					&& selStart == selEnd) { // no selection
					expireDeleteAtSlash = true;
					expireCursorIndex = start;
					// Set a flag that indicates we're deleting backwards
					deleteBackward = selStart == start + 1;
				} else {
					expireDeleteAtSlash = false;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formattingExpire) return;

				formattingExpire = true;

				if (expireDeleteAtSlash) {
					if (expireCursorIndex > 0) {
						if (deleteBackward) {
							if (expireCursorIndex - 1 < s.length()) {
								// DO backward delete
								s.delete(expireCursorIndex - 1, expireCursorIndex);
							}
						} else {
							if (expireCursorIndex < s.length()) {
								// DO forward delete
								s.delete(expireCursorIndex, expireCursorIndex + 1);
							}
						}
					}
				}
				StringBuilder b = new StringBuilder();
				String expire = s.toString().replaceAll("[^0-9]", ""); // seperator '/'
				// One or two digits stay plain, while three or four become "12/5" or "12/25". Five
				// or more match no branch, so the text is left as typed.
				if (expire.length() > 0 && expire.length() < 3) {
					b.append(expire.subSequence(0, expire.length()));
					s.clear();
					s.append(b.toString());
				} else if (expire.length() > 2 && expire.length() < 5) {
					b.append(expire.subSequence(0, 2)).append("/").append(expire.subSequence(2, expire.length()));
					s.clear();
					s.append(b.toString());
				}
				formattingExpire = false;

				if (s.length() == 5) { // card expire length
					nicknameInput.requestFocus();
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		ScreenTracker.getInstance().trackScreen("카드등록");
	}

	public void doCardAdd(View view) {

		// The separators are stripped again because the field holds the formatted text.
		String cardNumber = cardNumberInput.getText().toString().replaceAll("[^0-9]", ""); // remove all seperator

		String expire = expireInput.getText().toString().replaceAll("[^0-9]", ""); // remove all seperator

		String nickname = nicknameInput.getText().toString();

		// Error code 0 means no digits, 1 means fewer than 13 digits, and 2 means the expiry is
		// not exactly four digits. The first failing check shows its dialog and stops.
		if (TextUtils.isEmpty(cardNumber)) {
			showInputError(0);
			return;
		} else if (!(cardNumber.length() >= 13)) { // at least 13 digits
			showInputError(1);
			return;
		}

		if (expire.length() != 4) {
			showInputError(2);
			return;
		}

		// The first two digits are taken as the month and the last two as the year, so "1225"
		// sends month "12" and year "25".
		String month = expire.substring(0, 2);
		String year = expire.substring(2, 4);

		// The year is passed before the month; CardAddCallback gets this activity twice plus the
		// error message to use.
		APIFactoryV5.getApiV5().addCreditCard(cardNumber, year, month, nickname, new CardAddCallback(this, this, R.string.add_card_error_message));
	}

	public final void showInputError(int error) {
		// Integer.MIN_VALUE marks an unknown code, for which no dialog is shown.
		int message = Integer.MIN_VALUE;
		switch (error) {
			case 0:
				message = R.string.card_number_error;
				break;
			case 1:
				message = R.string.card_number_verify_error;
				break;
			case 2:
				message = R.string.card_reg_expire_error;
				break;
		}

		if (message != Integer.MIN_VALUE)
			DialogBuilder.showMessage(this, message);
	}
}
