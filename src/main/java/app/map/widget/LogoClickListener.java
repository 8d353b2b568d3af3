package app.map.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.maps.map.widget.LogoView;
import com.velmevia.mobile.R;

import java.util.Calendar;

public final class LogoClickListener implements View.OnClickListener {

    public final LogoView logoView;

    public LogoClickListener(LogoView logoView) {
        this.logoView = logoView;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(logoView.getContext());

        MapInfoView view = new MapInfoView(logoView.getContext());
        // Passing view as the root attaches the inflated layout's views as children of the
        // MapInfoView.
        View.inflate(view.getContext(), R.layout.navermap_info_view, view);
        view.setOrientation(LinearLayout.VERTICAL);

        TextView versionView = view.findViewById(R.id.navermap_version);
        versionView.setText(
                view.getContext().getString(R.string.navermap_version, "3.17.0"));

        TextView copyrightView = view.findViewById(R.id.navermap_copyright);
        copyrightView.setText(
                view.getContext().getString(R.string.navermap_copyright,
                        Calendar.getInstance().get(Calendar.YEAR)));

        RecyclerView menuView = view.findViewById(R.id.navermap_recycler_view);
        menuView.setAdapter(new MapInfoView.MapInfoMenuAdapter(view.getContext()));

        builder.setView(view);

        builder.create().show();
    }
}
