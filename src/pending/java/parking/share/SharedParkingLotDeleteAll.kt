package parking.share

import a5.m_2
import a5.q_2

class SharedParkingLotDeleteAll(database: m_2) : q_2(database) {

    /**
     * Has no WHERE clause, so it removes every row in the table.
     */
    override fun c(): String = "DELETE FROM SharedParkingLot"
}
