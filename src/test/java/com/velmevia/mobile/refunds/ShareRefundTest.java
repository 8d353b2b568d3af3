/*
 * Runs a shared booking's refund in Robolectric against a fresh StandInServer, and holds static
 * helpers that OnSiteRefundTest also calls. The test ticks the notice, picks the first reason and
 * adds a photo, which it accepts on the preview screen, then sends the request and checks what the
 * server recorded. It then goes back to the ticket list and reopens the refund status from the
 * booking's row. From there it cancels the request through a confirm popup and waits until the
 * list is empty.
 */
package com.velmevia.mobile.refunds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;
import com.velmevia.mobile.purchased.view.refund.RefundDetailActivity;
import com.velmevia.mobile.purchased.view.refund.RefundImagePreviewActivity;
import com.velmevia.mobile.purchased.view.refund.RefundRequestCompleteActivity;
import com.velmevia.mobile.purchased.view.refund.TicketRefundActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.tickets.MyTickets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.List;

import app.lorvofen.RefundReason;
import standin.Refunds;
import standin.StandInServer;
import standin.Tickets;

/** A shared booking's refund with a photo, its done screen, and the request cancelled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareRefundTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("velmevia.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    /** Lays the list out; the row at the position. */
    static View row(RecyclerView rows, int position) {
        // Lays the list out by hand at 1080 px wide and at most 1920 px high; without a layout, no
        // view holder exists and itemView would throw NullPointerException. A position whose row
        // falls below that height has no holder either.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, rows.getMeasuredWidth(), rows.getMeasuredHeight());
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the add slot of the photo list and picks a photo in the gallery that the chooser offers. */
    static void pickPhoto(Activity screen, RecyclerView photos) {
        // Camera permission is granted first, because this helper never runs settle, which is what
        // answers permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The add slot is the last item: with no photo yet and only the slot, getItemCount() is 1,
        // so position 0 is tapped.
        row(photos, photos.getAdapter().getItemCount() - 1).performClick();
        // Runs the click's queued main-looper work so that the chooser's start is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // System.nanoTime() makes each URI new, so a second pick in the same run does not reuse an
        // earlier registered stream.
        Uri photo = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[2048]));
        // Hands the chooser's result to the screen as RESULT_OK, with the photo's URI as the data,
        // as if the user had picked it in the gallery.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** The shown confirm dialog (DialogBuilder). */
    static DialogFragment dialog(Activity screen) {
        // Returns null when no fragment has that tag, and callers then fail on requireView.
        return (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ShowDialog_CONFIRM_POPUP");
    }

    /** The refund status screen, once its requests are shown. */
    static RefundDetailActivity statusShown(AppDriver driver) throws Exception {
        // Waits up to 20 s for a status screen whose adapter exists and holds at least one item; a
        // screen with an empty list keeps the wait going until it times out with an
        // AssertionError.
        return (RefundDetailActivity) driver.until(() -> driver.current() instanceof RefundDetailActivity
                && ((RefundDetailActivity) driver.current()).adapter != null
                && !((RefundDetailActivity) driver.current()).adapter.items.isEmpty(), 20000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSharedBookingIsRefundedWithAPhotoAndTheRequestIsCancelledFromItsStatus() throws Exception {
        Tickets.Ticket booking = Tickets.of(server).ticketsOf(1).stream().filter(t -> t.status.equals("SHARE_USING")).findFirst().get();
        booking.updatedAt = new Date(System.currentTimeMillis() - 3_600_000L);
        AppDriver driver = MyTickets.open();
        MyTickets.tap(((TicketActiveListActivity) driver.current()).recyclerView, booking.ticketName, "SHARE_USING");
        driver.settle(1000, 20000);
        driver.until(() -> ComposeNodes.texts().contains("환불신청"), 20000);
        ComposeNodes.click("환불신청");
        TicketRefundActivity refund = (TicketRefundActivity) driver.settle(1000, 15000);

        // The notice goes on once its box is ticked; a reason is picked; a photo is added after a preview.
        View next = refund.findViewById(R.id.action_refund_notice_confirm);
        assertFalse(next.isEnabled());
        assertTrue(driver.visibleText().containsAll(List.of(refund.getString(R.string.ticket_refund_notice_confirm_check), "다음")));
        refund.findViewById(R.id.cb_refund_notice_confirm).performClick();
        next.performClick();
        driver.settle(500, 5000);
        // The expected reason is the first of getSelectableReasons(), matched to list row 0, so
        // the label check after sending assumes the list shows the reasons in that order.
        RefundReason reason = RefundReason.getSelectableReasons()[0];
        row(refund.findViewById(R.id.rv_refund_input_reason), 0).performClick();
        refund.findViewById(R.id.action_refund_input_reason_complete).performClick();
        driver.settle(500, 5000);
        View send = refund.findViewById(R.id.action_refund_request_share);
        // The send button's state is read with isActivated rather than isEnabled, and it stays off
        // until a photo is accepted.
        assertFalse(send.isActivated());
        // The photo list has room for its add slot (it was once 0 px high).
        assertTrue(driver.visibleText().toString(), driver.visibleText().contains(refund.getString(R.string.resident_edit_add_picture)));
        pickPhoto(refund, refund.findViewById(R.id.rv_refund_input_share_photo_list));
        // Picking a photo opens the preview screen, which settle returns once it is on top.
        RefundImagePreviewActivity preview = (RefundImagePreviewActivity) driver.settle(500, 10000);
        preview.findViewById(R.id.action_refund_image_preview_positive).performClick();
        driver.settle(500, 10000);
        assertTrue(send.isActivated());
        send.performClick();

        Activity done = driver.until(() -> driver.current() instanceof RefundRequestCompleteActivity, 20000);
        Refunds.Request request = Refunds.of(server).requestsOf(1).get(0);
        assertEquals(List.of(booking.seq, (long) Refunds.SHARE, (long) Refunds.REQUEST),
                List.of(request.ticketSeq, (long) request.requestType, (long) request.status));
        assertEquals(done.getString(reason.labelResId), request.reason);
        assertEquals(1, ((List<?>) request.json.get("parkingImages")).size());
        assertTrue(driver.visibleText().contains(done.getString(R.string.ticket_refund_request_complete_share_content)));

        // The done screen leads to the ticket's refund status; so does its row of my tickets, where
        // the waiting request is cancelled.
        done.findViewById(R.id.action_show_ticket_refund_detail_list).performClick();
        // Going back from the status screen finishes it, so AppDriver returns to the ticket list
        // below it.
        statusShown(driver).getOnBackPressedDispatcher().onBackPressed();
        TicketActiveListActivity list = (TicketActiveListActivity) driver.settle(1000, 20000);
        MyTickets.tap(list.recyclerView, booking.ticketName, "SHARE_USING");
        RefundDetailActivity status = statusShown(driver);
        driver.settle(500, 5000);
        assertTrue(driver.visibleText().toString(), driver.visibleText().containsAll(List.of("환불신청", "환불신청 취소")));
        // On the status row, the same request button now offers to cancel the waiting request and
        // opens the confirm popup.
        row(status.findViewById(R.id.rv_refund_detail), 0).findViewById(R.id.action_ticket_refund_detail_request).performClick();
        driver.settle(500, 5000);
        assertEquals("환불 신청을 취소하시겠어요?", ((TextView) dialog(status).requireView().findViewById(R.id.tv_popup_confirm_title)).getText());
        dialog(status).requireView().findViewById(R.id.action_popup_confirm_positive).performClick();
        driver.until(() -> status.adapter.items.isEmpty(), 20000);
        // The server's Request object reads as cancelled once the list has emptied.
        assertTrue(request.cancelled);
        // No request is left to list; the screen still shows its bar, with the way to the status guide.
        assertTrue(driver.visibleText().toString(), driver.visibleText().containsAll(
                List.of(status.getString(R.string.ticket_refund_detail_title), status.getString(R.string.ticket_refund_status_help_title))));
    }
}
