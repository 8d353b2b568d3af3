/*
 * Shows a confirmation popup built from the DialogParams stored under "dialog_params" in the
 * fragment arguments. onCreate loads the params and applies cancelable, or requests dismissal when
 * none are present. onViewCreated then fills the inflated layout, hiding the title, message, check
 * row and buttons according to the params. The check row toggles its selected flag through
 * DialogClickListener mode 0. Each of the three buttons reports that flag to params.listener under
 * "dialog_option_selected" and then dismisses: the positive button passes true, the negative and
 * hidden buttons pass false.
 */
package dialog;

import android.os.Bundle;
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
import app.ui.support.DebouncedClickListener;

import com.velmevia.mobile.R;

/**
 * 확인, 체크 팝업 다이얼로그
 */
public class ConfirmDialogFragment extends BaseDialogFragment {

    //params: 팝업 파라미터
    public DialogParams params;
    /**
     * 팝업 생성시 파라미터를 DialogParams 형태로 전달
     * @param savedInstanceState 저장된 상태 Bundle
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            params = bundle.getParcelable("dialog_params");
        }

        // With no params, dismiss() is requested and setCancelable is skipped; onViewCreated
        // repeats the null check so it does nothing in that case.
        if (params == null) {
            dismiss();
            return;
        }

        setCancelable(params.cancelable);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_popup_confirm, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (params == null) {
            return;
        }

        TextView tvTitle = view.findViewById(R.id.tv_popup_confirm_title);
        tvTitle.setText(params.title);
        // An empty or null title hides the title view.
        ViewUtils.setVisible(tvTitle, !TextUtils.isEmpty(params.title));

        TextView tvMessage = view.findViewById(R.id.tv_popup_confirm_message);
        // A message string takes priority over messageRes, and messageRes is used only when it is
        // above Integer.MIN_VALUE, which is treated here as unset. With neither, the text stays as
        // inflated.
        if (!TextUtils.isEmpty(params.message)) {
            tvMessage.setText(params.message);
        } else if (params.messageRes > Integer.MIN_VALUE) {
            tvMessage.setText(params.messageRes);
        }
        tvMessage.setTextAlignment(params.messageAlignment);
        // Visibility is decided from the text the view holds after the step above, so a resource
        // message counts as well as a string one.
        ViewUtils.setVisible(tvMessage, !TextUtils.isEmpty(tvMessage.getText()));

        Space spacer = view.findViewById(R.id.spacer_popup_confirm_bottom);
        LinearLayout.LayoutParams spacerParams = (LinearLayout.LayoutParams) spacer.getLayoutParams();
        String checkText = params.option;
        // The bottom spacer height depends on whether a check option is shown: empty option text
        // picks the default confirm height, otherwise the checkbox height, converted to pixels
        // below.
        int resId = TextUtils.isEmpty(checkText) ? R.dimen.popup_confirm_dialog_bottom_space_height_confirm_default : R.dimen.popup_confirm_dialog_bottom_space_height_checkbox;
        spacerParams.height = getResources().getDimensionPixelSize(resId);
        spacer.setLayoutParams(spacerParams);

        View checkLayout = view.findViewById(R.id.action_popup_confirm_check);
        // Mode 0 flips the row's selected flag on each click; every button handler reads that flag
        // as the option result.
        checkLayout.setOnClickListener(new DialogClickListener(0));
        ViewUtils.setVisible(checkLayout, !TextUtils.isEmpty(checkText));

        // The icon's visibility follows showCheckIcon alone, separately from whether the row
        // itself is shown.
        ViewUtils.setVisible(view.findViewById(R.id.iv_popup_confirm_check), params.showCheckIcon);
        ((TextView) view.findViewById(R.id.tv_popup_confirm_check)).setText(checkText);

        TextView negative = view.findViewById(R.id.action_popup_confirm_negative);
        // Without negativeText the label from the layout is kept.
        if (!TextUtils.isEmpty(params.negativeText)) {
            negative.setText(params.negativeText);
        }
        negative.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                final DialogParams.DialogListener listener = params.listener;
                if (listener != null) {
                    Bundle result = new Bundle();
                    result.putBoolean("dialog_option_selected", checkLayout.isSelected());
                    listener.onDialogResult(result, false);
                }

                // Dismissal happens whether or not a listener is set.
                dismiss();
            }
        });
        ViewUtils.setVisible(negative, params.showNegative);

        TextView positive = view.findViewById(R.id.action_popup_confirm_positive);
        if (!TextUtils.isEmpty(params.positiveText)) {
            positive.setText(params.positiveText);
        }
        positive.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                final DialogParams.DialogListener listener = params.listener;
                if (listener != null) {
                    Bundle result = new Bundle();
                    result.putBoolean("dialog_option_selected", checkLayout.isSelected());
                    // true marks the positive choice; negative and hidden both report false, so a
                    // listener receives the same flag for those two.
                    listener.onDialogResult(result, true);
                }

                dismiss();
            }
        });
        ViewUtils.setVisible(positive, params.showPositive);

        TextView hidden = view.findViewById(R.id.action_popup_confirm_hidden);
        // Unlike the negative and positive labels, the hidden text is set unconditionally, so a
        // null hiddenText replaces the layout's text with empty text.
        hidden.setText(params.hiddenText);
        hidden.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                final DialogParams.DialogListener listener = params.listener;
                if (listener != null) {
                    Bundle result = new Bundle();
                    result.putBoolean("dialog_option_selected", checkLayout.isSelected());
                    listener.onDialogResult(result, false);
                }

                dismiss();
            }
        });
        ViewUtils.setVisible(hidden, params.showHidden);

    }
}
