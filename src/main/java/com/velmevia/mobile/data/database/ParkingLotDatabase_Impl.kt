/*
 * Implements ParkingLotDatabase for three tables and one view. SharedTimes and WidgetParkingLot
 * rows point at SharedParkingLot rows by shareSeq, and ParkingLotConfig joins a lot with its
 * widget settings. createOpenHelper wraps a delegate in a RoomOpenHelper that creates the schema
 * on first open, turns on foreign key checks on every open, and validates each table and the view
 * against the expected shape. The invalidation tracker maps the view to its two base tables, so
 * observers of the view hear about writes to either. Each DAO getter builds its object once, on
 * first call, around this database.
 */
package com.velmevia.mobile.data.database

import android.os.Build
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.ViewInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import parking.share.SharedTimesDao_Impl
import parking.share.SharedParkingLotDao_Impl
import parkinglot.ParkingLotExtraDao
import parking.share.SharedParkingLotDao
import parking.share.SharedTimesDao
import parking.share.WidgetDao
import parking.share.WidgetDaoImpl

class ParkingLotDatabase_Impl : ParkingLotDatabase() {
  /**
   * Each DAO is created lazily and only once; the getters at the end of the class return these
   * values.
   */
  private val _parkingLotDao: Lazy<SharedParkingLotDao> = lazy {
    SharedParkingLotDao_Impl(this)
  }

  /**
   * Holds the SharedTimesDao that getReservationDao returns.
   */
  private val _parkingLotConfigDao: Lazy<SharedTimesDao> = lazy {
    SharedTimesDao_Impl(this)
  }

