/*
 * Shows a text input popup configured by InputDialogParams from the "dialog_params" argument, with
 * an optional check option and a confirm button. onViewCreated sets up the TextField, the check
 * row and the confirm button. updateConfirmState keeps the button's activated flag in step with
 * them, and is rerun after committed text, after each check toggle and once at the end of setup. A
 * confirm click acts only when activated; it validates the input against params.pattern if one is
 * given, then passes the option state and input text to params.listener with true.
 */
package dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseDialogFragment;
import app.common.ViewUtils;
import app.dialog.DialogParams;
import app.dialog.InputDialogParams;
import app.ui.support.DebouncedClickListener;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.TextField;

import java.util.regex.Pattern;

/**
 * 입력 팝업 다이얼로그
 */
public class InputDialogFragment extends BaseDialogFragment {
    //  params: 팝업 파라미터
    public InputDialogParams params;

    //  inputField: 입력 필드
    public TextField inputField;
    /**
     * Check row whose selected flag is the option state; it gates confirmation when
     * needOptionConfirm is set.
     */
    public View checkView;
    /**
     * Confirm button; its activated flag is the only enable state the click handler checks.
     */
    public TextView confirmView;

    /**
     * 팝업 생성시 파라미터를 InputDialogParams 형태로 전달
     * @param savedInstanceState 저장된 상태 Bundle
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            params = bundle.getParcelable("dialog_params");
        }

        // If the arguments are missing, params stays null, dismiss() is requested and the rest is
        // skipped. Everything below reads params.
        if (params == null) {
            dismiss();
            return;
        }

        setCancelable(params.cancelable);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_popup_input, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (params == null) {
            return;
        }

        inputField = view.findViewById(R.id.text_field_popup_input);
        inputField.setTitle(params.title);
        inputField.setText(params.input);
        inputField.setHint(params.hint);
        inputField.setTextFieldType(params.inputType);
        inputField.applyFilters(params.maxLength, params.isInputEnabled, false);
        inputField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(@Nullable Editable text) {
                // Each commit recomputes the confirm state, so clearing the text can deactivate
                // the button again.
                updateConfirmState();
            }

            @Override
            public void onLockedInputClick(boolean isLocked) {

            }
        });

        Space spacer = view.findViewById(R.id.spacer_popup_input_bottom);
        LinearLayout.LayoutParams spacerParams = (LinearLayout.LayoutParams) spacer.getLayoutParams();
        // Same spacer rule as the confirm popup, but with the input dialog's default height when
        // there is no option text.
        int resId = TextUtils.isEmpty(params.option) ? R.dimen.popup_confirm_dialog_bottom_space_height_input_default : R.dimen.popup_confirm_dialog_bottom_space_height_checkbox;
        spacerParams.height = getResources().getDimensionPixelSize(resId);
        spacer.setLayoutParams(spacerParams);

        checkView = view.findViewById(R.id.action_popup_input_check);
        // The toggle is written inline rather than with DialogClickListener because it must also
        // refresh the confirm state after flipping the selected flag.
        checkView.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            updateConfirmState();
        });
        ViewUtils.setVisible(checkView, !TextUtils.isEmpty(params.option));

        // The icon's visibility follows showCheckIcon alone, separately from whether the row is
        // shown.
        ViewUtils.setVisible(view.findViewById(R.id.iv_popup_input_check), params.showCheckIcon);
        ((TextView) view.findViewById(R.id.tv_popup_input_check)).setText(params.option);

        confirmView = view.findViewById(R.id.action_popup_input_confirm);
        if (!TextUtils.isEmpty(params.positiveText)) {
            confirmView.setText(params.positiveText);
        }
        confirmView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Clicks while inactive do nothing, so empty input or an unchecked required option
                // never reaches validation.
                if (!v.isActivated()) {
                    return;
                }

                Pattern pattern = params.pattern;
                // Without a pattern any non-empty input is accepted. matches() needs the whole
                // string to match, so with pattern \d{4} the input "12345" fails; a failure shows
                // errorMessage on the field and returns without reporting.
                if (pattern != null) {
                    String input = inputField != null ? inputField.getInputString() : "";
                    if (!pattern.matcher(input).matches()) {
                        String message = params.errorMessage;
                        if (inputField != null) {
                            inputField.setError(message);
                        }
                        return;
                    }
                }

                // No dismiss() follows the result here, so the dialog stays shown after reporting.
                final DialogParams.DialogListener listener = params.listener;
                if (listener != null) {
                    Bundle result = new Bundle();
                    result.putBoolean("dialog_option_selected", checkView.isSelected());
                    result.putString("input_text", inputField.getInputString());
                    listener.onDialogResult(result, true);
                }
            }
        });

        // Sets the initial state: prefilled input with no required option starts the button
        // activated.
        updateConfirmState();
        inputField.handleLockedOrHideKeyboard();
    }

    /**
     * Activated only when the input is non-empty and, if needOptionConfirm is set, the check row
     * is selected. Example: needOptionConfirm true, check unselected, input "abc" gives false;
     * selecting the check then gives true. Reads params and confirmView, so it must run only after
     * onViewCreated has set them.
     */
    public final void updateConfirmState() {

        boolean activated = true;
        if (params.needOptionConfirm) {
            activated = checkView != null && checkView.isSelected();
        }

        if (activated) {
            String inputText = inputField != null ? inputField.getInputString() : "";
            activated = !TextUtils.isEmpty(inputText);
        }

        confirmView.setActivated(activated);
    }
}
