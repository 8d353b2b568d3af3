/*
 * Fills a ProductDetailsActivity with the ticket returned by a request, and an error becomes a
 * toast on the app bar. A successful result is stored in the activity's ticket view model. That
 * stored ticket then drives the logged screen name, the image gallery, the title, period, purchase
 * button and notice sections, and the list of other tickets. Each adapter's backing list is
 * cleared and refilled before the adapter is notified.
 */
package app.ticket4;

import static formatting.NumberParsing.parseIntOr;
import static app.common.ViewUtils.setVisible;

import android.text.TextUtils;

import app.analytics.EventBuilder;
import app.details.ImageAdapter;
import app.details.TicketAdapter;
import feedback.ToastHelper;
import app.base.ResultCallback;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem;
import com.velmevia.mobile.main.details.ProductDetailsActivity;
import com.velmevia.mobile.main.maps.model.TicketValue;
import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;

import java.util.ArrayList;

public final class TicketCallback implements ResultCallback {

    public final ProductDetailsActivity activity;

    public TicketCallback(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        ToastHelper.showMessageAt(activity.appBarLayout, message);
    }

    @Override
    public void onSuccess(Object result) {
        TicketValue ticket = (TicketValue) result;
        ProductDetailsActivity parent = activity;
        parent.ticketViewModel.setTicket(ticket);
        // From here on the method works on the ticket read back from the view model, not on the
        // raw result.
        ticket = parent.ticketViewModel.getTicket();

        if (parent.ticketViewModel == null || ticket == null) {
            ToastHelper.showResourceAt(parent.appBarLayout, null, R.string.purchase_ticket_value_invalid);
            return;
        }

        // Logs PY/Ticket_Monthly for monthly tickets and PY/Ticket_Partner for every other ticket.
        String screenName = String.format("PY/Ticket_%s", ticket.isMonthlyTicket() ? "Monthly" : "Partner");
        EventBuilder.sendScreen(screenName);

        // 모바일 주차권과 주차장의 사진을 합친다.
        Photo[] photos = ticket.photos;
        ArrayList<ImageViewPagerItem> tempPictures = new ArrayList<>();
        if (photos != null) {
            // Lot images come first, and only when the ticket has two or fewer photos: 2 photos
            // with 3 lot images give 5 items. A null photo array leaves the gallery empty.
            if (photos.length <= 2) tempPictures.addAll(parent.ticketViewModel.getParkinglotImages());
            for (Photo photo : photos) {
                // Relative names get the static host prefixed in the photo object itself; a name
                // that already starts with http is left as it is.
                if (!TextUtils.isEmpty(photo.file_name) && !photo.file_name.startsWith("http"))
                    photo.file_name = "https://static.example/" + photo.file_name;
                tempPictures.add(new ImageViewPagerItem(photo.file_name, photo.pictureDesc,
                        parseIntOr(Integer.MIN_VALUE, photo.width),
                        parseIntOr(Integer.MIN_VALUE, photo.height)));
            }
        }
        ImageAdapter imageAdapter = parent.imageAdapter;
        ArrayList<ImageViewPagerItem> pictures = imageAdapter.images;
        pictures.clear();
        pictures.addAll(tempPictures);
        imageAdapter.notifyDataSetChanged();
        // The app bar is expanded and the page scrolled to the top, so the new ticket is shown
        // from its start.
        parent.appBarLayout.setExpanded(true);
        parent.scrollView.scrollTo(0, 0);

        parent.navigationBar.setTitle(parent.ticketViewModel.getTicketNameWithPrice(false));
        parent.titleView.setText(parent.ticketViewModel.getTicketNameWithPrice(false));
        parent.periodView.setText(ticket.period);

        parent.purchaseButton.setEnabled(ticket.isAvailable());
        // An available ticket shows the enabled label and a sold-out one the disabled label; any
        // other unavailable ticket shows its period as the button text.
        if (ticket.isAvailable()) parent.purchaseButton.setText(R.string.purchase_button_enable);
        else if (ticket.isSoldOut()) parent.purchaseButton.setText(R.string.purchase_button_disable);
        else parent.purchaseButton.setText(ticket.period);

        setVisible(parent.notice1View, !TextUtils.isEmpty(ticket.notice));
        parent.infoNoticeView.setItems(ticket.notice);

        // The purchase notice section and its empty placeholder are shown in turn, never both.
        boolean isEmpty = TextUtils.isEmpty(ticket.notice2);
        setVisible(parent.notice2View, !isEmpty);
        setVisible(parent.notice2EmptyView, isEmpty);
        parent.purchaseNoticeView.setItems(ticket.notice2);

        setVisible(parent.enteringNoticeHeader, !TextUtils.isEmpty(ticket.enteringNotice));
        parent.enteringNoticeView.setItems(ticket.enteringNotice);

        ArrayList<TicketValue> otherTickets = new ArrayList<>(parent.ticketViewModel.getTickets());
        // remove drops the first element equal to the current ticket: with tickets A, B and C and
        // B shown, A and C are left. A lot with a single ticket leaves the list empty, which hides
        // the section.
        otherTickets.remove(ticket);
        TicketAdapter ticketListAdapter = parent.ticketListAdapter;
        ArrayList<TicketValue> values = ticketListAdapter.tickets;
        values.clear();
        if (!otherTickets.isEmpty()) values.addAll(otherTickets);
        ticketListAdapter.notifyDataSetChanged();
        setVisible(parent.anotherTicketsView, !otherTickets.isEmpty());
    }
}
