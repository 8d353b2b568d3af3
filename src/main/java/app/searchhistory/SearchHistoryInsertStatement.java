/*
 * Writes a SearchHistory record into seven columns as a Room insertion adapter, replacing any row
 * that conflicts on a unique or primary key. bind fills each placeholder from the matching field
 * in column order.
 */
package app.searchhistory;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import search.history.SearchHistory;

public final class SearchHistoryInsertStatement extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `SearchHistory` (`type`,`seq`,`name`,`address`,`latitude`,`longitude`,`updateTimeMills`) VALUES (?,?,?,?,?,?,?)";
    }

    public SearchHistoryInsertStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        SearchHistory searchHistory = (SearchHistory) obj;
        // Each nullable string column binds SQL NULL when its field is null and the string
        // otherwise.
        if (searchHistory.type == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, searchHistory.type);
        }
        // Indexes are 1-based and follow the column list in the query.
        statement.bindLong(2, searchHistory.seq);
        if (searchHistory.name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, searchHistory.name);
        }
        if (searchHistory.address == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, searchHistory.address);
        }
        // Coordinates and the timestamp are primitives, so they bind directly with no null check.
        statement.bindDouble(5, searchHistory.latitude);
        statement.bindDouble(6, searchHistory.longitude);
        statement.bindLong(7, searchHistory.updateTimeMills);
    }
}
