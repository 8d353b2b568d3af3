/*
 * Implements BookMarkDatabase by telling Room how to create, validate, open and wipe one BookMark
 * table. createOpenHelper wraps a delegate in a RoomOpenHelper. That helper runs createAllTables
 * on first open and onOpen on every open, and checks the stored schema against onValidateSchema
 * and the identity hash. onOpen keeps the database handle and starts the invalidation tracker,
 * which watches only BookMark. The DAO is built once, on the first bookMarkDao call, around this
 * database.
 */
package com.velmevia.mobile.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import bookmark.BookMarkDao
import bookmark.BookMarkDaoImpl
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class BookMarkDatabase_Impl : BookMarkDatabase() {
  /**
   * Built on first access; Kotlin's default lazy is synchronized, so concurrent callers get the
   * same DAO.
   */
  private val _bookMarkDao: Lazy<BookMarkDao> = lazy {
    BookMarkDaoImpl(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate version 1 must match the @Database version, and the first hash passed below must
    // equal the one written into room_master_table at creation, or opening fails.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // Composite primary key in the order type, seq, name: two rows may share a name as long as
        // type or seq differs.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BookMark` (`type` TEXT NOT NULL, `seq` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `updateTimeMills` INTEGER NOT NULL, PRIMARY KEY(`type`, `seq`, `name`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_BookMark_updateTimeMills_type_name_seq` ON `BookMark` (`updateTimeMills`, `type`, `name`, `seq`)")
        // Row 42 of room_master_table holds the identity hash that later opens compare against.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eb0a06ea483d416741f0a9d3fb34b368')")
      }

      // Used when the open path drops the schema; after the drop, each registered callback is told
      // of the destructive migration.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `BookMark`")
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      override fun onOpen(db: SupportSQLiteDatabase) {
        // Stored before the tracker starts and before user callbacks run, so they all see an open
        // database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Builds the expected table description and compares it with what TableInfo.read finds on
      // disk. Any difference in columns, types, nullability, key positions or the index fails the
      // open, with both descriptions in the message.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsBookMark: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        // The fourth argument is the column's place in the primary key, counting from 1; 0 means
        // the column is not part of it, as for address.
        _columnsBookMark.put("type", TableInfo.Column("type", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBookMark.put("seq", TableInfo.Column("seq", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBookMark.put("name", TableInfo.Column("name", "TEXT", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBookMark.put("address", TableInfo.Column("address", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBookMark.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBookMark.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBookMark.put("updateTimeMills", TableInfo.Column("updateTimeMills", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBookMark: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesBookMark: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // Index columns and their ASC orders must match the CREATE INDEX statement above, position
        // for position.
        _indicesBookMark.add(TableInfo.Index("index_BookMark_updateTimeMills_type_name_seq", false,
            Arrays.asList("updateTimeMills", "type", "name", "seq"),
            Arrays.asList("ASC", "ASC", "ASC", "ASC")))
        val _infoBookMark: TableInfo = TableInfo("BookMark", _columnsBookMark, _foreignKeysBookMark,
            _indicesBookMark)
        val _existingBookMark: TableInfo = TableInfo.read(db, "BookMark")
        if (!_infoBookMark.equals(_existingBookMark)) {
          return RoomOpenHelper.ValidationResult(false,
              "BookMark(com.velmevia.mobile.data.database.entity.bookmark.BookMark).\n Expected:\n"
              + _infoBookMark + "\n Found:\n" + _existingBookMark)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "eb0a06ea483d416741f0a9d3fb34b368", "dd8bcd073e8b9336f38187364b5da3ed")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, MutableSet<String>> = HashMap<String, MutableSet<String>>(0)
    // Only BookMark is tracked; there are no views or shadow tables to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "BookMark")
  }

  /**
   * Refuses to run on the main thread. Deletes every row in one transaction, then checkpoints the
   * write-ahead log and vacuums to give the freed space back.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `BookMark`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs in finally, so the log is checkpointed even if the delete threw.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // The empty list records that this DAO needs no type converters.
    _typeConvertersMap.put(BookMarkDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
    return _autoMigrations
  }

  public override fun bookMarkDao(): BookMarkDao {
    return _bookMarkDao.value
  }
}
