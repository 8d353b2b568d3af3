package app.sqlite

import java.io.File
import java.io.IOException

/**
 * Instances start with no config and not initialized; N() is the only place the flag is set.
 */
class SqliteHelperImpl : androidx.sqlite.db.SupportSQLiteOpenHelper, androidx.room.DelegatingOpenHelper {
    var config: androidx.room.DatabaseConfiguration? = null
    var initialized = false

    override fun N(): androidx.sqlite.db.SupportSQLiteDatabase {
        // initialize runs at most once per instance; the flag is set only after it returns
        // normally, so a throwing call is retried next time.
        if (!initialized) {
            initialize(true)
            initialized = true
        }
        throw NullPointerException()
    }

    override fun b(): androidx.sqlite.db.SupportSQLiteOpenHelper? = null

    override fun getDatabaseName(): String {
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
