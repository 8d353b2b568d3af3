package parking.share

import a5.d_2
import a5.m_2
import f5.f_2
import zf.SharedTime

/**
 * Binds SharedTime fields to the 6 placeholders in c(), in column-list order. The shareSeq of each
 * slot is written last, at index 6.
 */
class SharedTimesInsert(database: m_2) : d_2<SharedTime>(database) {
    /**
     * OR REPLACE overwrites an existing row with the same key instead of failing on the conflict.
     */
    override fun c(): String =
        "INSERT OR REPLACE INTO `SharedTimes` (`sharedTimeSeq`,`day`,`startTime`,`endTime`,`status`,`shareSeq`) VALUES (?,?,?,?,?,?)"


    /**
     * Null fields are bound as SQL NULL. day and status are widened from Int to Long before
     * binding.
     */
    override fun e(statement: f_2, entity: SharedTime) {
        if (entity.sharedTimeSeq == null) {
            statement.f0(1)
        } else {
            statement.E(1, entity.sharedTimeSeq as Long)
        }

        if (entity.day == null) {
            statement.f0(2)
        } else {
            statement.E(2, entity.day!!.toLong())
        }

        if (entity.startTime == null) {
            statement.f0(3)
        } else {
            statement.m(3, entity.startTime as String)
        }

        if (entity.endTime == null) {
            statement.f0(4)
        } else {
            statement.m(4, entity.endTime as String)
        }

        if (entity.status == null) {
            statement.f0(5)
        } else {
            statement.E(5, entity.status!!.toLong())
        }

        if (entity.shareSeq == null) {
            statement.f0(6)
        } else {
            statement.E(6, entity.shareSeq as Long)
        }
    }
}
