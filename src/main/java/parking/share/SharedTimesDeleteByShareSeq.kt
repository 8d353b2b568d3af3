/*
 * Holds the reusable statement deleting all SharedTimes rows whose shareSeq equals the bound
 * argument.
 */
package parking.share

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

    class SharedTimesDeleteByShareSeq(database: RoomDatabase) :
        SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM SharedTimes WHERE shareSeq = ?"
}
