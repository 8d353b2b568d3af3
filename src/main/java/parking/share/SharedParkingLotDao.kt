/*
 * Reads and writes rows of the SharedParkingLot table through Room, mapping each row to and from a
 * ParkingLotEntity. Each write method runs in its own database transaction. Deletes use a
 * statement object built once in the constructor and reused through acquire/release. Inserts go
 * through SharedParkingLotInsert, whose fifteen bound columns are the same ones read back here by
 * name. Reads take a pooled RoomSQLiteQuery, bind arguments, open a cursor and copy each column
 * into a fresh entity, keeping NULL as Kotlin null; the cursor is closed and the query released in
 * a finally block. getVisibleParkingLots joins with WidgetParkingLot to pick and order lots, and
 * getAllShareSeqs returns only the key column.
 */
package parking.share

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import zf.ParkingLotEntity

/** DAO implementation for the SharedParkingLot table. */
public class SharedParkingLotDao_Impl(
  __db: RoomDatabase,
) : SharedParkingLotDao {
  /**
   * Every public method first asserts that this database is not inside a suspending transaction
   * before touching it.
   */
  public val __db: RoomDatabase

  /**
   * Insert adapter holding the INSERT OR REPLACE statement; both insert and insertAll use it.
   */
  public val __insertAdapterOfParkingLotEntity: SharedParkingLotInsert
  /**
   * Shared DELETE statements reused across calls: each call acquires one, binds it, runs it and
   * releases it in a finally block.
   */
  public val __deleteAllSharedParkingLot: SharedParkingLotDeleteAll
  public val __deleteSharedParkingLotByShareSeq: SharedParkingLotDeleteById
  /**
   * The statement holders are created once per DAO and all point at the same database, so every
   * call on this instance shares them.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfParkingLotEntity = SharedParkingLotInsert(__db)
    this.__deleteAllSharedParkingLot = SharedParkingLotDeleteAll(__db)
    this.__deleteSharedParkingLotByShareSeq = SharedParkingLotDeleteById(__db)
  }

  /**
   * Runs the delete in one transaction: if executeUpdateDelete throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the delete back.
   */
  public override fun deleteAll() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __deleteAllSharedParkingLot.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // The outer finally returns the shared statement even when the transaction fails, so the
      // next acquire can reuse it.
      __deleteAllSharedParkingLot.release(_stmt)
    }
  }

  /**
   * Writes one entity with INSERT OR REPLACE, so a row that clashes on a unique key is replaced
   * instead of raising an error.
   */
  public override fun insert(sharedParkingLot: ParkingLotEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfParkingLotEntity.insert(sharedParkingLot)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The whole list is written in a single transaction, so an exception on any element rolls back
   * the elements already written; an empty list commits no rows.
   */
  public override fun insertAll(sharedParkingLot: ArrayList<ParkingLotEntity>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfParkingLotEntity.insert(sharedParkingLot)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Binding null produces WHERE shareSeq = NULL, which SQL never treats as true, so
   * deleteById(null) removes nothing; a non-null key removes every row with that shareSeq.
   */
  public override fun deleteById(shareSeq: Long?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __deleteSharedParkingLotByShareSeq.acquire()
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
      __deleteSharedParkingLotByShareSeq.release(_stmt)
    }
  }

  /**
   * Returns the first row whose shareSeq equals the argument, or null when none matches; a null
   * argument always yields null because = NULL matches no row.
   */
  public override fun getByShareSeq(shareSeq: Long?): ParkingLotEntity? {
    val _sql: String = "SELECT * FROM SharedParkingLot WHERE shareSeq = ?"
    // The 1 is the number of ? placeholders. The query object comes from a pool and is handed back
    // in finally, so it must not be used after the method returns.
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
      // Column indexes are looked up by name once, before any row is read; a missing column makes
      // getColumnIndexOrThrow throw, and the finally block still closes the cursor.
      val _cursorIndexOfShareSeq: Int = getColumnIndexOrThrow(_cursor, "shareSeq")
      val _cursorIndexOfParkinglotNum: Int = getColumnIndexOrThrow(_cursor, "parkinglotNum")
      val _cursorIndexOfCarNum: Int = getColumnIndexOrThrow(_cursor, "carNum")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfComment: Int = getColumnIndexOrThrow(_cursor, "comment")
      val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
      val _cursorIndexOfAddress: Int = getColumnIndexOrThrow(_cursor, "address")
      val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
      val _cursorIndexOfRegDate: Int = getColumnIndexOrThrow(_cursor, "regDate")
      val _cursorIndexOfApprovalDate: Int = getColumnIndexOrThrow(_cursor, "approvalDate")
      val _cursorIndexOfReserveMsg: Int = getColumnIndexOrThrow(_cursor, "reserveMsg")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
      val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
      val _cursorIndexOfNumberOfPlaces: Int = getColumnIndexOrThrow(_cursor, "numberOfPlaces")
      val _result: ParkingLotEntity?
      if (_cursor.moveToFirst()) {
        val _tmpSharedParkingLot: ParkingLotEntity = ParkingLotEntity()
        val _tmpShareSeq_1: Long?
        if (_cursor.isNull(_cursorIndexOfShareSeq)) {
          _tmpShareSeq_1 = null
        } else {
          _tmpShareSeq_1 = _cursor.getLong(_cursorIndexOfShareSeq)
        }
        val _tmpParkinglotNum: String?
        if (_cursor.isNull(_cursorIndexOfParkinglotNum)) {
          _tmpParkinglotNum = null
        } else {
          _tmpParkinglotNum = _cursor.getString(_cursorIndexOfParkinglotNum)
        }
        val _tmpCarNum: String?
        if (_cursor.isNull(_cursorIndexOfCarNum)) {
          _tmpCarNum = null
        } else {
          _tmpCarNum = _cursor.getString(_cursorIndexOfCarNum)
        }
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpComment: String?
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment)
        }
        // category, price and status are read as Int and latitude and longitude as Double,
        // matching how SharedParkingLotInsert binds them; numberOfPlaces stays a String.
        val _tmpCategory: Int?
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory)
        }
        val _tmpAddress: String?
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress)
        }
        val _tmpPrice: Int?
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null
        } else {
          _tmpPrice = _cursor.getInt(_cursorIndexOfPrice)
        }
        val _tmpRegDate: String?
        if (_cursor.isNull(_cursorIndexOfRegDate)) {
          _tmpRegDate = null
        } else {
          _tmpRegDate = _cursor.getString(_cursorIndexOfRegDate)
        }
        val _tmpApprovalDate: String?
        if (_cursor.isNull(_cursorIndexOfApprovalDate)) {
          _tmpApprovalDate = null
        } else {
          _tmpApprovalDate = _cursor.getString(_cursorIndexOfApprovalDate)
        }
        val _tmpReserveMsg: String?
        if (_cursor.isNull(_cursorIndexOfReserveMsg)) {
          _tmpReserveMsg = null
        } else {
          _tmpReserveMsg = _cursor.getString(_cursorIndexOfReserveMsg)
        }
        val _tmpStatus: Int?
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        }
        val _tmpLatitude: Double?
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
        }
        val _tmpLongitude: Double?
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
        }
        val _tmpNumberOfPlaces: String?
        if (_cursor.isNull(_cursorIndexOfNumberOfPlaces)) {
          _tmpNumberOfPlaces = null
        } else {
          _tmpNumberOfPlaces = _cursor.getString(_cursorIndexOfNumberOfPlaces)
        }
        // The entity is built with its no-argument constructor and filled afterwards, so every
        // property set here must stay writable.
        _tmpSharedParkingLot.shareSeq = _tmpShareSeq_1
        _tmpSharedParkingLot.parkinglotNum = _tmpParkinglotNum
        _tmpSharedParkingLot.carNum = _tmpCarNum
        _tmpSharedParkingLot.name = _tmpName
        _tmpSharedParkingLot.comment = _tmpComment
        _tmpSharedParkingLot.category = _tmpCategory
        _tmpSharedParkingLot.address = _tmpAddress
        _tmpSharedParkingLot.price = _tmpPrice
        _tmpSharedParkingLot.regDate = _tmpRegDate
        _tmpSharedParkingLot.approvalDate = _tmpApprovalDate
        _tmpSharedParkingLot.reserveMsg = _tmpReserveMsg
        _tmpSharedParkingLot.status = _tmpStatus
        _tmpSharedParkingLot.latitude = _tmpLatitude
        _tmpSharedParkingLot.longitude = _tmpLongitude
        _tmpSharedParkingLot.numberOfPlaces = _tmpNumberOfPlaces
        _result = _tmpSharedParkingLot
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns lots with status 2 that have a WidgetParkingLot row with the same shareSeq and
   * isVisible = 1, sorted by w.position ascending and then by shareSeq descending. For example,
   * rows (position 1, shareSeq 5), (1, 9) and (2, 3) come back as shareSeq 9, 5, 3. The inner join
   * gives a lot no entry without a matching widget row and one entry per matching widget row.
   */
  public override fun getVisibleParkingLots(): ArrayList<ParkingLotEntity> {
    val _sql: String =
        "SELECT * FROM SharedParkingLot as p INNER JOIN WidgetParkingLot as w ON p.status = 2 AND p.shareSeq = w.shareSeq AND w.isVisible = 1 ORDER BY w.position, p.shareSeq DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      // SELECT * over the join yields a shareSeq column from each table; whichever one the name
      // lookup finds, the join condition makes both hold the same value.
      val _cursorIndexOfShareSeq: Int = getColumnIndexOrThrow(_cursor, "shareSeq")
      val _cursorIndexOfParkinglotNum: Int = getColumnIndexOrThrow(_cursor, "parkinglotNum")
      val _cursorIndexOfCarNum: Int = getColumnIndexOrThrow(_cursor, "carNum")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfComment: Int = getColumnIndexOrThrow(_cursor, "comment")
      val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
      val _cursorIndexOfAddress: Int = getColumnIndexOrThrow(_cursor, "address")
      val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
      val _cursorIndexOfRegDate: Int = getColumnIndexOrThrow(_cursor, "regDate")
      val _cursorIndexOfApprovalDate: Int = getColumnIndexOrThrow(_cursor, "approvalDate")
      val _cursorIndexOfReserveMsg: Int = getColumnIndexOrThrow(_cursor, "reserveMsg")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
      val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
      val _cursorIndexOfNumberOfPlaces: Int = getColumnIndexOrThrow(_cursor, "numberOfPlaces")
      // Capacity is preset from the row count; an empty result returns an empty list, never null.
      val _result: ArrayList<ParkingLotEntity> = ArrayList<ParkingLotEntity>(_cursor.getCount())
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop stops after the last row.
      while (_cursor.moveToNext()) {
        val _item: ParkingLotEntity = ParkingLotEntity()
        val _tmpShareSeq: Long?
        if (_cursor.isNull(_cursorIndexOfShareSeq)) {
          _tmpShareSeq = null
        } else {
          _tmpShareSeq = _cursor.getLong(_cursorIndexOfShareSeq)
        }
        val _tmpParkinglotNum: String?
        if (_cursor.isNull(_cursorIndexOfParkinglotNum)) {
          _tmpParkinglotNum = null
        } else {
          _tmpParkinglotNum = _cursor.getString(_cursorIndexOfParkinglotNum)
        }
        val _tmpCarNum: String?
        if (_cursor.isNull(_cursorIndexOfCarNum)) {
          _tmpCarNum = null
        } else {
          _tmpCarNum = _cursor.getString(_cursorIndexOfCarNum)
        }
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpComment: String?
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment)
        }
        val _tmpCategory: Int?
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory)
        }
        val _tmpAddress: String?
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress)
        }
        val _tmpPrice: Int?
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null
        } else {
          _tmpPrice = _cursor.getInt(_cursorIndexOfPrice)
        }
        val _tmpRegDate: String?
        if (_cursor.isNull(_cursorIndexOfRegDate)) {
          _tmpRegDate = null
        } else {
          _tmpRegDate = _cursor.getString(_cursorIndexOfRegDate)
        }
        val _tmpApprovalDate: String?
        if (_cursor.isNull(_cursorIndexOfApprovalDate)) {
          _tmpApprovalDate = null
        } else {
          _tmpApprovalDate = _cursor.getString(_cursorIndexOfApprovalDate)
        }
        val _tmpReserveMsg: String?
        if (_cursor.isNull(_cursorIndexOfReserveMsg)) {
          _tmpReserveMsg = null
        } else {
          _tmpReserveMsg = _cursor.getString(_cursorIndexOfReserveMsg)
        }
        val _tmpStatus: Int?
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        }
        val _tmpLatitude: Double?
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
        }
        val _tmpLongitude: Double?
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
        }
        val _tmpNumberOfPlaces: String?
        if (_cursor.isNull(_cursorIndexOfNumberOfPlaces)) {
          _tmpNumberOfPlaces = null
        } else {
          _tmpNumberOfPlaces = _cursor.getString(_cursorIndexOfNumberOfPlaces)
        }
        _item.shareSeq = _tmpShareSeq
        _item.parkinglotNum = _tmpParkinglotNum
        _item.carNum = _tmpCarNum
        _item.name = _tmpName
        _item.comment = _tmpComment
        _item.category = _tmpCategory
        _item.address = _tmpAddress
        _item.price = _tmpPrice
        _item.regDate = _tmpRegDate
        _item.approvalDate = _tmpApprovalDate
        _item.reserveMsg = _tmpReserveMsg
        _item.status = _tmpStatus
        _item.latitude = _tmpLatitude
        _item.longitude = _tmpLongitude
        _item.numberOfPlaces = _tmpNumberOfPlaces
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the shareSeq of every row in no set order, since the query has no ORDER BY; a NULL key
   * is kept as a null element.
   */
  public override fun getAllShareSeqs(): ArrayList<Long?> {
    val _sql: String = "SELECT shareSeq FROM SharedParkingLot"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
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
