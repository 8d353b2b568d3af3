/*
 * Opens and maintains the search history SQLite store through Room. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, checks and opens the single SearchHistory table at schema
 * version 1. createInvalidationTracker registers that table so observers learn of writes. The DAO
 * is built lazily from this database, and clearAllTables empties the table and compacts the file.
 */
package com.velmevia.mobile.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.searchhistory.SearchHistoryDao
import searchhistory.SearchHistoryDao_Impl

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
class SearchHistoryDatabase_Impl : SearchHistoryDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to getSearchHistoryDao share
   * one DAO bound to this database.
   */
  private val _searchHistoryDao: Lazy<SearchHistoryDao> = lazy {
    SearchHistoryDao_Impl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate(1) fixes the schema version, and the first hash string passed after the delegate
    // must match the one written into room_master_table below, because RoomOpenHelper compares
    // them when it opens an existing file.
    val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // The composite primary key allows one row per distinct (type, seq, name), and address is
        // the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`type` TEXT NOT NULL, `seq` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `updateTimeMills` INTEGER NOT NULL, PRIMARY KEY(`type`, `seq`, `name`))")
        // The index name and its column order must match the Index declared in onValidateSchema,
        // or validation fails on every open.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_SearchHistory_updateTimeMills_type_name_seq` ON `SearchHistory` (`updateTimeMills`, `type`, `name`, `seq`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fb8381ca966aa529a06156babd09d1de')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `SearchHistory`")
        // Reads mCallbacks into a local so the null check and the loop see the same list, and each
        // callback is told that the data was discarded.
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase is set and the invalidation tracker initialised before user onOpen callbacks
        // run, so those callbacks can already query and observe changes.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes full-text sync triggers before a migration changes tables, although the schema
        // shown declares no FTS tables.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        // The fourth argument is the column's position in the primary key: type, seq and name get
        // 1, 2 and 3 and the rest get 0, matching PRIMARY KEY(`type`, `seq`, `name`).
        val _columnsSearchHistory: HashMap<String, TableInfo.Column> = HashMap(7)
        _columnsSearchHistory.put("type", TableInfo.Column("type", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("seq", TableInfo.Column("seq", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("name", TableInfo.Column("name", "TEXT", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("address", TableInfo.Column("address", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("updateTimeMills", TableInfo.Column("updateTimeMills", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSearchHistory: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesSearchHistory: HashSet<TableInfo.Index> = HashSet(1)
        _indicesSearchHistory.add(TableInfo.Index("index_SearchHistory_updateTimeMills_type_name_seq",
            false, listOf("updateTimeMills", "type", "name", "seq"), listOf("ASC", "ASC", "ASC",
            "ASC")))
        val _infoSearchHistory: TableInfo = TableInfo("SearchHistory", _columnsSearchHistory,
            _foreignKeysSearchHistory, _indicesSearchHistory)
        val _existingSearchHistory: TableInfo = TableInfo.read(db, "SearchHistory")
        // Any difference in columns, types, nullability, key order, foreign keys or indices fails
        // validation, and the message carries both the expected and the found TableInfo.
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          return RoomOpenHelper.ValidationResult(false, """
              |SearchHistory(com.velmevia.mobile.data.database.entity.search.SearchHistory).
              | Expected:
              |""".trimMargin() + _infoSearchHistory + """
              |
              | Found:
              |""".trimMargin() + _existingSearchHistory)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "fb8381ca966aa529a06156babd09d1de", "771289d4fc61c4f378cf51f3924059d5")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow or view tables are mapped, so only direct writes to SearchHistory mark observers
    // stale.
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "SearchHistory")
  }

  public override fun clearAllTables() {
    // Rejects calls on the main thread unless Room was configured to allow them.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `SearchHistory`")
      super.setTransactionSuccessful()
    } finally {
      // Runs even if the delete failed: a FULL WAL checkpoint moves logged pages into the main
      // file, and VACUUM is skipped while an outer transaction is still open because SQLite
      // refuses VACUUM inside a transaction.
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(SearchHistoryDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * The schema has only version 1, so there are no automatic migrations or specs to supply.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getSearchHistoryDao(): SearchHistoryDao = _searchHistoryDao.value
}
