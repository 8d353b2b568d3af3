/*
 * Shows an alert whose title is fixed and whose message is the car number from the fragment
 * arguments. The positive button reports true and the negative button reports false to the
 * listener that the host assigned.
 */
package com.velmevia.mobile.car.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.velmevia.mobile.R;

import app.base.BaseDialogFragment;

/**
 * Asks the user to confirm the car number (argument "carNum") before it is registered; the answer
 * goes to the listener.
 */
public class CarNumberConfirmDialog extends BaseDialogFragment {

    public interface Listener {
        void onConfirm(boolean confirmed);
    }

    /**
     * This is a plain field and not part of the arguments, so a dialog that the framework
     * recreates starts with it null, and its buttons then report nothing.
     */
    public Listener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments or no "carNum" key the message is null, and the alert shows only its
        // title.
        String carNum = getArguments() != null ? getArguments().getString("carNum") : null;
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.car_editor_reg_title)
                .setMessage(carNum)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm(true);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm(false);
                    }
                })
                .create();
    }
}
