/*
 * Implements the Room database by building its open helper and invalidation tracker and by
 * creating the three DAOs on first use. The open helper's delegate creates the three tables and
 * the ParkingLotConfig view for schema version 1. It turns on foreign keys at each open and checks
 * a database against the expected tables and view before use. The tracker ties ParkingLotConfig to
 * the tables it reads, so observers of the view hear of writes to those tables. clearAllTables
 * empties all three tables in one transaction and then compacts the file. Each DAO accessor builds
 * its DAO once per database object under a lock.
 */
package com.velmevia.mobile.database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import parkinglot.ParkingLotExtraDao;
import parking.share.SharedParkingLotDao;
import parking.share.SharedParkingLotDao_Impl;
import parking.share.SharedTimesDao;
import parking.share.SharedTimesDao_Impl;
import parking.share.WidgetDao;
import parking.share.WidgetDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ParkingLotDatabase_Impl extends ParkingLotDatabase {

	/**
	 * Null until sharedParkingLotDao() first runs; volatile so a DAO built under the lock on one
	 * thread is seen fully built by other threads.
	 */
	public volatile SharedParkingLotDao sharedParkingLotDao;

	/**
	 * Filled on first use by sharedTimesDao(), in the same way as sharedParkingLotDao.
	 */
	public volatile SharedTimesDao sharedTimesDao;

	/**
	 * Filled on first use by widgetParkingLotDao(), in the same way as sharedParkingLotDao.
	 */
	public volatile WidgetDao widgetParkingLotDao;

	@Override
	public InvalidationTracker createInvalidationTracker() {

		// No table is backed by an FTS shadow table, so this map stays empty.
		HashMap<String, String> shadowTablesMap = new HashMap<>(0);
		// Keyed by the view name in lower case; a write to either table in the set is reported to
		// observers of ParkingLotConfig.
		HashMap<String, Set<String>> viewTables = new HashMap<>(1);
		HashSet<String> views = new HashSet<>(2);
		views.add("SharedParkingLot");
		views.add("WidgetParkingLot");
		viewTables.put("parkinglotconfig", views);
		// These three table names are the ones the tracker watches for changes.
		return new InvalidationTracker(this, shadowTablesMap, viewTables, "SharedParkingLot", "SharedTimes", "WidgetParkingLot");
	}

	@Override
	public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {

		// The delegate is built for schema version 1. The first hash is the value createAllTables
		// stores in room_master_table. On open, RoomOpenHelper compares the stored hash with both
		// strings, and a mismatch means the schema changed without a migration.
		RoomOpenHelper _openCallback =
				new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
					@Override
					public void createAllTables(SupportSQLiteDatabase db) {
						// shareSeq is the primary key and has no NOT NULL, so it acts as the row
						// id; the other two tables refer to it.
						db.execSQL("CREATE TABLE IF NOT EXISTS `SharedParkingLot` (`shareSeq` INTEGER, `parkinglotNum` TEXT, `carNum` TEXT, `name` TEXT, `comment` TEXT, `category` INTEGER, `address` TEXT, `price` INTEGER, `regDate` TEXT, `approvalDate` TEXT, `reserveMsg` TEXT, `status` INTEGER, `latitude` REAL, `longitude` REAL, `numberOfPlaces` TEXT, PRIMARY KEY(`shareSeq`))");
						// Each row belongs to a parking lot through shareSeq. With NO ACTION and
						// foreign keys on, deleting a parking lot that still has times fails.
						db.execSQL("CREATE TABLE IF NOT EXISTS `SharedTimes` (`sharedTimeSeq` INTEGER, `day` INTEGER, `startTime` TEXT, `endTime` TEXT, `status` INTEGER, `shareSeq` INTEGER, PRIMARY KEY(`sharedTimeSeq`), FOREIGN KEY(`shareSeq`) REFERENCES `SharedParkingLot`(`shareSeq`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
						// position is the only NOT NULL column in the schema, and the validation
						// below expects exactly that flag.
						db.execSQL("CREATE TABLE IF NOT EXISTS `WidgetParkingLot` (`shareSeq` INTEGER, `isVisible` INTEGER, `position` INTEGER NOT NULL, PRIMARY KEY(`shareSeq`), FOREIGN KEY(`shareSeq`) REFERENCES `SharedParkingLot`(`shareSeq`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
						// Lists only parking lots with status 2 that also have a widget row. There
						// is no IF NOT EXISTS, so this runs only on a new file or after
						// dropAllTables has removed the view. The SQL text must stay identical to
						// the one checked in onValidateSchema.
						db.execSQL("CREATE VIEW `ParkingLotConfig` AS SELECT parkinglot.shareSeq, parkinglot.name, parkinglot.address, widget.isVisible, widget.position FROM SharedParkingLot as parkinglot INNER JOIN WidgetParkingLot as widget ON parkinglot.shareSeq = widget.shareSeq AND parkinglot.status = 2");
						db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
						// A single row with the fixed id 42 holds the identity hash; INSERT OR
						// REPLACE overwrites it instead of adding rows.
						db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f5db2401e56f92b643592f19db06d86')");
					}

					@Override
					public void dropAllTables(SupportSQLiteDatabase db) {
						db.execSQL("DROP TABLE IF EXISTS `SharedParkingLot`");
						db.execSQL("DROP TABLE IF EXISTS `SharedTimes`");
						db.execSQL("DROP TABLE IF EXISTS `WidgetParkingLot`");
						db.execSQL("DROP VIEW IF EXISTS `ParkingLotConfig`");
						// Registered callbacks are told of the destructive migration only after
						// every table and the view are gone.
						if (mCallbacks != null) {
							for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
								mCallbacks.get(_i).onDestructiveMigration(db);
							}
						}
					}

					@Override
					public void onCreate(SupportSQLiteDatabase db) {
						// Forwards the first creation of the database to each registered callback
						// in list order.
						if (mCallbacks != null) {
							for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
								mCallbacks.get(_i).onCreate(db);
							}
						}
					}

					@Override
					public void onOpen(SupportSQLiteDatabase db) {
						// Stored first so RoomDatabase methods already use this connection while
						// the steps below run.
						mDatabase = db;
						// SQLite starts each connection with foreign keys off, so they are turned on at
						// every open.
						db.execSQL("PRAGMA foreign_keys = ON");
						// Sets up the tracker on this connection before the callbacks run, so it
						// is ready when they touch the database.
						internalInitInvalidationTracker(db);
						if (mCallbacks != null) {
							for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
								mCallbacks.get(_i).onOpen(db);
							}
						}
					}

					@Override
					public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
						// Each Column gives the name, type affinity, NOT NULL flag, position in
						// the primary key (1 for the key column, 0 otherwise) and default value.
						// These must match what TableInfo.read finds, column by column.
						final HashMap<String, TableInfo.Column> _columnsSharedParkingLot = new HashMap<>(15);
						_columnsSharedParkingLot.put("shareSeq", new TableInfo.Column("shareSeq", "INTEGER", false, 1, null, 1));
						_columnsSharedParkingLot.put("parkinglotNum", new TableInfo.Column("parkinglotNum", "TEXT", false, 0, null, 1));
						_columnsSharedParkingLot.put("carNum", new TableInfo.Column("carNum", "TEXT", false, 0, null, 1));
						_columnsSharedParkingLot.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
						_columnsSharedParkingLot.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, 1));
						_columnsSharedParkingLot.put("category", new TableInfo.Column("category", "INTEGER", false, 0, null, 1));
						_columnsSharedParkingLot.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
						_columnsSharedParkingLot.put("price", new TableInfo.Column("price", "INTEGER", false, 0, null, 1));
						_columnsSharedParkingLot.put("regDate", new TableInfo.Column("regDate", "TEXT", false, 0, null, 1));
						_columnsSharedParkingLot.put("approvalDate", new TableInfo.Column("approvalDate", "TEXT", false, 0, null, 1));
						_columnsSharedParkingLot.put("reserveMsg", new TableInfo.Column("reserveMsg", "TEXT", false, 0, null, 1));
						_columnsSharedParkingLot.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, 1));
						_columnsSharedParkingLot.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
						_columnsSharedParkingLot.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
						_columnsSharedParkingLot.put("numberOfPlaces", new TableInfo.Column("numberOfPlaces", "TEXT", false, 0, null, 1));
						final HashSet<TableInfo.ForeignKey> _foreignKeysSharedParkingLot = new HashSet<>(0);
						final HashSet<TableInfo.Index> _indicesSharedParkingLot = new HashSet<>(0);
						final TableInfo _infoSharedParkingLot = new TableInfo("SharedParkingLot", _columnsSharedParkingLot, _foreignKeysSharedParkingLot, _indicesSharedParkingLot);
						// Reads the table's actual columns, foreign keys and indices from the
						// database.
						final TableInfo _existingSharedParkingLot = TableInfo.read(db, "SharedParkingLot");
						// Checking stops at the first table that differs; the result is invalid
						// and its message shows the expected and the found definitions.
						if (!_infoSharedParkingLot.equals(_existingSharedParkingLot)) {
							return new RoomOpenHelper.ValidationResult(false, "SharedParkingLot(com.velmevia.mobile.database.entity.parkinglot.SharedParkingLot).\n"
									+ " Expected:\n" + _infoSharedParkingLot + "\n"
									+ " Found:\n" + _existingSharedParkingLot);
						}
						final HashMap<String, TableInfo.Column> _columnsSharedTimes = new HashMap<>(6);
						_columnsSharedTimes.put("sharedTimeSeq", new TableInfo.Column("sharedTimeSeq", "INTEGER", false, 1, null, 1));
						_columnsSharedTimes.put("day", new TableInfo.Column("day", "INTEGER", false, 0, null, 1));
						_columnsSharedTimes.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, 1));
						_columnsSharedTimes.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, 1));
						_columnsSharedTimes.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, 1));
						_columnsSharedTimes.put("shareSeq", new TableInfo.Column("shareSeq", "INTEGER", false, 0, null, 1));
						final HashSet<TableInfo.ForeignKey> _foreignKeysSharedTimes = new HashSet<>(1);
						// The arguments are the referenced table, the on-delete and on-update
						// actions, the local columns and the referenced columns, matching the
						// FOREIGN KEY clause in createAllTables.
						_foreignKeysSharedTimes.add(new TableInfo.ForeignKey("SharedParkingLot", "NO ACTION", "NO ACTION", Arrays.asList("shareSeq"), Arrays.asList("shareSeq")));
						final HashSet<TableInfo.Index> _indicesSharedTimes = new HashSet<>(0);
						final TableInfo _infoSharedTimes = new TableInfo("SharedTimes", _columnsSharedTimes, _foreignKeysSharedTimes, _indicesSharedTimes);
						final TableInfo _existingSharedTimes = TableInfo.read(db, "SharedTimes");
						if (!_infoSharedTimes.equals(_existingSharedTimes)) {
							return new RoomOpenHelper.ValidationResult(false, "SharedTimes(com.velmevia.mobile.database.entity.parkinglot.SharedTimes).\n"
									+ " Expected:\n" + _infoSharedTimes + "\n"
									+ " Found:\n" + _existingSharedTimes);
						}
						final HashMap<String, TableInfo.Column> _columnsWidgetParkingLot = new HashMap<>(3);
						_columnsWidgetParkingLot.put("shareSeq", new TableInfo.Column("shareSeq", "INTEGER", false, 1, null, 1));
						_columnsWidgetParkingLot.put("isVisible", new TableInfo.Column("isVisible", "INTEGER", false, 0, null, 1));
						// true mirrors the NOT NULL on position; removing it on either side makes
						// validation fail.
						_columnsWidgetParkingLot.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
						final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetParkingLot = new HashSet<>(1);
						_foreignKeysWidgetParkingLot.add(new TableInfo.ForeignKey("SharedParkingLot", "NO ACTION", "NO ACTION", Arrays.asList("shareSeq"), Arrays.asList("shareSeq")));
						final HashSet<TableInfo.Index> _indicesWidgetParkingLot = new HashSet<>(0);
						final TableInfo _infoWidgetParkingLot = new TableInfo("WidgetParkingLot", _columnsWidgetParkingLot, _foreignKeysWidgetParkingLot, _indicesWidgetParkingLot);
						final TableInfo _existingWidgetParkingLot = TableInfo.read(db, "WidgetParkingLot");
						if (!_infoWidgetParkingLot.equals(_existingWidgetParkingLot)) {
							return new RoomOpenHelper.ValidationResult(false, "WidgetParkingLot(com.velmevia.mobile.database.entity.parkinglot.WidgetParkingLot).\n"
									+ " Expected:\n" + _infoWidgetParkingLot + "\n"
									+ " Found:\n" + _existingWidgetParkingLot);
						}
						// A view is compared by name and full SQL text, so any change in the
						// wording or spacing of the CREATE VIEW statement counts as a mismatch.
						final ViewInfo _infoParkingLotConfig = new ViewInfo("ParkingLotConfig", "CREATE VIEW `ParkingLotConfig` AS SELECT parkinglot.shareSeq, parkinglot.name, parkinglot.address, widget.isVisible, widget.position FROM SharedParkingLot as parkinglot INNER JOIN WidgetParkingLot as widget ON parkinglot.shareSeq = widget.shareSeq AND parkinglot.status = 2");
						// sqlite_master keeps the statement each view was created with.
						final Cursor _cursor = db.query("SELECT name, sql FROM sqlite_master WHERE type = 'view' AND name = 'ParkingLotConfig'");
						final ViewInfo _existingParkingLotConfig;
						try {
							if (_cursor.moveToFirst()) {
								_existingParkingLotConfig = new ViewInfo(_cursor.getString(0), _cursor.getString(1));
							} else {
								// A missing view gets a null SQL text, which never equals the
								// expected one, so validation fails.
								_existingParkingLotConfig = new ViewInfo("ParkingLotConfig", null);
							}
						} finally {
							// Closed in finally so the cursor is released even if reading a column
							// throws.
							_cursor.close();
						}
						if (!_infoParkingLotConfig.equals(_existingParkingLotConfig)) {
							return new RoomOpenHelper.ValidationResult(false, "ParkingLotConfig(com.velmevia.mobile.database.entity.parkinglot.ParkingLotConfig).\n"
									+ " Expected:\n" + _infoParkingLotConfig + "\n"
									+ " Found:\n" + _existingParkingLotConfig);
						}
						// All three tables and the view matched.
						return new RoomOpenHelper.ValidationResult(true, null);
					}
				}, "0f5db2401e56f92b643592f19db06d86", "03c124a640733bc456f5acda046ff0a9");
		// The context is required; a null name is passed on as it is, which the SQLite helper
		// treats as an in-memory database.
		final Context _context = config.context;
		final String _name = config.name;
		if (_context == null) {
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		// false keeps the file in the app's normal databases directory rather than the no-backup
		// directory.
		return new FrameworkSQLiteOpenHelper(_context, _name, _openCallback, false);
	}

	@Override
	public void clearAllTables() {
		// Throws when called on the main thread unless the database was configured to allow it.
		super.assertNotMainThread();
		// Opens the database if needed, which runs the delegate above before any deletion.
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			// Foreign keys are checked at commit, when all three tables are empty.
			_db.execSQL("PRAGMA defer_foreign_keys = TRUE");
			// The parent table is emptied first; without the deferral above, this would break the
			// foreign keys of child rows that are not yet deleted.
			_db.execSQL("DELETE FROM `SharedParkingLot`");
			_db.execSQL("DELETE FROM `SharedTimes`");
			_db.execSQL("DELETE FROM `WidgetParkingLot`");
			super.setTransactionSuccessful();
		} finally {
			// Ends the transaction even if a delete threw; in that case nothing is committed.
			super.endTransaction();
			// Copies the write-ahead log into the main database file before compacting.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// VACUUM fails inside a transaction, so it is skipped when this call ran within an
			// outer transaction that is still open.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		// Four DAO classes are listed, each with an empty list, so none of them needs a type
		// converter supplied to the database.
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
		_typeConvertersMap.put(SharedParkingLotDao.class, Collections.emptyList());
		_typeConvertersMap.put(SharedTimesDao.class, Collections.emptyList());
		_typeConvertersMap.put(ParkingLotExtraDao.class, Collections.emptyList());
		_typeConvertersMap.put(WidgetDao.class, Collections.emptyList());
		return _typeConvertersMap;
	}

	@Override
	public SharedParkingLotDao sharedParkingLotDao() {
		// Double-checked locking: the unsynchronized read serves every call after the first, and
		// the second check under the lock stops two threads from each building a DAO.
		if (sharedParkingLotDao != null) {
			return sharedParkingLotDao;
		} else {
			synchronized(this) {
				if(sharedParkingLotDao == null) {
					sharedParkingLotDao = new SharedParkingLotDao_Impl(this);
				}
				return sharedParkingLotDao;
			}
		}
	}

	@Override
	public WidgetDao widgetParkingLotDao() {
		// Same double-checked creation as sharedParkingLotDao, backed by WidgetDaoImpl.
		if (widgetParkingLotDao != null) {
			return widgetParkingLotDao;
		} else {
			synchronized(this) {
				if(widgetParkingLotDao == null) {
					widgetParkingLotDao = new WidgetDaoImpl(this);
				}
				return widgetParkingLotDao;
			}
		}
	}

	@Override
	public SharedTimesDao sharedTimesDao() {
		// Same double-checked creation, backed by SharedTimesDao_Impl.
		if (sharedTimesDao != null) {
			return sharedTimesDao;
		} else {
			synchronized(this) {
				if(sharedTimesDao == null) {
					sharedTimesDao = new SharedTimesDao_Impl(this);
				}
				return sharedTimesDao;
			}
		}
	}
}
