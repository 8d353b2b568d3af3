/*
 * Builds a labeled text-entry row in code: a title line with an optional info icon; an input line
 * where a hint overlays an EditTextView, followed by inline guide text, a trailing icon and an
 * action label; then a divider and a message line. fieldType, set by setType, picks typography and
 * divider visibility, while textFieldType, set by setTextFieldType, picks input type, filters and
 * multi-line mode. Programmatic text goes through setTextAndCursor, which detaches the shared
 * InputTextWatcher and refreshes hint and typeface. Tapping the guide text appends it to the input
 * and reports the result to the event listener.
 */
package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevia.mobile.R;

import app.common.ViewUtils;
import app.common.ViewUtils.FontWeight;
import app.common.KeyboardUtils;
import androidx.core.content.ContextCompat;
import app.ui.punch.ClearTextListener;
import app.ui.punch.EditorActionListener;
import logging.AppLog;
import resources.ResourceGroups;
import app.ui.support.DebouncedClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TextField extends LinearLayout {
    /**
     * Only used as the third argument when the input view is created in the constructor.
     */
    public static final int DEFAULT_FLAG = 0;

    public final LinearLayout titleContainer;
    public final TextView titleView;
    public final ImageView titleInfoIcon;
    public final TextView guideView;
    /**
     * Kept as a field because setTextAndCursor must remove and re-add this exact instance around
     * programmatic text changes.
     */
    public final InputTextWatcher textWatcher;
    public final ImageView iconView;
    public final TextView actionView;
    public final TextView errorView;
    public final View dividerView;
    public final EditTextView inputView;
    public final TextView hintView;
    public String hintText;
    /**
     * Starts at 3, which setTextFieldType maps to plain inputType 1; insertText checks it for 5
     * and the constructor checks it for 6.
     */
    public int textFieldType = 3;
    /**
     * Starts at 2, but the matching styling is applied only when setType runs; values 1 and 2 are
     * styled there, and 1 also makes input and guide text MEDIUM weight.
     */
    public int fieldType = 2;
    public TextFieldEventListener eventListener;
    /**
     * Read only by insertText, where together with textFieldType 5 it sends the cursor to the end
     * of the new text.
     */
    public boolean typeFlag;
    public TextFieldTitleClickListener titleClickListener;
    /**
     * Written by both setInputDisabled and setLocked; handleLockedOrHideKeyboard reads it to
     * choose between showing the keyboard and notifying the listener.
     */
    public boolean locked;

    /**
     * Callback for taps on the title row, delivered through the debounced click listener installed
     * by setOnTitleClickListener.
     */
    public interface TextFieldTitleClickListener {
        void onTitleClick();
    }

    /**
     * Child views are added in top-to-bottom order: title row, input row, divider, message line.
     * XML attributes are applied only after all of them exist, because every setter called there
     * touches these views.
     */
    public TextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new ClearTextListener(this, 0));
        setOrientation(VERTICAL);

        titleContainer = new LinearLayout(context);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        titleContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.text090));
        titleContainer.addView(titleView);

        titleInfoIcon = new ImageView(context);
        titleInfoIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleInfoIcon.setImageTintList(ContextCompat.getColorStateList(context, R.color.text090));
        titleContainer.addView(titleInfoIcon);

        addView(titleContainer);

        // Input row: the weighted sub-container takes whatever width the trailing icon and action
        // label leave.
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout subContainerLayout = new LinearLayout(context);
        subContainerLayout.setOrientation(HORIZONTAL);
        LayoutParams subContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subContainerParams.weight = 1.0f;
        subContainerParams.gravity = Gravity.CENTER_VERTICAL;
        subContainerLayout.setLayoutParams(subContainerParams);
        subContainerLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The hint and the input share this frame so the hint sits where the text would be; the
        // input is added second and therefore draws above the hint.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        hintView = new TextView(context);
        hintView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Stays hidden until updateInputTypeface runs, which shows it only while the trimmed input
        // is empty.
        hintView.setVisibility(GONE);
        hintView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.text_field_input_container_height));
        hintView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        frameLayout.addView(hintView);

        inputView = new EditTextView(context, null, DEFAULT_FLAG);
        inputView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inputView.setEventListener(this::hideKeyboardAndClearFocus);
        inputView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.text_field_input_container_height));
        // With the platform background removed and padding zeroed, the divider view below is the
        // only line under the text.
        inputView.setBackground(null);
        inputView.setPadding(0, 0, 0, 0);
        inputView.setHintTextColor(ContextCompat.getColor(context, R.color.text050));
        inputView.setTextColor(ContextCompat.getColor(context, R.color.text090));
        // Q is API 29, the first level with a public setter for the cursor drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            inputView.setTextCursorDrawable(ContextCompat.getDrawable(context, R.drawable.cursor));
        } else {
            // Older platforms only allow the cursor drawable to be set through the hidden field.
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(inputView, Integer.valueOf(R.drawable.cursor));
            } catch (Exception e) {
                AppLog.logError(e);
            }
        }
        inputView.setOnFocusChangeListener(new InputFocusListener(this));
        textWatcher = new InputTextWatcher(this);
        inputView.addTextChangedListener(textWatcher);
        frameLayout.addView(inputView);

        subContainerLayout.addView(frameLayout);

        guideView = new TextView(context);
        // Weight 1 lets the guide text fill the rest of the sub-container after the input, whose
        // width setGuideText fixes to the typed text while a suggestion is shown.
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams2.weight = 1.0f;
        guideView.setLayoutParams(layoutParams2);

        guideView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.text_field_input_container_height));
        guideView.setVisibility(GONE);
        guideView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        guideView.setOnClickListener(v -> acceptGuideText());
        subContainerLayout.addView(guideView);
        linearLayout.addView(subContainerLayout);

        iconView = new ImageView(context);
        iconView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int iconPadding = getResources().getDimensionPixelSize(R.dimen.text_field_icn_padding);
        iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        // showIcon installs the delete icon and its listener but also makes the icon visible, so
        // the next line hides it again; the icon starts hidden with its click behavior already
        // set.
        showIcon(R.drawable.icn_delete_24, new ClearTextListener(this, 1));
        iconView.setVisibility(GONE);
        linearLayout.addView(iconView);

        actionView = new TextView(context);
        actionView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.caption1_text));
        actionView.setLineSpacing(getResources().getDimension(R.dimen.caption1_line_spacing), 1.0f);
        actionView.setIncludeFontPadding(false);
        actionView.setTypeface(ViewUtils.getTypeface(context, FontWeight.REGULAR, false));
        actionView.setTextColor(ContextCompat.getColor(context, R.color.main050));
        actionView.setVisibility(GONE);
        linearLayout.addView(actionView);

        addView(linearLayout);

        dividerView = new View(context);
        // -1 is MATCH_PARENT, so the divider spans the full width at the dimen's height.
        LayoutParams dividerParams = new LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.text_field_line_height));
        dividerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.text_field_line_top_margin);
        dividerView.setLayoutParams(dividerParams);
        dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.border));
        addView(dividerView);

        errorView = new TextView(context);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.caption2_text));
        errorView.setLineSpacing(getResources().getDimension(R.dimen.caption2_line_spacing), 1.0f);
        errorView.setIncludeFontPadding(false);
        errorView.setMinHeight(getResources().getDimensionPixelSize(R.dimen.text_field_error_message_min_height));
        errorView.setGravity(Gravity.CENTER_VERTICAL);
        errorView.setTypeface(ViewUtils.getTypeface(context, FontWeight.REGULAR, true));
        errorView.setTextColor(ContextCompat.getColor(context, R.color.caution));
        errorView.setVisibility(GONE);
        addView(errorView);

        if (attrs != null) {
            // Attribute indices: 6 is fieldType (default 2), 3 title, 4 info icon, 5 its tint, 0
            // hint, 1 textFieldType (default 3). A missing title hides the title row, and a
            // missing icon or tint passes null to the image view.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, ResourceGroups.headerIds);
            this.setType(obtainStyledAttributes.getInteger(6, 2));
            this.setTitle(obtainStyledAttributes.getString(3));
            this.setTitleInfoIcon(obtainStyledAttributes.getDrawable(4));
            this.setTitleInfoIconTint(obtainStyledAttributes.getColorStateList(5));
            this.setHint(obtainStyledAttributes.getString(0));
            this.setTextFieldType(obtainStyledAttributes.getInteger(1, 3));
            // TypedArray instances are pooled and must be recycled once read.
            obtainStyledAttributes.recycle();
        }

        // Applied last, except for type 6, which keeps the 11-character filter set earlier in
        // construction. Otherwise the result is a 40-character limit, no whitespace or newline
        // filters.
        if (this.textFieldType != 6) {
            applyFilters(40, false, false);
        }
    }

    /**
     * Hides the keyboard through a posted call, then clears focus only if the input holds it. The
     * input view's listener and the type 4 Done action both call it.
     */
    public final void hideKeyboardAndClearFocus() {
        KeyboardUtils.postHideKeyboard(this.inputView);
        if (hasInputFocus() && this.inputView != null) {
            this.inputView.clearFocus();
        }
    }

    public final boolean hasInputFocus() {
        if (this.inputView != null) {
            return this.inputView.hasFocus();
        }
        return false;
    }

    /**
     * VISIBLE is 0, so this is true only when the trimmed input is non-empty and the message view
     * is GONE or INVISIBLE; with empty input it is always false.
     */
    public final boolean isErrorShown() {
        boolean z = !TextUtils.isEmpty(getInputString()) && this.errorView != null && this.errorView.getVisibility() != 0;
        return z;
    }

    /**
     * Both parts are trimmed before joining, so input "ab " with guide " cd" becomes "abcd", set
     * with the cursor at the end and without notifying the watcher. Clearing the guide afterwards
     * hides it and gives the input WRAP_CONTENT width again before the listener receives the
     * input's Editable.
     */
    public final void acceptGuideText() {
        setText(getInputString() + getGuideTextString());
        setGuideText("");
        TextFieldEventListener textFieldEventListener = eventListener;
        if (textFieldEventListener != null) {
            if (inputView != null) {
                Editable text = inputView.getText();
                textFieldEventListener.onTextCommitted(text);
            }
        }
    }

    /**
     * With empty input the font stays REGULAR and the input gets a minimum width equal to the
     * hint's measured text width, so the field does not collapse under the hint; that minimum is
     * not reset once text is entered. Non-empty input in fieldType 1 uses MEDIUM. The hint is
     * visible exactly when the trimmed input is empty.
     */
    public final void updateInputTypeface() {
        String inputString = getInputString();
        if (inputView != null) {
            ViewUtils.FontWeight fontWeight = FontWeight.REGULAR;
            if (TextUtils.isEmpty(inputString)) {
                if (hintView != null) {
                    inputView.setMinimumWidth((int) hintView.getPaint().measureText(hintView.getText().toString()));
                }
            } else if (fieldType == 1) {
                fontWeight = ViewUtils.FontWeight.MEDIUM;
            }
            inputView.setTypeface(ViewUtils.getTypefaceForText(getContext(), inputString, fontWeight));
        }
        ViewUtils.setVisible(hintView, TextUtils.isEmpty(inputString));
    }

    /**
     * Replaces the whole input with str rather than splicing it in. Normally the cursor keeps the
     * current selection start, clamped to the new length: a cursor at 7 with "abc" lands at 3, and
     * a start of -1 makes setTextAndCursor skip positioning. For textFieldType 5 with typeFlag
     * set, the cursor goes to the end.
     */
    public final void insertText(String str) {
        if (this.textFieldType != 5 || !this.typeFlag) {
            int selectionStart = inputView.getSelectionStart();
            setTextAndCursor(selectionStart > str.length() ? str.length() : selectionStart, str);
            return;
        }
        setTextAndCursor(str.length(), str);
    }

    /**
     * Installed as the input's click listener by setInputDisabled(true), which also sets locked,
     * so from that path the keyboard is shown only if setLocked(false) has cleared the flag since.
     * While locked, the event listener, if one is set, gets onLockedInputClick(true).
     */
    public final void handleLockedOrHideKeyboard() {
        if (!this.locked) {
            KeyboardUtils.showKeyboardDelayed(this.inputView);
        } else if (this.eventListener != null) {
            this.eventListener.onLockedInputClick(true);
        }
    }

    public CharSequence getGuideText() {
        if (this.guideView != null) {
            return this.guideView.getText();
        }
        return "";
    }

    /**
     * Trimmed, so whitespace around the suggestion is dropped before acceptGuideText joins it.
     */
    public String getGuideTextString() {
        return getGuideText().toString().trim();
    }

    /**
     * Trimmed, so input made only of spaces reads as empty here and in every check built on this
     * method, such as hint visibility and isErrorShown.
     */
    public String getInputString() {
        CharSequence charSequence = null;
        if (this.inputView != null) {
            charSequence = this.inputView.getText();
        }
        if (charSequence == null) {
            return "";
        }
        String trim = charSequence.toString().trim();
        return trim;
    }

    /**
     * i is a color resource id. Non-empty text shows the message in that color; null or empty text
     * only hides the view, leaving the previous text and color in place. setError and setNotice
     * differ only in the color they pass.
     */
    public final void showMessage(int i, String str) {
        if (this.errorView != null) {
            if (!TextUtils.isEmpty(str)) {
                errorView.setText(str);
                this.errorView.setTextColor(ContextCompat.getColor(this.getContext(), i));
                this.errorView.setVisibility(VISIBLE);
                this.errorView.setTypeface(ViewUtils.getTypefaceForText(this.getContext(), str, FontWeight.REGULAR));
                return;
            }
            this.errorView.setVisibility(GONE);
        }
    }

    /**
     * Replaces both the image and the click listener and makes the icon visible; nothing in this
     * method hides it again.
     */
    public final void showIcon(int i, View.OnClickListener onClickListener) {
        if (this.iconView != null) {
            this.iconView.setImageResource(i);
            this.iconView.setOnClickListener(onClickListener);
            this.iconView.setVisibility(VISIBLE);
        }
    }


    /**
     * Replaces the whole filter array on each call, in the order whitespace, newline, length. A
     * maxLength of 0 or below falls back to 40, so applyFilters(0, true, false) gives the space
     * filter plus a 40-character limit.
     */
    public final void applyFilters(int maxLength, boolean stripSpaces, boolean replaceNewlines) {
        ArrayList arrayList = new ArrayList();
        if (stripSpaces) {
            arrayList.add(new WhitespaceInputFilter());
        }
        if (replaceNewlines) {
            arrayList.add(new NewlineInputFilter());
        }
        if (maxLength <= 0) {
            maxLength = 40;
        }
        arrayList.add(new InputFilter.LengthFilter(maxLength));
        if (this.inputView != null) {
            this.inputView.setFilters((InputFilter[]) arrayList.toArray(new InputFilter[0]));
        }
    }

    /**
     * Removes the watcher before setText and re-adds it at the end, so programmatic changes never
     * reach InputTextWatcher; the two calls must stay paired. The cursor goes to i clamped to the
     * text actually held, so i 10 with four characters gives 4, and it is left alone for empty
     * text or negative i. inputView is used here without a null check.
     */
    public final void setTextAndCursor(int i, String str) {
        this.inputView.removeTextChangedListener(this.textWatcher);
        this.inputView.setText(str);
        if (!TextUtils.isEmpty(str) && i >= 0) {
            inputView.setSelection(Math.min(inputView.getText().length(), i));
        }
        updateInputTypeface();
        inputView.addTextChangedListener(textWatcher);
    }

    /**
     * The label is visible only for non-empty text.
     */
    public void setActionText(String str) {
        if (this.actionView != null) {
            this.actionView.setText(str);
            this.actionView.setTypeface(ViewUtils.getTypefaceForText(this.getContext(), str, FontWeight.REGULAR));
        }
        ViewUtils.setVisible(this.actionView, !TextUtils.isEmpty(str));
    }

    /**
     * i is a color resource id, resolved against this view's context.
     */
    public void setActionTextColor(int i) {
        if (this.actionView != null) {
            this.actionView.setTextColor(ContextCompat.getColor(getContext(), i));
        }
    }

    /**
     * action is an EditorInfo IME action value, such as 6 for Done as type 4 uses; the same value
     * is passed to EditorActionListener along with the runnable.
     */
    public final void setImeAction(int action, Runnable runnable) {
        this.inputView.setImeOptions(action);
        this.inputView.setOnEditorActionListener(new EditorActionListener(action, runnable));
    }

    public void setError(String str) {
        showMessage(R.color.caution, str);
    }

    public void setEventListener(TextFieldEventListener textFieldEventListener) {
        this.eventListener = textFieldEventListener;
    }

    /**
     * While a suggestion is shown, the input's width is fixed to the measured width of its trimmed
     * text, so the guide text starts right after the typed characters. Empty text hides the guide
     * view and restores WRAP_CONTENT. The cast holds because the input lives in a FrameLayout.
     */
    public void setGuideText(String str) {
        if (this.guideView != null) {
            this.guideView.setText(str);
            ViewUtils.FontWeight fontWeight = ViewUtils.FontWeight.REGULAR;
            if (this.fieldType == 1) {
                fontWeight = ViewUtils.FontWeight.MEDIUM;
            }
            this.guideView.setTypeface(ViewUtils.getTypefaceForText(this.getContext(), str, fontWeight));
        }
        boolean isEmpty = TextUtils.isEmpty(str);
        ViewUtils.setVisible(this.guideView, !isEmpty);
        if (this.inputView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.inputView.getLayoutParams();
            if (!isEmpty) {
                layoutParams.width = (int) this.inputView.getPaint().measureText(this.getInputString());
            } else {
                layoutParams.width = LayoutParams.WRAP_CONTENT;
            }
            this.inputView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Resource variant of setHint(String); it always sets the text, then restyles the hint and
     * refreshes the input's minimum width and hint visibility.
     */
    public void setHint(int i) {
        if (this.hintView != null) {
            this.hintView.setText(i);
        }
        if (this.hintView != null) {
            this.hintView.setTypeface(ViewUtils.getTypefaceForText(this.getContext(), hintView.getText(), FontWeight.REGULAR));
        }
        updateInputTypeface();
    }

    public void setIconTint(int i) {
        if (this.iconView != null) {
            this.iconView.setImageTintList(ContextCompat.getColorStateList(this.getContext(), i));
        }
    }

    /**
     * Makes the input unfocusable and, when disabled, routes taps to handleLockedOrHideKeyboard;
     * enabling removes that click listener. Unlike setLocked, it does not change the view's
     * enabled state.
     */
    public void setInputDisabled(boolean z) {
        this.locked = z;
        if (this.inputView != null) {
            this.inputView.setFocusable(!z);
            this.inputView.setOnClickListener(z ? v -> handleLockedOrHideKeyboard() : null);
        }
    }

    /**
     * Sets the same flag as setInputDisabled but passes the inverse to ViewUtils.setViewEnabled,
     * leaving focusability and click handling untouched.
     */
    public void setLocked(boolean z) {
        this.locked = z;
        ViewUtils.setViewEnabled(this.inputView, !z);
    }

    public void setNotice(String str) {
        showMessage(R.color.main050, str);
    }

    /**
     * Each call replaces the title row's click listener with a debounced one that forwards to the
     * stored listener.
     */
    public void setOnTitleClickListener(TextFieldTitleClickListener textFieldTitleClickListener) {
        this.titleClickListener = textFieldTitleClickListener;
        if (this.titleContainer != null) {
            this.titleContainer.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    titleClickListener.onTitleClick();
                }
            });
        }
    }

    /**
     * Places the cursor at the end; an empty or null string passes 0, and setTextAndCursor skips
     * positioning for empty text anyway.
     */
    public void setText(String str) {
        setTextAndCursor(TextUtils.isEmpty(str) ? 0 : str.length(), str);
    }

    /**
     * Filters and view flags set in a case remain after the type changes again; only another
     * applyFilters call replaces the filters, and the constructor applies its 40-character default
     * once.
     */
    public void setTextFieldType(int i) {
        this.textFieldType = i;
        if (this.inputView != null) {
            this.inputView.setType(i);
            // Types without their own case (including 3) use inputType 1. Type 4 uses 1 with the
            // multi-line flag and becomes multi-line with up to 20 lines and IME action 6.
            int inputType = 1;
            switch (i) {
                case 1:
                    // 33 is TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_EMAIL_ADDRESS.
                    inputType = 33;
                    break;
                case 2:
                    // 129 is TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD, so the
                    // text is masked.
                    inputType = 129;
                    break;
                case 4:
                    inputType = 1 | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                    this.inputView.setHorizontallyScrolling(false);
                    this.inputView.setMaxLines(20);
                    this.setImeAction(6, this::hideKeyboardAndClearFocus);
                    break;
                case 5:
                    // 2 is TYPE_CLASS_NUMBER.
                    inputType = 2;
                    break;
                case 6:
                    // Type 6 is numeric with at most 11 characters and single typed spaces
                    // removed, and its selection menu, long press and text selection are all
                    // turned off.
                    applyFilters(11, true, false);
                    this.inputView.setCustomSelectionActionModeCallback(new SelectionActionCallback());
                    this.inputView.setLongClickable(false);
                    this.inputView.setTextIsSelectable(false);
                    inputType = 2;
                    break;
                case 7:
                    // 144 is the value of TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
                    inputType = 144;
                    break;
            }
            this.inputView.setInputType(inputType);
        }
    }

    /**
     * Resolves the string resource and goes through setTitle(String), so the title row is shown or
     * hidden the same way.
     */
    public void setTitle(int i) {
        this.setTitle(this.getContext().getString(i));
    }

    public void setTitleInfoIcon(int i) {
        if (titleInfoIcon != null) {
            titleInfoIcon.setImageResource(i);
        }
    }

    public void setTitleInfoIconTint(ColorStateList tint) {
        if (titleInfoIcon != null) {
            titleInfoIcon.setImageTintList(tint);
        }
    }

    /**
     * Stores any value, but only 1 and 2 restyle; other values return before touching a view. Type
     * 1 shows the divider, with a REGULAR title at body3 size and input at body2; type 2 hides the
     * divider and uses body1 for both with a BOLD title. textSize holds the title's line-spacing
     * dimen.
     */
    public void setType(int i) {
        this.fieldType = i;
        ViewUtils.FontWeight fontWeight;
        int titleBottomMargin;
        int titleTextSize;
        int inputTextSize;
        int inputLineSpacingRes;
        int textSize;
        switch (i) {
            case 1:
                fontWeight = ViewUtils.FontWeight.REGULAR;
                dividerView.setVisibility(VISIBLE);
                titleTextSize = R.dimen.body3_text;
                textSize = R.dimen.body3_line_spacing;
                titleBottomMargin = R.dimen.text_field_title_bottom_margin_no_line;
                inputTextSize = R.dimen.body2_text;
                inputLineSpacingRes = R.dimen.body2_line_spacing;
                break;
            case 2:
                fontWeight = ViewUtils.FontWeight.BOLD;
                this.dividerView.setVisibility(GONE);
                textSize = R.dimen.body1_line_spacing;
                titleTextSize = R.dimen.body1_text;
                titleBottomMargin = R.dimen.text_field_title_bottom_margin_line;
                inputLineSpacingRes = R.dimen.body1_line_spacing;
                inputTextSize = R.dimen.body1_text;
                break;
            default:
                return;
        }
        // A new LayoutParams object each time, so any other margins set earlier on the title row
        // are dropped.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(titleBottomMargin);
        titleContainer.setLayoutParams(layoutParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(titleTextSize));
        titleView.setLineSpacing(getResources().getDimension(textSize), 1.0f);
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(ViewUtils.getTypeface(getContext(), fontWeight, true));
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(inputTextSize));
        inputView.setLineSpacing(getResources().getDimension(inputLineSpacingRes), 1.0f);
        inputView.setIncludeFontPadding(false);
        // Re-runs the typeface choice, since fieldType decides between REGULAR and MEDIUM for
        // non-empty input.
        updateInputTypeface();
        // Pixels, the same unit used for the other views.
        guideView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(inputTextSize));
        guideView.setLineSpacing(getResources().getDimension(inputLineSpacingRes), 1.0f);
        guideView.setIncludeFontPadding(false);
        guideView.setTextColor(ContextCompat.getColor(getContext(), R.color.text050));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(inputTextSize));
        hintView.setLineSpacing(getResources().getDimension(inputLineSpacingRes), 1.0f);
        hintView.setIncludeFontPadding(false);
        hintView.setTextColor(ContextCompat.getColor(getContext(), R.color.text050));
        // The message line's top margin is the same for both types.
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = getResources().getDimensionPixelSize(R.dimen.text_field_error_message_top_margin_line);
        errorView.setLayoutParams(layoutParams2);
    }

    /**
     * Empty text hides the title row but keeps the previous title text in the view.
     */
    public void setTitle(String str) {
        if (this.titleView != null && !TextUtils.isEmpty(str)) {
            titleView.setText(str);
        }
        ViewUtils.setVisible(this.titleContainer, !TextUtils.isEmpty(str));
    }

    /**
     * A null drawable clears the icon.
     */
    public void setTitleInfoIcon(Drawable drawable) {
        if (titleInfoIcon != null) {
            titleInfoIcon.setImageDrawable(drawable);
        }
    }

    /**
     * A null hint keeps the current hint text but still restyles it and refreshes the input.
     */
    public void setHint(String str) {
        if (!(this.hintView == null || str == null)) {
            this.hintView.setText(str);
        }
        if (this.hintView != null) {
            this.hintView.setTypeface(ViewUtils.getTypefaceForText(this.getContext(), this.hintView.getText(), FontWeight.REGULAR));
        }
        updateInputTypeface();
    }

    /**
     * Set through setEventListener; both callbacks are skipped while no listener is set.
     */
    public interface TextFieldEventListener {
        // Called with the input text after the guide text has been accepted.
        void onTextCommitted(Editable text);

        // Called when the locked input is tapped.
        void onLockedInputClick(boolean locked);
    }
}
