/*
 * Shows a help dialog from a fixed layout, and its close action dismisses it. The close listener
 * is attached in onViewCreated, after onCreateView has inflated the layout.
 */
package refund.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmevia.mobile.R;

import app.ui.support.DebouncedClickListener;

import app.base.BaseDialogFragment;

public class ApprovalNumberHelpDialog extends BaseDialogFragment {

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes attachToRoot as false because the fragment attaches the returned view itself;
        // attaching it here too would add it to the container twice.
        return inflater.inflate(R.layout.dialog_approval_number_help, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View actionView = view.findViewById(R.id.action_approval_number_help_dialog_close);
        // The click is handled in onDebouncedClick of DebouncedClickListener rather than in a
        // plain onClick.
        actionView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
    }
}
