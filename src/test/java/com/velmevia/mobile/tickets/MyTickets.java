package com.velmevia.mobile.tickets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import app.lorvofen.TicketItemViewModel;
import app.ticket.TicketListAdapter;
import dialog.InputDialogFragment;
import feedback.InAppToast;
import feedback.ToastHelper;

import java.util.List;

/** The sample account's "my tickets", reached as a user reaches it: logged in, from the drawer. */
public final class MyTickets {

    private MyTickets() {
    }

    /** Logs the sample account in and opens the drawer's "my tickets" (the active list). */
    public static AppDriver open() throws Exception {
        AppDriver driver = SampleLogin.start();
        Activity main = driver.current();
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(R.id.action_menu_my_tickets).performClick();
        driver.settle(1000, 20000);
        return driver;
    }

    /** Scrolls to and taps the row of the list that shows this ticket name and status (null: any status). */
    public static void tap(RecyclerView rows, String ticketName, String status) {
        TicketListAdapter adapter = (TicketListAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.tickets.size(); i++) {
            TicketItemViewModel item = adapter.tickets.get(i);
            if (item.ticketName.equals(ticketName) && (status == null || item.ticketStatus.getName().equals(status))) {
                rows.scrollToPosition(i);
                rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
                rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
                rows.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + ticketName + " " + status);
    }

    /**
     * Whether the screen comes to show this message in the app's toast (gone after a second and a
     * half), running what is due on the main thread without moving the app's clock on.
     */
    public static boolean shows(AppDriver driver, String text) throws InterruptedException {
        for (int wait = 0; wait < 200; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            InAppToast toast = ToastHelper.currentToast == null ? null : ToastHelper.currentToast.get();
            if (toast != null && toast.getView().getRootView() == driver.current().getWindow().getDecorView()
                    && ((TextView) toast.getView().findViewById(R.id.tv_snack_bar)).getText().toString().equals(text)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** In the receipt e-mail dialog that the screen opened: types the address, ticks "keep it" or not, and confirms. */
    static void mailTo(AppDriver driver, String email, boolean keep) throws Exception {
        driver.settle(300, 5000);
        InputDialogFragment dialog = null;
        for (Fragment fragment : ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InputDialogFragment) {
                dialog = (InputDialogFragment) fragment;
            }
        }
        dialog.inputField.inputView.setText(email);
        if (keep) {
            dialog.checkView.performClick();
        }
        dialog.confirmView.performClick();
    }
}
