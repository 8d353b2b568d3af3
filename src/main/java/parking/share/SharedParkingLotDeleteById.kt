/*
 * Holds the reusable statement deleting SharedParkingLot rows whose shareSeq equals the bound
 * argument.
 */
package parking.share

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

    class SharedParkingLotDeleteById(database: RoomDatabase) : SharedSQLiteStatement(database) {

    override fun createQuery(): String = "DELETE FROM SharedParkingLot WHERE shareSeq = ?"
}
