package app.sqlite

import java.io.File
import java.io.IOException

/**
 * Instances start with no config and not initialized; N() is the only place the flag is set.
 */
class SqliteHelperImpl : f5.c_2, a5.c_2 {
    var config: a5.b_2? = null
    var initialized = false

    override fun N(): f5.b_2 {
        // initialize runs at most once per instance; the flag is set only after it returns
        // normally, so a throwing call is retried next time.
        if (!initialized) {
            initialize(true)
            initialized = true
        }
        throw NullPointerException()
    }

    override fun b(): f5.c_2? = null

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
