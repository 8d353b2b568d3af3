/*
 * Reads and writes time slots in the SharedTimes table; each slot is a SharedTime grouped under a
 * shareSeq column. Three delete statements remove every row, all slots of one shareSeq, or one
 * slot matched by both shareSeq and sharedTimeSeq. Each delete runs in its own transaction, using
 * a statement built once in init and acquired and released on each call. Inserts go through
 * SharedTimesInsert, with one transaction per list. The two queries bind shareSeq, copy the
 * matching rows from a cursor, and close the cursor and release the query in finally.
 */
package parking.share

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import zf.SharedTime

/** DAO implementation for the SharedTimes table. */
public class SharedTimesDao_Impl(
  __db: RoomDatabase,
) : SharedTimesDao {
  public val __db: RoomDatabase

  /**
   * Each call acquires one of these statement holders and releases it in a finally block, so the
   * same compiled statement is reused.
   */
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
   * Deletes every slot in one transaction; if executeUpdateDelete throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back.
   */
  public override fun deleteAll() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __deleteAllSharedTimes.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __deleteAllSharedTimes.release(_stmt)
    }
  }

  /**
   * Deletes all slots of one shareSeq; a null argument binds NULL, and shareSeq = NULL matches no
   * row, so nothing is removed.
   */
  public override fun deleteByShareSeq(shareSeq: Long?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __deleteSharedTimesByShareSeq.acquire()
    if (shareSeq == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindLong(1, shareSeq)
    }
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __deleteSharedTimesByShareSeq.release(_stmt)
    }
  }

  /**
   * Deletes a slot only when both keys match: with shareSeq 4 and sharedTimeSeq 10, row (4, 10) is
   * removed and row (5, 10) is kept. A null for either argument matches no row.
   */
  public override fun deleteOne(shareSeq: Long?, sharedTimeSeq: Long?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __deleteSharedTimes.acquire()
    var _argIndex: Int = 1
    if (shareSeq == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindLong(_argIndex, shareSeq)
    }
    // Bind positions follow the placeholder order in SharedTimesDeleteOne: shareSeq first,
    // sharedTimeSeq second.
    _argIndex = 2
    if (sharedTimeSeq == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindLong(_argIndex, sharedTimeSeq)
    }
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __deleteSharedTimes.release(_stmt)
    }
  }

  /**
   * Writes the whole list in one transaction, so an exception on any slot rolls back the slots
   * written before it.
   */
  public override fun insertAll(sharedTimes: ArrayList<SharedTime>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfSharedTime.insert(sharedTimes)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns every slot with the given shareSeq, in no set order. The list is empty when nothing
   * matches or the argument is null.
   */
  public override fun getTimesByShareSeq(shareSeq: Long?): ArrayList<SharedTime> {
    val _sql: String = "SELECT * FROM SharedTimes WHERE shareSeq = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (shareSeq == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, shareSeq)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfSharedTimeSeq: Int = getColumnIndexOrThrow(_cursor, "sharedTimeSeq")
      val _cursorIndexOfDay: Int = getColumnIndexOrThrow(_cursor, "day")
      val _cursorIndexOfStartTime: Int = getColumnIndexOrThrow(_cursor, "startTime")
      val _cursorIndexOfEndTime: Int = getColumnIndexOrThrow(_cursor, "endTime")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfShareSeq: Int = getColumnIndexOrThrow(_cursor, "shareSeq")
      val _result: ArrayList<SharedTime> = ArrayList<SharedTime>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: SharedTime = SharedTime()
        // isNull is checked before each typed getter so NULL stays Kotlin null; day and status
        // come back as Int, and the times as String.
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
      _statement.release()
    }
  }

  /**
   * Returns only the sharedTimeSeq values for one shareSeq, read from column 0 of the
   * single-column result; NULL ids stay null elements.
   */
  public override fun getTimeSeqsByShareSeq(shareSeq: Long?): ArrayList<Long?> {
    val _sql: String = "SELECT sharedTimeSeq FROM SharedTimes WHERE shareSeq = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (shareSeq == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, shareSeq)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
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
      _statement.release()
    }
  }
}
