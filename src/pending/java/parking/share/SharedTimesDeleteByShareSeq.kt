package parking.share

import a5.m_2
import a5.q_2

    class SharedTimesDeleteByShareSeq(database: m_2) :
        q_2(database) {
    /**
     * A NULL bound to the placeholder matches no rows.
     */
    override fun c(): String = "DELETE FROM SharedTimes WHERE shareSeq = ?"
}
