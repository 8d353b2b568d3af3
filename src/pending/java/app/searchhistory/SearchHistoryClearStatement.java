package app.searchhistory;

import a5.m_2;
import a5.q_2;

/**
 * Removes every search history row, with no condition.
 */
public final class SearchHistoryClearStatement extends q_2 {

    @Override
    public final String c() {
        return "DELETE FROM SearchHistory";
    }

    public SearchHistoryClearStatement(m_2 database) {
        super(database);
    }
}
