/*
 * Holds one page of ticket list items plus paging counters; only hasNext is fixed at construction,
 * the others are set freely.
 */
package app.lorvofen;

import java.util.ArrayList;

public final class PagingState {

    public final boolean hasNext;
    public final ArrayList<TicketItemViewModel> items = new ArrayList<>();

    public int pageIndex;

    public int totalCount;

    public int pageSize;

    public PagingState(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
