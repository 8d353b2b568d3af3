package com.velmevia.mobile.main.details.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CharacterWrapTextView extends AppCompatTextView {

	public CharacterWrapTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Swaps ordinary spaces for no-break spaces so lines wrap between characters instead of at
	 * word gaps; a null text clears the view as in a plain text view.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		text = text == null ? null : text.toString().replace(" ", "\u00A0");
		super.setText(text, type);
	}
}
