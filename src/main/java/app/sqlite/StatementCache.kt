package app.sqlite

import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds one lazily compiled [SupportSQLiteStatement] for a database and hands it out again
 * whenever it is free.
 *
 * If the cached statement is already in use, [acquire] compiles a new one.
 */
abstract class StatementCache(val database: androidx.room.RoomDatabase) {

    val inUse = AtomicBoolean(false)

    val statement = lazy {
        createStatement()
    }

    abstract fun getSql(): String

    /**
     * Returns the cached statement if it is free, else a newly compiled one.
     */
    fun acquire(): SupportSQLiteStatement {
        database.assertNotMainThread()
        // Only one caller at a time holds the cached statement. Concurrent callers get a
        // separately compiled one that release never tracks.
        return if (inUse.compareAndSet(false, true)) {
            statement.value
        } else {
            createStatement()
        }
    }

    fun createStatement(): SupportSQLiteStatement {
        val sql = getSql()
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        return database.openHelper.writableDatabase.compileStatement(sql)
    }

    /**
     * Release a statement that was acquired.
     *
     * Only the cached statement is marked as free again.
     *
     * @param statement The statement to release.
     */
    fun release(statement: SupportSQLiteStatement) {
        // Identity check: a separately compiled statement never clears the flag, so it cannot free
        // the cached one.
        if (statement === this.statement.value) {
            inUse.set(false)
        }
    }
}