  /**
   * Backs getFavoriteDao, which returns it typed as WidgetDao.
   */
  private val _widgetDao: Lazy<WidgetDaoImpl> = lazy {
    WidgetDaoImpl(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Version 1 must match the declared database version, and the first hash passed below must
    // equal the one stored in room_master_table by createAllTables.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // shareSeq is a lone INTEGER PRIMARY KEY, so SQLite makes it an alias of the rowid.
        // Inserting a row with shareSeq null gets a number assigned, usually one more than the
        // largest key, e.g. 8 when the largest is 7.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SharedParkingLot` (`shareSeq` INTEGER, `parkinglotNum` TEXT, `carNum` TEXT, `name` TEXT, `comment` TEXT, `category` INTEGER, `address` TEXT, `price` INTEGER, `regDate` TEXT, `approvalDate` TEXT, `reserveMsg` TEXT, `status` INTEGER, `latitude` REAL, `longitude` REAL, `numberOfPlaces` TEXT, PRIMARY KEY(`shareSeq`))")
        // Each time slot refers to its lot by shareSeq. With NO ACTION and foreign keys on,
        // deleting a lot that still has slots is rejected rather than cascading or nulling the
        // slot.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SharedTimes` (`sharedTimeSeq` INTEGER, `day` INTEGER, `startTime` TEXT, `endTime` TEXT, `status` INTEGER, `shareSeq` INTEGER, PRIMARY KEY(`sharedTimeSeq`), FOREIGN KEY(`shareSeq`) REFERENCES `SharedParkingLot`(`shareSeq`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // position is the only NOT NULL column here; a widget row refers to its lot under the same
        // foreign key rules as SharedTimes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WidgetParkingLot` (`shareSeq` INTEGER, `isVisible` INTEGER, `position` INTEGER NOT NULL, PRIMARY KEY(`shareSeq`), FOREIGN KEY(`shareSeq`) REFERENCES `SharedParkingLot`(`shareSeq`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // Lists only lots with status 2 that also have a widget row. A lot with status 1, or with
        // no WidgetParkingLot row, is left out.
        db.execSQL("CREATE VIEW `ParkingLotConfig` AS SELECT parkinglot.shareSeq, parkinglot.name, parkinglot.address, widget.isVisible, widget.position FROM SharedParkingLot as parkinglot INNER JOIN WidgetParkingLot as widget ON parkinglot.shareSeq = widget.shareSeq AND parkinglot.status = 2")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f5db2401e56f92b643592f19db06d86')")
      }

      // Drops all three tables and the view before telling callbacks of the destructive migration.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `SharedParkingLot`")
        db.execSQL("DROP TABLE IF EXISTS `SharedTimes`")
        db.execSQL("DROP TABLE IF EXISTS `WidgetParkingLot`")
        db.execSQL("DROP VIEW IF EXISTS `ParkingLotConfig`")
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
        mDatabase = db
        // SQLite starts each connection with foreign key enforcement off, so it is enabled on
        // every open. Without it, the FOREIGN KEY clauses above are not checked.
        db.execSQL("PRAGMA foreign_keys = ON")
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

      // Compares each table, then the view, with what is on disk and stops at the first mismatch.
      // It returns both descriptions, so the failed open shows what differed.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsSharedParkingLot: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(15)
        // Expected as nullable even though it is the primary key, because the CREATE TABLE
        // statement declares this INTEGER PRIMARY KEY without NOT NULL.
        _columnsSharedParkingLot.put("shareSeq", TableInfo.Column("shareSeq", "INTEGER", false, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("parkinglotNum", TableInfo.Column("parkinglotNum", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("carNum", TableInfo.Column("carNum", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("comment", TableInfo.Column("comment", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("category", TableInfo.Column("category", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("address", TableInfo.Column("address", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("price", TableInfo.Column("price", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("regDate", TableInfo.Column("regDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("approvalDate", TableInfo.Column("approvalDate", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("reserveMsg", TableInfo.Column("reserveMsg", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("status", TableInfo.Column("status", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("latitude", TableInfo.Column("latitude", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("longitude", TableInfo.Column("longitude", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedParkingLot.put("numberOfPlaces", TableInfo.Column("numberOfPlaces", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSharedParkingLot: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSharedParkingLot: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSharedParkingLot: TableInfo = TableInfo("SharedParkingLot",
            _columnsSharedParkingLot, _foreignKeysSharedParkingLot, _indicesSharedParkingLot)
        val _existingSharedParkingLot: TableInfo = TableInfo.read(db, "SharedParkingLot")
        if (!_infoSharedParkingLot.equals(_existingSharedParkingLot)) {
          return RoomOpenHelper.ValidationResult(false,
              "SharedParkingLot(com.velmevia.mobile.data.database.entity.parkinglot.SharedParkingLot).\n Expected:\n"
              + _infoSharedParkingLot + "\n Found:\n" + _existingSharedParkingLot)
        }
        val _columnsSharedTimes: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsSharedTimes.put("sharedTimeSeq", TableInfo.Column("sharedTimeSeq", "INTEGER", false,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedTimes.put("day", TableInfo.Column("day", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedTimes.put("startTime", TableInfo.Column("startTime", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedTimes.put("endTime", TableInfo.Column("endTime", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedTimes.put("status", TableInfo.Column("status", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSharedTimes.put("shareSeq", TableInfo.Column("shareSeq", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The expected foreign key must name the same parent table, actions and column pairing as
        // the CREATE TABLE statement.
        val _foreignKeysSharedTimes: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysSharedTimes.add(TableInfo.ForeignKey("SharedParkingLot", "NO ACTION",
            "NO ACTION", Arrays.asList("shareSeq"), Arrays.asList("shareSeq")))
        val _indicesSharedTimes: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSharedTimes: TableInfo = TableInfo("SharedTimes", _columnsSharedTimes,
            _foreignKeysSharedTimes, _indicesSharedTimes)
        val _existingSharedTimes: TableInfo = TableInfo.read(db, "SharedTimes")
        if (!_infoSharedTimes.equals(_existingSharedTimes)) {
          return RoomOpenHelper.ValidationResult(false,
              "SharedTimes(com.velmevia.mobile.data.database.entity.parkinglot.SharedTimes).\n Expected:\n"
              + _infoSharedTimes + "\n Found:\n" + _existingSharedTimes)
        }
        val _columnsWidgetParkingLot: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsWidgetParkingLot.put("shareSeq", TableInfo.Column("shareSeq", "INTEGER", false, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWidgetParkingLot.put("isVisible", TableInfo.Column("isVisible", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // notNull true matches position INTEGER NOT NULL; changing one without the other fails
        // validation.
        _columnsWidgetParkingLot.put("position", TableInfo.Column("position", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWidgetParkingLot: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysWidgetParkingLot.add(TableInfo.ForeignKey("SharedParkingLot", "NO ACTION",
            "NO ACTION", Arrays.asList("shareSeq"), Arrays.asList("shareSeq")))
        val _indicesWidgetParkingLot: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoWidgetParkingLot: TableInfo = TableInfo("WidgetParkingLot",
            _columnsWidgetParkingLot, _foreignKeysWidgetParkingLot, _indicesWidgetParkingLot)
        val _existingWidgetParkingLot: TableInfo = TableInfo.read(db, "WidgetParkingLot")
        if (!_infoWidgetParkingLot.equals(_existingWidgetParkingLot)) {
          return RoomOpenHelper.ValidationResult(false,
              "WidgetParkingLot(com.velmevia.mobile.data.database.entity.parkinglot.WidgetParkingLot).\n Expected:\n"
              + _infoWidgetParkingLot + "\n Found:\n" + _existingWidgetParkingLot)
        }
        // Views are compared by their SQL text, so this string must be identical to the CREATE
        // VIEW statement in createAllTables, down to spacing.
        val _infoParkingLotConfig: ViewInfo = ViewInfo("ParkingLotConfig",
            "CREATE VIEW `ParkingLotConfig` AS SELECT parkinglot.shareSeq, parkinglot.name, parkinglot.address, widget.isVisible, widget.position FROM SharedParkingLot as parkinglot INNER JOIN WidgetParkingLot as widget ON parkinglot.shareSeq = widget.shareSeq AND parkinglot.status = 2")
        val _existingParkingLotConfig: ViewInfo = ViewInfo.read(db, "ParkingLotConfig")
        if (!_infoParkingLotConfig.equals(_existingParkingLotConfig)) {
          return RoomOpenHelper.ValidationResult(false,
              "ParkingLotConfig(com.velmevia.mobile.data.database.entity.parkinglot.ParkingLotConfig).\n Expected:\n"
              + _infoParkingLotConfig + "\n Found:\n" + _existingParkingLotConfig)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "0f5db2401e56f92b643592f19db06d86", "03c124a640733bc456f5acda046ff0a9")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Registers all three tables and records that the view reads from SharedParkingLot and
   * WidgetParkingLot. A write to WidgetParkingLot therefore invalidates queries on
   * ParkingLotConfig, while a write to SharedTimes does not.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, MutableSet<String>> = HashMap<String, MutableSet<String>>(1)
    val _current: MutableSet<String> = HashSet<String>(2)
    _current.add("SharedParkingLot")
    _current.add("WidgetParkingLot")
    // The view is keyed by its lowercase name, the form in which the tracker looks names up.
    _viewTables.put("parkinglotconfig", _current)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "SharedParkingLot", "SharedTimes",
        "WidgetParkingLot")
  }

  /**
   * Wipes all three tables in one transaction, off the main thread, then checkpoints the
   * write-ahead log and vacuums.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    // From Lollipop on, foreign key checks are deferred; older devices instead switch foreign keys
    // off for the whole wipe.
    val _supportsDeferForeignKeys: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    try {
      // foreign_keys has no effect inside a transaction, so it is turned off before
      // beginTransaction.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE")
      }
      super.beginTransaction()
      if (_supportsDeferForeignKeys) {
        // Defers checks to commit. Otherwise deleting SharedParkingLot first would fail while
        // SharedTimes and WidgetParkingLot rows still point at it. By commit all three tables are
        // empty, so no key is violated.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      }
      _db.execSQL("DELETE FROM `SharedParkingLot`")
      _db.execSQL("DELETE FROM `SharedTimes`")
      _db.execSQL("DELETE FROM `WidgetParkingLot`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE")
      }
      // Flushes the write-ahead log into the main file, so the deleted rows leave it too.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM is skipped while an outer transaction is still open, as SQLite does not allow it
      // there.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // The empty list for each DAO records that none of them needs type converters.
    _typeConvertersMap.put(SharedParkingLotDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(WidgetDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ParkingLotExtraDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(SharedTimesDao::class.java, Collections.emptyList())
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

  /**
   * Returns the same SharedParkingLotDao on every call; getReservationDao and getFavoriteDao do
   * the same with their own lazy values.
   */
  public override fun getParkingLotDao(): SharedParkingLotDao = _parkingLotDao.value

  public override fun getReservationDao(): SharedTimesDao = _parkingLotConfigDao.value

  public override fun getFavoriteDao(): WidgetDao = _widgetDao.value
}
