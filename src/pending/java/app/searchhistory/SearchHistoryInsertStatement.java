package app.searchhistory;

import a5.d_2;
import a5.m_2;

import f5.f_2;

import search.history.SearchHistory;

/**
 * Binds a SearchHistory to the insert; an existing row with the same key is replaced rather than
 * duplicated.
 */
public final class SearchHistoryInsertStatement extends d_2 {
    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `SearchHistory` (`type`,`seq`,`name`,`address`,`latitude`,`longitude`,`updateTimeMills`) VALUES (?,?,?,?,?,?,?)";
    }

    public SearchHistoryInsertStatement(m_2 database) {
        super(database);
    }

    @Override
    public final void e(f_2 statement, Object obj) {
        SearchHistory searchHistory = (SearchHistory) obj;
        // Null strings are bound as SQL NULL instead of being passed to the string binder.
        if (searchHistory.type == null) {
            statement.f0(1);
        } else {
            statement.m(1, searchHistory.type);
        }
        statement.E(2, searchHistory.seq);
        if (searchHistory.name == null) {
            statement.f0(3);
        } else {
            statement.m(3, searchHistory.name);
        }
        if (searchHistory.address == null) {
            statement.f0(4);
        } else {
            statement.m(4, searchHistory.address);
        }
        // Here the value comes before the index, unlike the other binds.
        statement.b0(searchHistory.latitude, 5);
        statement.b0(searchHistory.longitude, 6);
        statement.E(7, searchHistory.updateTimeMills);
    }
}
