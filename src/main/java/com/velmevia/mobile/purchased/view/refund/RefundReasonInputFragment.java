/*
 * Collects the refund reason in the ticket refund flow. The user picks a row from
 * RefundReasonAdapter, or picks REASON_ETC and types a reason. updateCompleteState recomputes the
 * complete button's activated flag, the visibility of the free-text box and the keyboard from the
 * current selection and text. It runs after every edit. Tapping the activated button writes the
 * reason text into TicketRefundActivity's state and advances the flow to the request step.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import app.ui.callback.ActionRunnable;
import app.common.ViewUtils;
import app.common.KeyboardUtils;
import app.lorvofen.RefundReason;
import app.lorvofen.RefundStep;
import app.ui.support.DebouncedClickListener;

public class RefundReasonInputFragment extends Fragment {

    public interface ReasonInputCallback {}

    public static final int requestCode = 0;

    public View completeButton;
    public EditText otherReasonInput;
    public View otherReasonContainer;
    public final RefundReasonAdapter reasonAdapter;
    public ReasonInputCallback callback;

    public RefundReasonInputFragment() {
        // The adapter exists from construction and is never replaced. onCreate attaches its
        // listener, and onViewCreated attaches it to the list.
        this.reasonAdapter = new RefundReasonAdapter();
    }

    /**
     * The button's activated flag stands in for "enabled", and the click handler checks it. With
     * REASON_ETC selected and "   " typed, the trimmed text is empty, so the button stays
     * inactive. With any other reason selected, it becomes active at once.
     */
    public final void updateCompleteState() {
        final RefundReason selectedReason = this.reasonAdapter.getSelectedReason();
        final boolean isOther = selectedReason == RefundReason.REASON_ETC;
        // Before onViewCreated the button is null, so only the visibility and keyboard steps run.
        if (this.completeButton != null) {
            boolean enabled = false;
            if (isOther) {
                if (this.otherReasonInput != null
                        && !TextUtils.isEmpty(this.otherReasonInput.getText().toString().trim())) {
                    enabled = true;
                }
            } else if (this.reasonAdapter.getSelectedReason() != null) {
                enabled = true;
            }
            this.completeButton.setActivated(enabled);
        }

        ViewUtils.setVisible(this.otherReasonContainer, isOther);

        // The keyboard opens whenever the free-text reason is the selection and is hidden
        // otherwise, so each call here can show or hide it.
        if (isOther) {
            KeyboardUtils.showKeyboardDelayed(this.otherReasonInput);
        } else {
            KeyboardUtils.postHideKeyboard(this.otherReasonInput);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.reasonAdapter.listener =
                new ActionRunnable(14, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_input_reason, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((RecyclerView) view.findViewById(R.id.rv_refund_input_reason))
                .setAdapter(this.reasonAdapter);

        this.otherReasonContainer =
                view.findViewById(R.id.lo_refund_input_other_reason_container);
        this.otherReasonInput =
                view.findViewById(R.id.et_refund_input_other_reason);
        this.otherReasonInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(
                            CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit recomputes the state, so clearing the text deactivates the
                        // button again.
                        updateCompleteState();
                    }
                });
        this.completeButton =
                view.findViewById(R.id.action_refund_input_reason_complete);
        this.completeButton.setOnClickListener(
                new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // A tap on an inactive button does nothing, which keeps this handler
                        // consistent with the rule in updateCompleteState.
                        if (!v.isActivated()) {
                            return;
                        }
                        final RefundReason selectedReason =
                                RefundReasonInputFragment.this.reasonAdapter.getSelectedReason();
                        if (selectedReason == null) {
                            return;
                        }
                        KeyboardUtils.postHideKeyboard(
                                RefundReasonInputFragment.this.otherReasonInput);
                        final ReasonInputCallback callback =
                                RefundReasonInputFragment.this.callback;
                        // The reason step lives in TicketRefundActivity.
                        final TicketRefundActivity context = (TicketRefundActivity) getActivity();
                        if (selectedReason == RefundReason.REASON_ETC) {
                            // For REASON_ETC the stored reason is the trimmed typed text, read
                            // through the activity's reason fragment. Every other reason stores
                            // its label string, resolved from resources.
                            context.state.requestReason =
                                    context.getReasonFragment().otherReasonInput != null
                                            ? context.getReasonFragment().otherReasonInput.getText().toString().trim()
                                            : null;
                        } else {
                            context.state.requestReason = context.getString(selectedReason.labelResId);
                        }
                        // Either branch advances the flow to the request step.
                        context.showStep(RefundStep.INPUT_REQUEST);
                    }
                });
    }
}
