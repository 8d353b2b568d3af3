/*
 * Binds parking pins to rows in a RecyclerView list, each row showing a type icon, event and
 * auto-pay badges, a title and a price. The price text and its color come from the pin type's
 * ordinal, the chosen parking duration and whether ticket mode is on. The pins list, duration and
 * ticketMode are public fields the caller sets before the list is bound.
 */
package app.pinlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import formatting.AmountFormat;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.m_2;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.maps.model.POIPinViewModel;
import com.velmevia.mobile.main.maps.model.TicketValue;

import java.util.ArrayList;

import app.common.ViewUtils;

import androidx.core.content.ContextCompat;

import parking.ParkingDuration;

public final class PinListAdapter extends RecyclerView.Adapter<PinListAdapter.PinViewHolder> {
    public final ArrayList<POIPinViewModel> pins = new ArrayList<>();
    public Listener listener;
    /**
     * Duration passed to getPriceString, so changing it changes which price every non-ticket row
     * shows once the rows are bound again.
     */
    public ParkingDuration duration = ParkingDuration.ONE_HOUR;
    /**
     * Read only for pins of ordinal 2: when true, those rows show their ticket instead of the
     * duration price.
     */
    public boolean ticketMode;

    public interface Listener {

    }

    @Override
    public int getItemCount() {
        return pins.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PinViewHolder holder, int position) {
        // Guards against a position past the end of pins. The holder is then left with whatever it
        // showed before.
        if (pins.size() <= position) {
            return;
        }

        POIPinViewModel pin = pins.get(position);
        String title = pin.getName();
        // ticket mode without a ticket keeps the "P" placeholder
        String price = "P";
        // Only ordinal 0 and ticket-mode pins with a payable ticket keep the main050 color; every
        // other path switches to text070.
        int textColorRes = R.color.main050;
        switch (pin.getType().ordinal()) {
            case 0:
                price = pin.getPriceString("P", this.duration, false);
                break;
            case 2:
                if (this.ticketMode) {
                    if (pin.hasTicket()) {
                        // Ticket mode shows the first ticket's name and formatted price in place
                        // of the lot name, and greys the price when hasPayableTicket(null) is
                        // false.
                        TicketValue ticket = pin.getTickets().get(0);
                        title = ticket.name;
                        price = AmountFormat.priceText(ticket.price);
                        if (!pin.hasPayableTicket(null)) {
                            textColorRes = R.color.text070;
                        }
                    } else {
                        textColorRes = R.color.text070;
                    }
                } else {
                    price = pin.getPriceString("P", this.duration, false);
                    textColorRes = R.color.text070;
                }
                break;
            // Ordinal 3 shows no price: setText(null) leaves the price view empty.
            case 3:
                price = null;
                textColorRes = R.color.text070;
                break;
            default:
                price = pin.getPriceString("P", this.duration, false);
                textColorRes = R.color.text070;
        }

        // Icon, badges and text are set on every bind because holders are recycled and would
        // otherwise keep another pin's state.
        holder.iconView.setImageResource(pin.getPOIIconRes());
        ViewUtils.setVisible(holder.eventIcon, pin.isEventUpdatingParkingLotInfo());
        ViewUtils.setVisible(holder.autoPayIcon, pin.isAutopay());
        holder.titleView.setText(title);
        holder.priceView.setText(price);
        holder.priceView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), textColorRes));
    }

    @NonNull
    @Override
    public PinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; viewType is
        // ignored, so all rows share one layout.
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_pin_list, parent, false);
        return new PinViewHolder(view);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. The views are
     * looked up once here and reused on every bind.
     */
    public final class PinViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final ImageView eventIcon;
        public final ImageView autoPayIcon;
        public final TextView titleView;
        public final TextView priceView;

        public PinViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.iv_item_dialog_poi_type_icon);
            this.eventIcon = itemView.findViewById(R.id.iv_item_dialog_poi_event_icon);
            this.autoPayIcon = itemView.findViewById(R.id.iv_item_dialog_auto_pay_icon);
            this.titleView = itemView.findViewById(R.id.tv_item_dialog_pin_title);
            this.priceView = itemView.findViewById(R.id.tv_item_dialog_pin_price);

            itemView.setOnClickListener(new m_2(24, this));
        }
    }
}
