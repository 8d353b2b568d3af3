/*
 * Holds the reusable statement that deletes every SharedParkingLot row, used by deleteAll.
 */
package parking.share

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class SharedParkingLotDeleteAll(database: RoomDatabase) : SharedSQLiteStatement(database) {

    override fun createQuery(): String = "DELETE FROM SharedParkingLot"
}
