package parking.share

import a5.m_2
import a5.q_2

class SharedTimesDeleteAll(database: m_2) :
    q_2(database) {
    /**
     * Has no WHERE clause, so every row is removed.
     */
    override fun c(): String = "DELETE FROM SharedTimes"
}
