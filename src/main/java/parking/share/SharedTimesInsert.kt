/*
 * Turns a SharedTime into one SharedTimes row for the DAO's insertAll, filling the six
 * placeholders in bind for each element of the list. Because the statement uses INSERT OR REPLACE,
 * a slot whose key matches an existing row replaces it.
 */
package parking.share

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import zf.SharedTime

/**
 * Binds SharedTime fields to the 6 placeholders in createQuery(), in column-list order. The shareSeq of each
 * slot is written last, at index 6.
 */
class SharedTimesInsert(database: RoomDatabase) : EntityInsertionAdapter<SharedTime>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `SharedTimes` (`sharedTimeSeq`,`day`,`startTime`,`endTime`,`status`,`shareSeq`) VALUES (?,?,?,?,?,?)"


    /**
     * day and status are widened from Int to Long, and any null field is written as SQL NULL. A
     * slot with a null shareSeq is stored but never returned by the DAO's shareSeq queries, since
     * = NULL matches nothing.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: SharedTime) {
        if (entity.sharedTimeSeq == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, entity.sharedTimeSeq as Long)
        }

        if (entity.day == null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, entity.day!!.toLong())
        }

        if (entity.startTime == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.startTime as String)
        }

        if (entity.endTime == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, entity.endTime as String)
        }

        if (entity.status == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, entity.status!!.toLong())
        }

        if (entity.shareSeq == null) {
            statement.bindNull(6)
        } else {
            statement.bindLong(6, entity.shareSeq as Long)
        }
    }
}
