/*
 * Binds each Partner entry to a row of the same alliance history layout that InformAdapter uses,
 * reading it as an Alliance for its name, registration date and status name. A row is inflated
 * only when no recycled view is passed in, and only the three text fields are written for each
 * position.
 */
package alliance.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.alliance.Alliance;
import com.velmevia.mobile.network.impl.alliance.Partner;
import com.velmevia.mobile.profile.alliance.MyAllianceActivity;

import java.util.List;

public final class PartnerAdapter extends ArrayAdapter<Partner> {

    public final LayoutInflater inflater;

    public PartnerAdapter(MyAllianceActivity context, List<Partner> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_my_allience_history_item, null);
        }

        // getItem returns a Partner, which is used here only through the Alliance accessors.
        Alliance item = getItem(position);

        ((TextView) convertView.findViewById(R.id.parkinglot_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.created_at)).setText(item.getRegDate());
        ((TextView) convertView.findViewById(R.id.status)).setText(item.getLifeStatusName());
        return convertView;
    }
}
