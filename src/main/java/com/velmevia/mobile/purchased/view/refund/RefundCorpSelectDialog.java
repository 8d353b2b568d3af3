/*
 * Presents RefundCorpAdapter in a bottom sheet that opens fully expanded and fills at least the
 * screen height. The dialog owns one adapter for its whole life. Callers configure the adapter's
 * listener and selection through the public field, and onViewCreated attaches it to the list. In
 * this class only the close button dismisses the sheet.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velmevia.mobile.R;

import app.base.BaseBottomSheetDialogFragment;
import app.common.ViewUtils;
import app.ui.support.DebouncedClickListener;

public class RefundCorpSelectDialog extends BaseBottomSheetDialogFragment {

    public final RefundCorpAdapter adapter;

    public RefundCorpSelectDialog() {
        // The adapter is created with the dialog, before any view exists. Its listener and
        // selectedCorp can therefore be set before onViewCreated attaches it.
        this.adapter = new RefundCorpAdapter();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialogRef = super.onCreateDialog(savedInstanceState);
        // The cast assumes the base class builds a BottomSheetDialog; any other Dialog type throws
        // ClassCastException here.
        final BottomSheetBehavior<?> behavior = ((BottomSheetDialog) dialogRef).getBehavior();
        // STATE_EXPANDED opens the sheet at full height, and setSkipCollapsed(true) makes a
        // downward drag hide it instead of stopping at the collapsed peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        return dialogRef;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_refund_select_corp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A minimum height of the full screen keeps the sheet tall even when the list has only a
        // few rows.
        view.setMinimumHeight(ViewUtils.getScreenHeight());
        ((RecyclerView) view.findViewById(R.id.rv_refund_select_corp_list))
                .setAdapter(this.adapter);
        view.findViewById(R.id.action_refund_select_corp_close)
                .setOnClickListener(
                        new DebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                RefundCorpSelectDialog.this.dismiss();
                            }
                        });
    }
}
