/*
 * Pages through one fragment per TicketHistoryTab value, so the page count is the number of enum
 * constants. createFragment passes the tab for a position to getFragment. getFragment makes at
 * most one fragment for the auto-pay tab and one for every other tab, stores each in a field, and
 * reuses it later. Each new fragment gets a "type" argument that names its tab.
 */
package app.ticket;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.velmevia.mobile.purchased.view.list.TicketHistoryListFragment;

import app.lorvofen.TicketHistoryTab;

/**
 * 구매 티켓 탭 페이저 어댑터
 * */
public final class PurchasedPagerAdapter extends FragmentStateAdapter {

    public PurchasedPagerAdapter(FragmentActivity fm) {
        super(fm);
    }

    /**
     * Filled lazily by getFragment and kept for reuse, so callers can reach the same fragment
     * instances.
     */
    public TicketHistoryListFragment ticketFragment;
    public TicketHistoryListFragment autoPayFragment;

    @Override
    public int getItemCount() {
        return TicketHistoryTab.values().length;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return getFragment(TicketHistoryTab.fromOrdinal(position));
    }

    // 탭별 프래그먼트를 한 번만 생성해 재사용
    public TicketHistoryListFragment getFragment(TicketHistoryTab tab) {
        if (tab == TicketHistoryTab.AUTO_PAY) {
            if (autoPayFragment == null) {
                autoPayFragment = new TicketHistoryListFragment();
                Bundle bundle = new Bundle();
                // Stores the tab under the key "type", which the fragment can read back from its
                // arguments.
                bundle.putSerializable("type", tab);
                autoPayFragment.setArguments(bundle);
            }

            return autoPayFragment;

        } else {
            // Every tab other than AUTO_PAY goes to this one ticket fragment, which always gets
            // TICKET as its type.
            if (ticketFragment == null) {
                ticketFragment = new TicketHistoryListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("type", TicketHistoryTab.TICKET);
                ticketFragment.setArguments(bundle);
            }

            return ticketFragment;
        }

    }

}
