package parking.share

import a5.m_2
import a5.q_2

    class SharedParkingLotDeleteById(database: m_2) : q_2(database) {

    /**
     * Parameter 1 is the shareSeq to remove. A NULL argument removes nothing.
     */
    override fun c(): String = "DELETE FROM SharedParkingLot WHERE shareSeq = ?"
}
