/*
 * Implements SearchHistoryDao over one RoomDatabase. The constructor builds an insert adapter and
 * two reusable prepared statements against that database. Each write runs in its own transaction,
 * and each public method first checks that it is not being called from a suspending transaction.
 * Delete and clear acquire a statement, run it and release it in finally blocks. Both reads go
 * through queryHistory, which maps each cursor row to a SearchHistory by column name.
 */
package searchhistory;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

import app.searchhistory.SearchHistoryClearStatement;
import app.searchhistory.SearchHistoryDao;
import app.searchhistory.SearchHistoryDeleteStatement;
import app.searchhistory.SearchHistoryInsertStatement;
import search.history.SearchHistory;

/**
 * DAO implementation for the SearchHistory table.
 */
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
    /**
     * The database that every statement holder was built on; it also owns the transactions that
     * each write opens and ends.
     */
    private final RoomDatabase __db;

    private final SearchHistoryInsertStatement __insertionAdapterOfSearchHistory;

    private final SearchHistoryClearStatement __preparedStmtOfClearHistory;

    private final SearchHistoryDeleteStatement __preparedStmtOfDeleteHistory;

    /**
     * The statement holders are created once here and shared by every later call, which is why
     * each use is paired with acquire and release.
     */
    public SearchHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSearchHistory = new SearchHistoryInsertStatement(__db);
        this.__preparedStmtOfClearHistory = new SearchHistoryClearStatement(__db);
        this.__preparedStmtOfDeleteHistory = new SearchHistoryDeleteStatement(__db);
    }

    @Override
    public void insertHistory(SearchHistory searchHistory) {
        // Room throws here if this blocking call runs inside a coroutine (suspending) transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSearchHistory.insert(searchHistory);
            // The transaction only commits if it is marked successful before endTransaction; if
            // insert throws, this line is skipped and endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearHistory() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the outer try, so the finally block releases only a
        // statement that was actually obtained.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearHistory.acquire();
        try {
            __db.beginTransaction();
            try {
                // The returned count of deleted rows is not used; clearing an empty table simply
                // deletes nothing.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfClearHistory.release(_stmt);
        }
    }

    /**
     * Every row in table order.
     */
    @Override
    public ArrayList<SearchHistory> getAllHistory() {
        return queryHistory("SELECT * FROM SearchHistory");
    }

    /**
     * Every row, most recently updated first.
     */
    @Override
    public ArrayList<SearchHistory> getRecentHistory() {
        // Larger updateTimeMills values come first; for example, a row at 2000 is listed before a
        // row at 1000.
        return queryHistory("SELECT * FROM SearchHistory ORDER BY updateTimeMills DESC");
    }

    @Override
    public void deleteHistory(long seq, String type, String name) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistory.acquire();
        // Bind order follows the statement: type, seq, name.
        if (type == null) {
            // A null argument is bound as SQL NULL, because the Android SQLite bindString does not
            // accept null.
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, type);
        }
        _stmt.bindLong(2, seq);
        if (name == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, name);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteHistory.release(_stmt);
        }
    }

    private ArrayList<SearchHistory> queryHistory(String _sql) {
        // No arguments are bound (count 0); the pooled query object is returned to the pool in the
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement, null);
        try {
            // Each index lookup throws if the column is missing from the result; SELECT * returns
            // every column of the table.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfUpdateTimeMills = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeMills");
            // The list is sized to the row count up front; an empty table yields an empty list,
            // not null.
            final ArrayList<SearchHistory> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SearchHistory _item = new SearchHistory();
                // Only the text columns are checked for NULL; seq, the coordinates and
                // updateTimeMills are read without a null check.
                _item.type = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                _item.seq = _cursor.getLong(_cursorIndexOfSeq);
                _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                _item.address = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
                _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.updateTimeMills = _cursor.getLong(_cursorIndexOfUpdateTimeMills);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released, on both the normal and the
            // exception path.
            _cursor.close();
            _statement.release();
        }
    }
}
