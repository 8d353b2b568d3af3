package app.searchhistory;

import a5.m_2;
import a5.q_2;

/**
 * Deletes rows matching type, seq and name together.
 */
public final class SearchHistoryDeleteStatement extends q_2 {

    @Override
    public final String c() {
        // A null name never equals anything in SQL, so such rows are not deleted here.
        return "DELETE FROM SearchHistory WHERE type = ? AND seq = ? AND name = ?";
    }

    public SearchHistoryDeleteStatement(m_2 database) {
        super(database);
    }
}
