/*
 * Deletes every row of the SearchHistory table as a Room shared statement, which reuses one
 * compiled statement across calls.
 */
package app.searchhistory;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SearchHistoryClearStatement extends SharedSQLiteStatement {

    @Override
    public final String createQuery() {
        return "DELETE FROM SearchHistory";
    }

    public SearchHistoryClearStatement(RoomDatabase database) {
        super(database);
    }
}
