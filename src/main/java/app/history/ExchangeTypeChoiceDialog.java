/*
 * A bottom sheet that builds two text rows in code, one for charge points and one for gift
 * certificates. A tap dismisses the sheet and then reports the tapped row to the public listener.
 * The gift row is enabled only when the arguments carry enableGifticon as true. If the arguments
 * or the key are missing, the row stays disabled and gets no clicks.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseBottomSheetDialogFragment;
import com.velmevia.mobile.R;

/**
 * Choice of what saving points are exchanged into: charge points, or gift certificates (offered
 * only with argument "enableGifticon", i.e. from 5,000P).
 */
public class ExchangeTypeChoiceDialog extends BaseBottomSheetDialogFragment {

    public interface ChoiceListener {
        void onExchangeTypeSelected(boolean gifticon);
    }

    public ChoiceListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        boolean enableGifticon = args != null && args.getBoolean("enableGifticon");

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        TextView pointRow = new TextView(inflater.getContext());
        pointRow.setText(R.string.exchange_type_point);
        pointRow.setOnClickListener(v -> choose(false));
        root.addView(pointRow);

        TextView gifticonRow = new TextView(inflater.getContext());
        gifticonRow.setText(R.string.exchange_type_gifticon);
        gifticonRow.setEnabled(enableGifticon);
        gifticonRow.setOnClickListener(v -> choose(true));
        root.addView(gifticonRow);
        return root;
    }

    private void choose(boolean gifticon) {
        // A null listener drops the choice silently, so the caller must set it before the sheet is
        // shown.
        dismiss();
        if (listener != null) {
            listener.onExchangeTypeSelected(gifticon);
        }
    }
}
