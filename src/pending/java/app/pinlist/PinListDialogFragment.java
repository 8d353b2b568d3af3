/*
 * Bottom-sheet dialog listing the parking pins that overlap on the map, with a title that counts
 * them. The adapter lives as long as the fragment, so callers can fill its pins before or after
 * the view exists and then call updateTitle.
 */
package app.pinlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.widget.c_2;
import com.velmevia.mobile.R;

import java.util.Locale;

import app.analytics.EventBuilder;

import app.base.BaseBottomSheetDialogFragment;

public class PinListDialogFragment extends BaseBottomSheetDialogFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Created with the fragment rather than the view, so pins set on it survive a rebuilt view and
     * are attached again in onViewCreated.
     */
    public final PinListAdapter adapter = new PinListAdapter();

    public TextView titleView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pin_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the dialog logs the screen again.
        EventBuilder.sendScreen("PI/PinOverlap");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.titleView = view.findViewById(R.id.tv_dialog_pin_list_title);
        RecyclerView listView = view.findViewById(R.id.rv_dialog_pin_list);
        listView.setAdapter(this.adapter);

        view.findViewById(R.id.btn_dialog_pin_list_close).setOnClickListener(new c_2(20, this));

        // Called after titleView is assigned, so pins set before the view existed get their count
        // shown here.
        updateTitle();
    }

    /**
     * Reads the current pin count and doesn't notify the adapter, so callers must refresh the list
     * on their own after changing pins. Before the view exists it does nothing.
     */
    public void updateTitle() {
        if (titleView == null) {
            return;
        }

        // Uses the default locale's grouping: 1234 pins show as "1,234" where commas are used, in
        // a sentence saying that many parking lots are present.
        final String title = String.format(
            Locale.getDefault(),
            "%,d개의 주차장이 있습니다.",
            adapter.pins.size()
        );

        titleView.setText(title);
    }
}
