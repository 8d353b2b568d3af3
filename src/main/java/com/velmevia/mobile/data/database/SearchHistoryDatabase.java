/*
 * Room database exposing the search history DAO, with a static instance slot this class never
 * fills.
 */
package com.velmevia.mobile.data.database;

import androidx.room.RoomDatabase;

import app.searchhistory.SearchHistoryDao;

public abstract class SearchHistoryDatabase extends RoomDatabase {

    public static SearchHistoryDatabase instance;

    public abstract SearchHistoryDao getSearchHistoryDao();
}
