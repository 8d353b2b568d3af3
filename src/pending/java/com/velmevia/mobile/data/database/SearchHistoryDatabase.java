package com.velmevia.mobile.data.database;

import a5.m_2;

import app.searchhistory.SearchHistoryDao;

/**
 * Database holding search history. instance is shared and is set elsewhere.
 */
public abstract class SearchHistoryDatabase extends m_2 {

    public static SearchHistoryDatabase instance;

    public abstract SearchHistoryDao getSearchHistoryDao();
}
