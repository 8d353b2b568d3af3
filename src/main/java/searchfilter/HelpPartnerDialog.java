/*
 * Shows a dialog that inflates its layout and offers one close button; because the dialog is not
 * cancelable, the user closes it with that button.
 */
package searchfilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseDialogFragment;

import com.velmevia.mobile.R;

public class HelpPartnerDialog extends BaseDialogFragment {
    public static final int INIT_MARKER = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning cancelable off stops back presses and outside touches from dismissing the
        // dialog.
        setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_help_partner, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.action_help_partner_close).setOnClickListener(v -> dismiss());
    }
}
