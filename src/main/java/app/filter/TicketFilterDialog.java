package app.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import app.base.BaseBottomSheetDialogFragment;
import app.lorvofen.TicketFilter;
import app.lorvofen.TicketListType;
import app.ticket.TicketFilterAdapter;

/**
 * Bottom sheet listing the ticket filters of a purchased-ticket list; the owner sets
 * adapter.listener and gets the picked filter (CANCEL only closes the sheet).
 */
public class TicketFilterDialog extends BaseBottomSheetDialogFragment {

    public final TicketFilterAdapter adapter = new TicketFilterAdapter();
    public TicketListType listType = TicketListType.ACTIVE;

    public TicketFilterDialog() {
        setListType(TicketListType.ACTIVE);
    }

    /**
     * Fills the sheet with the filters the lists know (RECEIPT has its own button), CANCEL last.
     */
    public final void setListType(TicketListType type) {
        listType = type;
        adapter.items.clear();
        adapter.items.addAll(Arrays.asList(
                TicketFilter.ALL,
                TicketFilter.AVAILABLE,
                TicketFilter.USED,
                TicketFilter.REFUNDED,
                TicketFilter.REJECTED,
                TicketFilter.EXPIRED,
                TicketFilter.REFUND_REG,
                TicketFilter.CANCEL));
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }
}
