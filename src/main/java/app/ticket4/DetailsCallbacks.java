/*
 * Callbacks that the details sheet gives to its ticket adapter, section adapter and a dialog. A
 * ticket tap builds a ticket detail model from the sheet's current parking lot, sends an analytics
 * start event and opens the product details screen. A section tap forwards to requestEdit. A
 * dialog result with isLoggedIn true removes the lot's bookmark and unselects the bookmark button.
 * Both the ticket and dialog paths read the sheet's parkingLot, and only the ticket path checks it
 * for null.
 */
package app.ticket4;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem;
import com.velmevia.mobile.main.details.ProductDetailsActivity;
import com.velmevia.mobile.main.details.model.PoiDetailViewModel;
import com.velmevia.mobile.main.details.model.TicketDetailViewModel;
import com.velmevia.mobile.main.maps.model.ParkingSpot;
import com.velmevia.mobile.main.maps.model.TicketValue;

import app.analytics.ArgCount;
import app.analytics.ClickEvent;
import app.analytics.EntryPoint;
import app.analytics.EventBuilder;
import app.analytics.ParamKey;
import app.analytics.ScreenName;
import app.common.ActivityUtils;
import app.details.SectionAdapter;
import app.details.TicketAdapter;
import app.dialog.DialogParams;

import org.parceler.Parcels;

import java.util.List;
import android.content.Context;

public final class DetailsCallbacks implements TicketAdapter.TicketListener, SectionAdapter.SectionListener, DialogParams.DialogListener {
    public final DetailsSheet owner;

    public DetailsCallbacks(DetailsSheet detailsSheet) {
        this.owner = detailsSheet;
    }

    @Override // app.details.SectionAdapter.SectionListener
    public final void onSectionClick() {
        this.owner.requestEdit();
    }

    @Override // app.details.TicketAdapter.TicketListener
    public final void onTicketClick(TicketValue tv) {
        DetailsSheet detailsSheet = this.owner;
        ParkingSpot parkingSpot = detailsSheet.parkingLot;
        if (parkingSpot != null) {
            List<TicketValue> tickets = parkingSpot.getTickets();
            long ticketEntity = detailsSheet.parkingLot.getSeq();
            String parkinglotName = detailsSheet.parkingLot.getName();
            String str = detailsSheet.parkingLot.address;
            double dLatitude = detailsSheet.parkingLot.getLatitude();
            double dLongitude = detailsSheet.parkingLot.getLongitude();
            PoiDetailViewModel poiDetailViewModel = detailsSheet.parkingLot;
            List<ImageViewPagerItem> list = poiDetailViewModel.images;
            EntryPoint entryPoint = poiDetailViewModel.category;
            androidx.fragment.app.FragmentActivity activity = detailsSheet.activity;
            // The finishing check comes after the lot data is read but before anything is built or
            // logged, so a tap during teardown sends no event and starts no screen.
            if (ActivityUtils.isFinishing(activity)) {
                return;
            }
            TicketDetailViewModel.Builder builder = new TicketDetailViewModel.Builder(ticketEntity, parkinglotName);
            builder.address = str;
            builder.latitude = dLatitude;
            builder.longitude = dLongitude;
            builder.tickets = tickets;
            builder.parkinglotImages = list;
            TicketDetailViewModel ticketDetailViewModelBuild = builder.build();
            ticketDetailViewModelBuild.setTicket(tv);
            // The EventBuilder constructor gets 2 for monthly tickets and 1 for all others.
            int i2 = tv.isMonthlyTicket() ? 2 : 1;
            // Reads the app's default shared preferences file, named after the package plus
            // _preferences. userSeq falls back to 0 when it is absent.
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            EventBuilder eventBuilder = new EventBuilder(i2);
            eventBuilder.name = "start";
            eventBuilder.putKey(ScreenName.MAP);
            eventBuilder.putKey(ClickEvent.SELECT_TICKET);
            eventBuilder.putLong(ParamKey.PKL_SEQ, ticketEntity);
            eventBuilder.putString(ParamKey.PKL_NAME, parkinglotName);
            eventBuilder.putLong(ParamKey.COUPON_SEQ, tv.couponSeq);
            eventBuilder.putString(ParamKey.COUPON_NAME, tv.name);
            eventBuilder.putLong(ParamKey.USER_SEQ, sharedPreferences.getLong("userSeq", 0L));
            eventBuilder.putKey(entryPoint);
            // Only monthly tickets add two extra values, each as ArgCount ONE or ZERO: whether the
            // ticket is available, and whether the monthly search filter preference is on (ZERO
            // when unset).
            if (tv.isMonthlyTicket()) {
                eventBuilder.putValue(ParamKey.STATUS, tv.isAvailable() ? ArgCount.ONE : ArgCount.ZERO);
                eventBuilder.putValue(ParamKey.FILTER, sharedPreferences.getBoolean("SearchOptionViewController.isMonthly", false) ? ArgCount.ONE : ArgCount.ZERO);
            }
            eventBuilder.send();
            Intent intent = new Intent(activity, ProductDetailsActivity.class);
            // The model is passed as a Parceler-wrapped parcel under EXTRA_VM_TICKET_DETAILS, and
            // the lot's category is passed as the inbound entry point.
            intent.putExtra("EXTRA_VM_TICKET_DETAILS", Parcels.wrap(ticketDetailViewModelBuild));
            intent.putExtra("GA_inbound", entryPoint);
            // Reuses an open product screen
            // instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    @Override // app.dialog.DialogParams.DialogListener
    public final void onDialogResult(Bundle loginData, boolean isLoggedIn) {
        DetailsSheet detailsSheet = this.owner;
        // With isLoggedIn false the bookmark is left as it is. With true, the removal uses the
        // lot's type flag name, seq and name, and the button is unselected in the same call.
        if (isLoggedIn) {
            String name = detailsSheet.parkingLot.getTypeFlag().name();
            long seq = detailsSheet.parkingLot.getSeq();
            String name2 = detailsSheet.parkingLot.getName();
            detailsSheet.bookmarkRepository.remove(seq, name, name2);
            detailsSheet.bookmarkButton.setSelected(false);
        }
    }
}
