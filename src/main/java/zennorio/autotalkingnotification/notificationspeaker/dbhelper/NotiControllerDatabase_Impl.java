/*
 * Supplies Room's open helper for the single table HiddenNotificationApp. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and tracks that table, then hands the
 * callback to the factory chosen in the database builder. On open, Room compares the stored
 * identity hash with IDENTITY_HASH and checks the live table against the expected columns through
 * onValidateSchema; a mismatch fails the open instead of letting queries run on the wrong layout.
 * The DAO is built lazily once and then shared. clearAllTables empties the table inside a
 * transaction and then compacts the file.
 */
package zennorio.autotalkingnotification.notificationspeaker.dbhelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.dao.HiddenAppDao;
import app.db.dao.HiddenAppDao_Impl;

/**
 * Room's implementation of the database, written in the generated style: the schema of
 * HiddenNotificationApp, its validation, and the DAO made on first use.
 */
public final class NotiControllerDatabase_Impl extends NotiControllerDatabase {
    /**
     * This must equal the hash stored in room_master_table, and it is passed both as the identity
     * hash and as the legacy hash.
     */
    private static final String IDENTITY_HASH = "28f00a9d802e6741ee116c217f356564";

    /**
     * volatile, so the lock-free read in getHiddenAppDao sees an instance fully built under the
     * lock.
     */
    private volatile HiddenAppDao _hiddenAppDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) carries schema version 1, matching version = 1 on NotiControllerDatabase. A
        // stored version that differs sends Room to its migrations.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // id is AUTOINCREMENT, so ids are not reused after deletes. The other three
                // columns accept null, matching notNull false in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `HiddenNotificationApp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT, `packageName` TEXT, `isHidden` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row at a fixed id, so creating the tables again
                // overwrites the hash instead of adding a row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the app table is dropped, and the callbacks hear of the destructive
                // migration afterwards.
                db.execSQL("DROP TABLE IF EXISTS `HiddenNotificationApp`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker starts and before the callbacks run, so any
                // query those callbacks make uses this connection.
                mDatabase = db;
                // Starts change tracking for HiddenNotificationApp, so observers are told after
                // writes.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columns = new HashMap<>(4);
                // The arguments are name, type, notNull, primary-key position (1 for id, 0 for the
                // others), default value and origin.
                _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected.
                final TableInfo _info = new TableInfo("HiddenNotificationApp", _columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // Reads the table's columns as they stand in the file now.
                final TableInfo _existing = TableInfo.read(db, "HiddenNotificationApp");
                if (!_info.equals(_existing)) {
                    // The message shows the expected and found layouts side by side, and Room
                    // fails the open with it.
                    return new RoomOpenHelper.ValidationResult(false, "HiddenNotificationApp(model.HiddenApp).\n"
                            + " Expected:\n" + _info + "\n Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        // The factory comes from the Room builder, so the builder decides the helper
        // implementation and config.name decides the file.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no views and no shadow tables, only the one table name is tracked.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "HiddenNotificationApp");
    }

    @Override
    public void clearAllTables() {
        // The method runs blocking SQL, so a call on the main thread throws before anything
        // changes.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside Room's transaction, so observers are notified once that
            // transaction ends.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `HiddenNotificationApp`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction even when the delete throws. The checkpoint
            // then moves WAL pages into the main file before VACUUM.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The DAO uses no type converters, so its entry is an empty list.
        _typeConvertersMap.put(HiddenAppDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public HiddenAppDao getHiddenAppDao() {
        // Once the DAO exists, this path needs no lock. Under this object's lock the null check
        // runs again, so concurrent first calls create only one DAO.
        if (_hiddenAppDao != null) {
            return _hiddenAppDao;
        }
        synchronized (this) {
            if (_hiddenAppDao == null) {
                _hiddenAppDao = new HiddenAppDao_Impl(this);
            }
            return _hiddenAppDao;
        }
    }
}
