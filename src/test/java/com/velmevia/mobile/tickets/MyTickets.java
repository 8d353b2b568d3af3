package com.velmevia.mobile.tickets;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import app.lorvofen.TicketItemViewModel;
import app.ticket.TicketListAdapter;
import dialog.InputDialogFragment;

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
