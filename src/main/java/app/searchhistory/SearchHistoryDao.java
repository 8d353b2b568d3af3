/*
 * Defines data access for stored search history, covering writes, bulk and single-row deletes and
 * two list reads.
 */
package app.searchhistory;

import java.util.ArrayList;

import search.history.SearchHistory;

public interface SearchHistoryDao {
    void insertHistory(SearchHistory searchHistory);

    void clearHistory();

    ArrayList<SearchHistory> getAllHistory();

    ArrayList<SearchHistory> getRecentHistory();

    void deleteHistory(long seq, String type, String name);
}
