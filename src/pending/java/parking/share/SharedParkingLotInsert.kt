package parking.share

import a5.d_2
import a5.m_2
import f5.f_2
import zf.ParkingLotEntity

/**
 * Binds ParkingLotEntity fields to the 15 placeholders in c(). The bind index of each field must
 * stay equal to that column's position in the column list.
 */
class SharedParkingLotInsert(database: m_2) : d_2<ParkingLotEntity>(database) {
    /**
     * OR REPLACE makes a write with an existing key overwrite the old row instead of raising a
     * constraint error.
     */
    override fun c(): String =
        "INSERT OR REPLACE INTO `SharedParkingLot` (`shareSeq`,`parkinglotNum`,`carNum`,`name`,`comment`,`category`,`address`,`price`,`regDate`,`approvalDate`,`reserveMsg`,`status`,`latitude`,`longitude`,`numberOfPlaces`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Each null field is bound as SQL NULL. Non-null values are bound by type: Int fields are
     * widened to Long, and Double fields go to b0, whose argument order is value first, then
     * index.
     */
    override fun e(statement: f_2, entity: ParkingLotEntity) {
        if (entity.shareSeq == null) {
            statement.f0(1)
        } else {
            statement.E(1, entity.shareSeq as Long)
        }

        if (entity.parkinglotNum == null) {
            statement.f0(2)
        } else {
            statement.m(2, entity.parkinglotNum as String)
        }

        if (entity.carNum == null) {
            statement.f0(3)
        } else {
            statement.m(3, entity.carNum as String)
        }

        if (entity.name == null) {
            statement.f0(4)
        } else {
            statement.m(4, entity.name as String)
        }

        if (entity.comment == null) {
            statement.f0(5)
        } else {
            statement.m(5, entity.comment as String)
        }

        if (entity.category == null) {
            statement.f0(6)
        } else {
            // The !! cannot throw here, because the null case was handled just above.
            statement.E(6, entity.category!!.toLong())
        }

        if (entity.address == null) {
            statement.f0(7)
        } else {
            statement.m(7, entity.address as String)
        }

        if (entity.price == null) {
            statement.f0(8)
        } else {
            statement.E(8, entity.price!!.toLong())
        }

        if (entity.regDate == null) {
            statement.f0(9)
        } else {
            statement.m(9, entity.regDate as String)
        }

        if (entity.approvalDate == null) {
            statement.f0(10)
        } else {
            statement.m(10, entity.approvalDate as String)
        }

        if (entity.reserveMsg == null) {
            statement.f0(11)
        } else {
            statement.m(11, entity.reserveMsg as String)
        }

        if (entity.status == null) {
            statement.f0(12)
        } else {
            statement.E(12, entity.status!!.toLong())
        }

        if (entity.latitude == null) {
            statement.f0(13)
        } else {
            statement.b0(entity.latitude!!, 13)
        }

        if (entity.longitude == null) {
            statement.f0(14)
        } else {
            statement.b0(entity.longitude!!, 14)
        }

        if (entity.numberOfPlaces == null) {
            statement.f0(15)
        } else {
            statement.m(15, entity.numberOfPlaces as String)
        }
    }
}
