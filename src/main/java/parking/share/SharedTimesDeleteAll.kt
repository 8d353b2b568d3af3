/*
 * Holds the reusable statement that deletes every SharedTimes row, used by deleteAll.
 */
package parking.share

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class SharedTimesDeleteAll(database: RoomDatabase) :
    SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM SharedTimes"
}
