package com.velmevia.mobile.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import bookmark.BookMarkDao
import com.velmevia.mobile.data.database.entity.bookmark.BookMark

/**
 * Room schema version 1; changing BookMark columns, keys or index needs a version bump and a
 * migration.
 */
@Database(entities = [BookMark::class], version = 1)
abstract class BookMarkDatabase : RoomDatabase() {

    /**
     * Room supplies the implementation of this accessor.
     */
    abstract fun bookMarkDao() : BookMarkDao

    companion object {
        /**
         * Declared but never read or written in this class.
         */
        private var instance: BookMarkDatabase? = null
    }

}
