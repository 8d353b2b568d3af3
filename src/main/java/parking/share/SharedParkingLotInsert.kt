/*
 * Turns a ParkingLotEntity into one SharedParkingLot row for the DAO's insert and insertAll.
 * Room's EntityInsertionAdapter compiles createQuery, then for each entity calls bind to fill the
 * placeholders and executes the statement; for a list it repeats this for every element. Because
 * the statement uses INSERT OR REPLACE, writing an entity whose key already exists replaces the
 * stored row instead of failing.
 */
package parking.share

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import zf.ParkingLotEntity

/**
 * Binds ParkingLotEntity fields to the 15 placeholders in createQuery(). The bind index of each field must
 * stay equal to that column's position in the column list.
 */
class SharedParkingLotInsert(database: RoomDatabase) : EntityInsertionAdapter<ParkingLotEntity>(database) {
    /**
     * The column order fixes the bind indexes: shareSeq is 1 and numberOfPlaces is 15. These are
     * the same names the DAO reads back by column name.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `SharedParkingLot` (`shareSeq`,`parkinglotNum`,`carNum`,`name`,`comment`,`category`,`address`,`price`,`regDate`,`approvalDate`,`reserveMsg`,`status`,`latitude`,`longitude`,`numberOfPlaces`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Each null field is bound as SQL NULL. Non-null values are bound by type: Int fields are
     * widened to Long, and Double fields go to bindDouble, which takes the index first, then
     * the value.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: ParkingLotEntity) {
        // The casts and !! are needed because the properties are nullable and cannot be
        // smart-cast; they hold only while the entity is not changed during binding.
        if (entity.shareSeq == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, entity.shareSeq as Long)
        }

        if (entity.parkinglotNum == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.parkinglotNum as String)
        }

        if (entity.carNum == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.carNum as String)
        }

        if (entity.name == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, entity.name as String)
        }

        if (entity.comment == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.comment as String)
        }

        if (entity.category == null) {
            statement.bindNull(6)
        } else {
            // A category of 3 is bound as the Long 3L; SQLite stores it as an INTEGER, and the DAO
            // reads it back with getInt.
            statement.bindLong(6, entity.category!!.toLong())
        }

        if (entity.address == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, entity.address as String)
        }

        if (entity.price == null) {
            statement.bindNull(8)
        } else {
            statement.bindLong(8, entity.price!!.toLong())
        }

        if (entity.regDate == null) {
            statement.bindNull(9)
        } else {
            statement.bindString(9, entity.regDate as String)
        }

        if (entity.approvalDate == null) {
            statement.bindNull(10)
        } else {
            statement.bindString(10, entity.approvalDate as String)
        }

        if (entity.reserveMsg == null) {
            statement.bindNull(11)
        } else {
            statement.bindString(11, entity.reserveMsg as String)
        }

        if (entity.status == null) {
            statement.bindNull(12)
        } else {
            statement.bindLong(12, entity.status!!.toLong())
        }

        if (entity.latitude == null) {
            statement.bindNull(13)
        } else {
            // Latitude and longitude are bound as REAL values, and the DAO reads them back with
            // getDouble.
            statement.bindDouble(13, entity.latitude!!)
        }

        if (entity.longitude == null) {
            statement.bindNull(14)
        } else {
            statement.bindDouble(14, entity.longitude!!)
        }

        if (entity.numberOfPlaces == null) {
            statement.bindNull(15)
        } else {
            statement.bindString(15, entity.numberOfPlaces as String)
        }
    }
}
