/*
 * Binds each Inform entry of a list to a row of the alliance history layout, reading it as an
 * Alliance for its name, registration date and status name. A row is inflated only when the list
 * passes no recycled view. Every field of the row is then rewritten, including a status marker
 * icon chosen from the status sequence number.
 */
package alliance.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.alliance.Alliance;
import com.velmevia.mobile.network.impl.alliance.Inform;
import com.velmevia.mobile.profile.alliance.MyAllianceActivity;

import java.util.List;

public final class InformAdapter extends ArrayAdapter<Inform> {

    public final LayoutInflater inflater;

    public InformAdapter(MyAllianceActivity context, List<Inform> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they come, and each field below is overwritten, so no value
        // from an earlier position carries over.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_my_allience_history_item, null);
        }

        Alliance item = getItem(position);

        ImageView marker = convertView.findViewById(R.id.marker);

        // Every branch sets an icon, so a recycled row never keeps the marker of its previous
        // item. Only 3 and 4 get their own icons, and any other value, for example 1, shows the
        // my_allience_ing drawable.
        switch (item.getLifeStatusSeq()) {
            case 3: // 승인
                marker.setImageResource(R.drawable.my_allience_ok);
                break;
            case 4: // 거부
                marker.setImageResource(R.drawable.my_allience_x);
                break;
            default:
                marker.setImageResource(R.drawable.my_allience_ing);
                break;
        }

        ((TextView) convertView.findViewById(R.id.parkinglot_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.created_at)).setText(item.getRegDate());
        ((TextView) convertView.findViewById(R.id.status)).setText(item.getLifeStatusName());
        return convertView;
    }
}
