/*
 * Declares the single-table BookMark database at schema version 1 and hands out one shared
 * instance, built on the first getInstance call. Contexts passed on later calls are ignored.
 */
package com.velmevia.mobile.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import bookmark.BookMarkDao
import com.velmevia.mobile.data.database.entity.bookmark.BookMark

@Database(entities = [BookMark::class], version = 1)
abstract class BookMarkDatabase : RoomDatabase() {

    abstract fun bookMarkDao() : BookMarkDao

    companion object {
        /**
         * Shared instance, built by the first getInstance call.
         */
        private var instance: BookMarkDatabase? = null

        /**
         * Synchronized so two threads calling at once cannot both see null and build two
         * databases.
         */
        @Synchronized
        fun getInstance(context: Context): BookMarkDatabase =
            instance ?: Room.databaseBuilder(context, BookMarkDatabase::class.java, "BookMarkDatabase.db")
                .build().also { instance = it }
    }

}
