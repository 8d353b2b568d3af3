/*
 * Implements WidgetDao against the WidgetParkingLot table through Room. Rows are written with an
 * INSERT OR IGNORE adapter, removed or repositioned with shared precompiled statements, and read
 * back by shareSeq or counted. Every write runs in its own transaction that commits only after the
 * statement finishes. Reads build a pooled RoomSQLiteQuery, map the cursor by column name, then
 * close the cursor and release the query before returning.
 */
package parking.share

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import zf.WidgetParkingLot

@Suppress("UNCHECKED_CAST")
public class WidgetDaoImpl(
  private val __db: RoomDatabase,
) : WidgetDao {
  /**
   * One adapter instance serves both insert and insertAll, reusing its compiled INSERT OR IGNORE
   * statement.
   */
  private val __insertAdapterOfWidgetParkingLot: EntityInsertionAdapter<WidgetParkingLot>

  /**
   * Each statement field is acquired before binding and released in a finally block, so one
   * compiled statement is reused across calls.
   */
  private val __deleteAllStatement: DeleteAllStatement

  private val __deleteByShareSeqStatement: DeleteByShareSeqStatement

  private val __updatePositionStatement: UpdatePositionStatement
  init {
    this.__insertAdapterOfWidgetParkingLot = WidgetParkingLotInsert(__db)
    // Created but not kept; no method runs this statement
    UpdateVisibilityStatement(__db)
    this.__deleteAllStatement = DeleteAllStatement(__db)
    this.__deleteByShareSeqStatement = DeleteByShareSeqStatement(__db)
    this.__updatePositionStatement = UpdatePositionStatement(__db)
  }

  /**
   * The whole list goes in one transaction: if any row throws, setTransactionSuccessful is skipped
   * and endTransaction rolls back the rows already written.
   */
  override fun insertAll(parkingLot: ArrayList<WidgetParkingLot>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfWidgetParkingLot.insert(parkingLot)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun deleteAll() {
    __db.assertNotSuspendingTransaction()
    // Acquired outside the transaction so the outer finally releases it even when beginTransaction
    // or the delete throws.
    val _stmt: SupportSQLiteStatement = __deleteAllStatement.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __deleteAllStatement.release(_stmt)
    }
  }

  override fun deleteByShareSeq(shareSeq: Long?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __deleteByShareSeqStatement.acquire()
    var _argIndex: Int = 1
    // A null shareSeq binds SQL NULL, and shareSeq = NULL is never true, so no row is deleted.
    if (shareSeq == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindLong(_argIndex, shareSeq)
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
      __deleteByShareSeqStatement.release(_stmt)
    }
  }

  /**
   * Returns the first row whose shareSeq matches, or null when none does; a null argument never
   * matches.
   */
  override fun findByShareSeq(shareSeq: Long?): WidgetParkingLot? {
    val _sql: String = "SELECT * FROM WidgetParkingLot WHERE shareSeq = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    if (shareSeq == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, shareSeq)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      // Columns are found by name, so the SELECT * column order does not matter; a missing column
      // throws.
      val _cursorIndexOfShareSeq: Int = getColumnIndexOrThrow(_cursor, "shareSeq")
      val _cursorIndexOfIsVisible: Int = getColumnIndexOrThrow(_cursor, "isVisible")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _result: WidgetParkingLot?
      if (_cursor.moveToFirst()) {
        val _tmpShareSeq: Long?
        if (_cursor.isNull(_cursorIndexOfShareSeq)) {
          _tmpShareSeq = null
        } else {
          _tmpShareSeq = _cursor.getLong(_cursorIndexOfShareSeq)
        }
        _result = WidgetParkingLot(_tmpShareSeq)
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfIsVisible)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsVisible)
        }
        // isVisible is stored as an integer: NULL stays null, 0 reads as false and any other
        // value, e.g. 2, reads as true.
        _result.isVisible = _tmp?.let { it != 0 }
        _result.position = _cursor.getInt(_cursorIndexOfPosition)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      // Released only after the cursor is closed, returning the query to Room's pool.
      _statement.release()
    }
  }

  override fun countParkingLots(): Int {
    // COUNT(position) skips NULL positions, and the WHERE clause also leaves out rows whose
    // position is Int.MIN_VALUE; e.g. positions 0, 1 and Int.MIN_VALUE count as 2.
    val _sql: String = "SELECT COUNT(position) FROM WidgetParkingLot WHERE position != -2147483648"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * A row that hits a constraint is skipped by OR IGNORE rather than failing, so insert returns
   * normally without writing it.
   */
  override fun insert(parkingLot: WidgetParkingLot) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfWidgetParkingLot.insert(parkingLot)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun updatePosition(position: Int, shareSeq: Long?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __updatePositionStatement.acquire()
    // Bind order follows the query: index 1 is the new position, index 2 the shareSeq in the WHERE
    // clause; a null shareSeq updates nothing.
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, position.toLong())
    _argIndex = 2
    if (shareSeq == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindLong(_argIndex, shareSeq)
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
      __updatePositionStatement.release(_stmt)
    }
  }

  private class WidgetParkingLotInsert(
    database: RoomDatabase,
  ) : EntityInsertionAdapter<WidgetParkingLot>(database) {
    public override fun createQuery(): String = "INSERT OR IGNORE INTO `WidgetParkingLot` (`shareSeq`,`isVisible`,`position`) VALUES (?,?,?)"

    public override fun bind(statement: SupportSQLiteStatement, entity: WidgetParkingLot) {
      val _tmpShareSeq: Long? = entity.shareSeq
      if (_tmpShareSeq == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, _tmpShareSeq)
      }
      // Booleans are written as 1 or 0, and a null isVisible as SQL NULL, matching the read in
      // findByShareSeq.
      val _tmp: Int? = entity.isVisible?.let { if (it) 1 else 0 }
      if (_tmp == null) {
        statement.bindNull(2)
      } else {
        statement.bindLong(2, _tmp.toLong())
      }
      statement.bindLong(3, entity.position.toLong())
    }
  }

  private class UpdateVisibilityStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "UPDATE WidgetParkingLot SET isVisible = ? WHERE shareSeq = ?"
  }

  private class DeleteAllStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM WidgetParkingLot"
  }

  private class DeleteByShareSeqStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM WidgetParkingLot WHERE shareSeq = ?"
  }

  private class UpdatePositionStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "UPDATE WidgetParkingLot SET position = ? WHERE shareSeq = ?"
  }
}
