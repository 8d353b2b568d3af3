/*
 * Vertical panel shown in the map info dialog, together with the adapter for its menu list. The
 * adapter shows one row per string in the navermap_info_menu array. A click on a row starts the
 * activity at the same index in menuActivities, so titles and activities are matched only by
 * position.
 */
package app.map.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.maps.map.app.LegalNoticeActivity;
import com.naver.maps.map.app.LegendActivity;
import com.naver.maps.map.app.OpenSourceLicenseActivity;
import com.velmevia.mobile.R;

import java.util.Arrays;
import java.util.List;

public final class MapInfoView extends LinearLayout {

    public MapInfoView(Context context) {
        super(context);
    }

    public static final class MapInfoMenuAdapter extends RecyclerView.Adapter {
        /**
         * The row titled menuTitles[i] opens entry i, so this order and the string array's order
         * must agree. If the array has more than three titles, clicking a row past the third makes
         * get throw.
         */
        public static final List<Class<? extends Activity>> menuActivities =
                Arrays.asList(LegendActivity.class,
                        LegalNoticeActivity.class,
                        OpenSourceLicenseActivity.class);

        public final Context context;
        public final LayoutInflater inflater;
        public final String[] menuTitles;

        public MapInfoMenuAdapter(Context context) {
            this.context = context;
            menuTitles = context.getResources().getStringArray(R.array.navermap_info_menu);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return menuTitles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            MenuViewHolder holder = (MenuViewHolder)viewHolder;
            // The bound index is stored on the holder so its click handler knows which activity to
            // open. Rebinding a recycled holder overwrites it.
            holder.position = i;
            holder.titleView.setText(menuTitles[i]);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
            View view = inflater.inflate(R.layout.navermap_info_menu_item, recyclerView, false);
            return new MenuViewHolder(view);
        }

        public final class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final TextView titleView;

            public int position;

            public MenuViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.navermap_menu_title);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Each activity is started from the context given to the adapter, which
                // LogoClickListener passes in as the dialog view's context.
                context.startActivity(new Intent(context, menuActivities.get(position)));
            }
        }
    }
}
