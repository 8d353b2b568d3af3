/*
 * Implements BookMarkDao on a RoomDatabase. Writes go through three helpers created once per
 * instance: an insert adapter, and two shared delete statements that are acquired and released
 * around each call. Every write runs in its own transaction, and queries read rows through one
 * shared cursor-to-BookMark mapper. All methods are blocking and check first that they are not
 * inside a suspending transaction.
 */
package bookmark

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import app.bookmark.BookMarkDeleteAll
import app.bookmark.BookMarkDeleteByKey
import app.bookmark.BookMarkInsert
import com.velmevia.mobile.data.database.entity.bookmark.BookMark

/** DAO implementation for the BookMark table. */
public class BookMarkDaoImpl(
  private val __db: RoomDatabase,
) : BookMarkDao {
  /**
   * One insert adapter serves both insert and insertAll.
   */
  private val __insertAdapterOfBookMark: BookMarkInsert = BookMarkInsert(__db)

  private val __deleteAllBookMark: BookMarkDeleteAll = BookMarkDeleteAll(__db)

  private val __deleteBookMark: BookMarkDeleteByKey = BookMarkDeleteByKey(__db)

  /**
   * If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the write
   * back.
   */
  public override fun insert(bookMark: BookMark) {
    // Throws when called from inside a suspending Room transaction, where this blocking call must
    // not run.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfBookMark.insert(bookMark)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * All rows go in within one transaction, so a failure on any row leaves none of the list stored.
   */
  public override fun insertAll(bookMarks: List<BookMark>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfBookMark.insert(bookMarks)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun delete(seq: Long, type: String, name: String) {
    __db.assertNotSuspendingTransaction()
    // The shared statement is borrowed here and must be returned through release, which the outer
    // finally guarantees even when the transaction itself fails.
    val _stmt: SupportSQLiteStatement = __deleteBookMark.acquire()
    // Bind order follows the statement: type, seq, name.
    _stmt.bindString(1, type)
    _stmt.bindLong(2, seq)
    _stmt.bindString(3, name)
    // The outer try/finally releases the statement even if beginTransaction throws.
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __deleteBookMark.release(_stmt)
    }
  }

  /**
   * Clears the table in one statement, in its own transaction.
   */
  public override fun deleteAll() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __deleteAllBookMark.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __deleteAllBookMark.release(_stmt)
    }
  }

  /** Returns the first row with this seq and type, or null. */
  public override fun find(seq: Long, type: String): BookMark? {
    val _sql: String = "SELECT * FROM BookMark WHERE seq = ? AND type = ?"
    // The 2 is the number of bind arguments; the query object comes from a shared pool and goes
    // back to it in the finally block.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    _statement.bindLong(1, seq)
    _statement.bindString(2, type)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      // Only the first matching row is read. With no ORDER BY, which row comes first among several
      // matches is not fixed.
      return if (_cursor.moveToFirst()) readBookMark(_cursor) else null
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /** Returns every row, most recently updated first. */
  public override fun getAll(): List<BookMark> {
    val _sql: String = "SELECT * FROM BookMark ORDER BY updateTimeMills DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      // The list is pre-sized to the row count, so it does not grow while the cursor is read.
      val _result: ArrayList<BookMark> = ArrayList<BookMark>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        _result.add(readBookMark(_cursor))
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Column indexes are looked up on every call, so the mapper works for any SELECT * cursor.
   * getColumnIndexOrThrow throws if a column is missing.
   */
  private fun readBookMark(_cursor: Cursor): BookMark {
    val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
    val _cursorIndexOfSeq: Int = getColumnIndexOrThrow(_cursor, "seq")
    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
    val _cursorIndexOfAddress: Int = getColumnIndexOrThrow(_cursor, "address")
    val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
    val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
    val _cursorIndexOfUpdateTimeMills: Int = getColumnIndexOrThrow(_cursor, "updateTimeMills")
    // Address is the only column read with a null check; the other columns are read directly.
    val _tmpAddress: String? =
        if (_cursor.isNull(_cursorIndexOfAddress)) null else _cursor.getString(_cursorIndexOfAddress)
    return BookMark(
        _cursor.getString(_cursorIndexOfType),
        _cursor.getLong(_cursorIndexOfSeq),
        _cursor.getString(_cursorIndexOfName),
        _tmpAddress,
        _cursor.getDouble(_cursorIndexOfLatitude),
        _cursor.getDouble(_cursorIndexOfLongitude),
        _cursor.getLong(_cursorIndexOfUpdateTimeMills),
    )
  }
}
