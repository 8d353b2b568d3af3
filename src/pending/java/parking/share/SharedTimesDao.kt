package parking.share

import a5.m_2
import a5.o_2
import android.database.Cursor
import f5.f_2
import zf.SharedTime

/** DAO implementation for the SharedTimes table. */
public class SharedTimesDao_Impl(
  __db: m_2,
) : SharedTimesDao {
  public val __db: m_2

  public val __insertAdapterOfSharedTime: SharedTimesInsert

  public val __deleteAllSharedTimes: SharedTimesDeleteAll

  public val __deleteSharedTimesByShareSeq: SharedTimesDeleteByShareSeq

  public val __deleteSharedTimes: SharedTimesDeleteOne
  init {
    this.__db = __db
    this.__insertAdapterOfSharedTime = SharedTimesInsert(__db)
    this.__deleteAllSharedTimes = SharedTimesDeleteAll(__db)
    this.__deleteSharedTimesByShareSeq = SharedTimesDeleteByShareSeq(__db)
    this.__deleteSharedTimes = SharedTimesDeleteOne(__db)
  }

  /**
   * Empties SharedTimes. The statement is returned to its holder in the outer finally even if the
   * delete throws.
   */
  public override fun deleteAll() {
    __db.b()
    val _stmt: f_2 = __deleteAllSharedTimes.a()
    try {
      __db.c()
      try {
        _stmt.q()
        __db.m()
      } finally {
        __db.j()
      }
    } finally {
      __deleteAllSharedTimes.d(_stmt)
    }
  }

  /**
   * Removes all time slots of one share. A null shareSeq matches no rows, because "= NULL" is
   * never true in SQL.
   */
  public override fun deleteByShareSeq(shareSeq: Long?) {
    __db.b()
    val _stmt: f_2 = __deleteSharedTimesByShareSeq.a()
    if (shareSeq == null) {
      _stmt.f0(1)
    } else {
      _stmt.E(1, shareSeq)
    }
    try {
      __db.c()
      try {
        _stmt.q()
        __db.m()
      } finally {
        __db.j()
      }
    } finally {
      __deleteSharedTimesByShareSeq.d(_stmt)
    }
  }

  /**
   * Removes a single slot only when both keys match. If either key is null, nothing is deleted.
   */
  public override fun deleteOne(shareSeq: Long?, sharedTimeSeq: Long?) {
    __db.b()
    val _stmt: f_2 = __deleteSharedTimes.a()
    var _argIndex: Int = 1
    if (shareSeq == null) {
      _stmt.f0(_argIndex)
    } else {
      _stmt.E(_argIndex, shareSeq)
    }
    // Index 2 binds sharedTimeSeq, the second "?" in the DELETE text. Swapping the two binds would
    // compare each value against the wrong column.
    _argIndex = 2
    if (sharedTimeSeq == null) {
      _stmt.f0(_argIndex)
    } else {
      _stmt.E(_argIndex, sharedTimeSeq)
    }
    try {
      __db.c()
      try {
        _stmt.q()
        __db.m()
      } finally {
        __db.j()
      }
    } finally {
      __deleteSharedTimes.d(_stmt)
    }
  }

  /**
   * Writes all slots in one call. A slot whose key already exists replaces the stored row, and an
   * empty list writes nothing.
   */
  public override fun insertAll(sharedTimes: ArrayList<SharedTime>) {
    __db.b()
    __db.c()
    try {
      __insertAdapterOfSharedTime.g(sharedTimes)
      __db.m()
    } finally {
      __db.j()
    }
  }

  /**
   * Returns every slot for the given share in unspecified order. The result is empty when no slot
   * matches or shareSeq is null.
   */
  public override fun getTimesByShareSeq(shareSeq: Long?): ArrayList<SharedTime> {
    val _sql: String = "SELECT * FROM SharedTimes WHERE shareSeq = ?"
    val _statement: o_2 = o_2.h(1, _sql)
    var _argIndex: Int = 1
    if (shareSeq == null) {
      _statement.f0(_argIndex)
    } else {
      _statement.E(_argIndex, shareSeq)
    }
    __db.b()
    val _cursor: Cursor = __db.l(_statement, null)
    try {
      val _cursorIndexOfSharedTimeSeq: Int = c5.a_2.a(_cursor, "sharedTimeSeq")
      val _cursorIndexOfDay: Int = c5.a_2.a(_cursor, "day")
      val _cursorIndexOfStartTime: Int = c5.a_2.a(_cursor, "startTime")
      val _cursorIndexOfEndTime: Int = c5.a_2.a(_cursor, "endTime")
      val _cursorIndexOfStatus: Int = c5.a_2.a(_cursor, "status")
      val _cursorIndexOfShareSeq: Int = c5.a_2.a(_cursor, "shareSeq")
      // Presized to the row count so adding the rows does not reallocate.
      val _result: ArrayList<SharedTime> = ArrayList<SharedTime>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: SharedTime = SharedTime()
        // Each nullable column is checked first, so a NULL stays null instead of reading as 0.
        val _tmpSharedTimeSeq: Long?
        if (_cursor.isNull(_cursorIndexOfSharedTimeSeq)) {
          _tmpSharedTimeSeq = null
        } else {
          _tmpSharedTimeSeq = _cursor.getLong(_cursorIndexOfSharedTimeSeq)
        }
        val _tmpDay: Int?
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay)
        }
        val _tmpStartTime: String?
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null
        } else {
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime)
        }
        val _tmpEndTime: String?
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null
        } else {
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime)
        }
        val _tmpStatus: Int?
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        }
        val _tmpShareSeq: Long?
        if (_cursor.isNull(_cursorIndexOfShareSeq)) {
          _tmpShareSeq = null
        } else {
          _tmpShareSeq = _cursor.getLong(_cursorIndexOfShareSeq)
        }
        _item.sharedTimeSeq = _tmpSharedTimeSeq
        _item.day = _tmpDay
        _item.startTime = _tmpStartTime
        _item.endTime = _tmpEndTime
        _item.status = _tmpStatus
        _item.shareSeq = _tmpShareSeq
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.l()
    }
  }

  /**
   * Returns only the slot keys for one share. Column 0 is read by position because it is the
   * single selected column.
   */
  public override fun getTimeSeqsByShareSeq(shareSeq: Long?): ArrayList<Long?> {
    val _sql: String = "SELECT sharedTimeSeq FROM SharedTimes WHERE shareSeq = ?"
    val _statement: o_2 = o_2.h(1, _sql)
    var _argIndex: Int = 1
    if (shareSeq == null) {
      _statement.f0(_argIndex)
    } else {
      _statement.E(_argIndex, shareSeq)
    }
    __db.b()
    val _cursor: Cursor = __db.l(_statement, null)
    try {
      val _result: ArrayList<Long?> = ArrayList<Long?>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: Long?
        if (_cursor.isNull(0)) {
          _item = null
        } else {
          _item = _cursor.getLong(0)
        }
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.l()
    }
  }
}
