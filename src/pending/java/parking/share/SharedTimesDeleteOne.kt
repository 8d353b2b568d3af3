package parking.share

import a5.m_2
import a5.q_2

class SharedTimesDeleteOne(database: m_2) :
    q_2(database) {
    /**
     * Both conditions must hold. The first "?" is shareSeq and the second is sharedTimeSeq.
     */
    override fun c(): String = "DELETE FROM SharedTimes WHERE shareSeq = ? AND sharedTimeSeq = ?"
}
