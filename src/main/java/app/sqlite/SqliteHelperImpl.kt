/*
 * Implements the SupportSQLiteOpenHelper contract, with readableDatabase delegating to
 * writableDatabase, whose getter runs initialize(true) on first access.
 */
package app.sqlite

import java.io.File
import java.io.IOException

/**
 * Instances start with no config and not initialized; writableDatabase is the only place the flag
 * is set.
 */
class SqliteHelperImpl : androidx.sqlite.db.SupportSQLiteOpenHelper {
    var config: androidx.room.DatabaseConfiguration? = null
    var initialized = false

    override val writableDatabase: androidx.sqlite.db.SupportSQLiteDatabase
        get() {
            if (!initialized) {
                initialize(true)
                // The flag is set only after initialize returns, so if initialize throws, the flag
                // stays false and the next access calls it again.
                initialized = true
            }
            throw NullPointerException()
        }

    /**
     * Shares writableDatabase's getter, so the first read access also triggers the one-time
     * initialize(true).
     */
    override val readableDatabase: androidx.sqlite.db.SupportSQLiteDatabase
        get() = writableDatabase

    fun b(): androidx.sqlite.db.SupportSQLiteOpenHelper? = null

    override val databaseName: String
        get() {
            throw NullPointerException()
        }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        throw NullPointerException()
    }

    fun initialize(validate: Boolean) {
        throw NullPointerException()
    }

    @Throws(IOException::class)
    fun copyFromFile(file: File) {
        throw IllegalStateException("copyFromAssetPath, copyFromFile and copyFromInputStream are all null!")
    }

    @Synchronized
    override fun close() {
        throw NullPointerException()
    }
}
