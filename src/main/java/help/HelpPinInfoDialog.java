package help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmevia.mobile.R;

import app.base.BaseDialogFragment;
import app.common.ViewUtils;
import app.util.AppHelpers;

/**
 * Explains the map's pin kinds (partner, partner monthly, shared, normal): each kind's title and
 * description, with a close button and one that stops the help button from showing again.
 */
public class HelpPinInfoDialog extends BaseDialogFragment {
    /** Told when the user asks not to see the pin help again. */
    public interface Listener {
        void onNeverShowAgain();
    }

    public Listener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtils.dpToPx(20f);
        content.setPadding(padding, padding, padding, padding);
        // The pin kinds in the order of AppHelpers' tables: 1 partner, 2 partner monthly, 3 shared,
        // 4 normal.
        for (int kind = 1; kind <= 4; kind++) {
            TextView title = new TextView(inflater.getContext());
            title.setText(AppHelpers.pinTitleRes(kind));
            content.addView(title);
            TextView text = new TextView(inflater.getContext());
            text.setText(AppHelpers.pinInfoContentRes(kind));
            content.addView(text);
        }
        Button neverShow = new Button(inflater.getContext());
        neverShow.setText(R.string.purchase_ticket_notice_never_show_again);
        neverShow.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNeverShowAgain();
            }
            dismissAllowingStateLoss();
        });
        content.addView(neverShow);
        Button close = new Button(inflater.getContext());
        close.setText(R.string.close);
        close.setOnClickListener(v -> dismissAllowingStateLoss());
        content.addView(close);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(content);
        return scroll;
    }
}
