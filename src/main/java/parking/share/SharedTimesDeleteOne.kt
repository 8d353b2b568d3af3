/*
 * Holds the reusable statement deleting one SharedTimes row matched by both shareSeq and
 * sharedTimeSeq.
 */
package parking.share

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class SharedTimesDeleteOne(database: RoomDatabase) :
    SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM SharedTimes WHERE shareSeq = ? AND sharedTimeSeq = ?"
}
