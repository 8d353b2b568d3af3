/*
 * Deletes the search history rows that match a type, seq and name as a Room shared statement; the
 * placeholders must be bound in that order, which differs from deleteHistory's parameter order.
 */
package app.searchhistory;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SearchHistoryDeleteStatement extends SharedSQLiteStatement {

    @Override
    public final String createQuery() {
        return "DELETE FROM SearchHistory WHERE type = ? AND seq = ? AND name = ?";
    }

    public SearchHistoryDeleteStatement(RoomDatabase database) {
        super(database);
    }
}
