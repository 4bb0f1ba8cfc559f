/*
 * Implements HiddenAppDao against a RoomDatabase with explicit SQL and column bindings. The
 * constructor builds statement adapters bound to the database. Insert and delete each run their
 * adapter inside a transaction that is committed only if the statement finishes without throwing.
 * getAll runs a plain query and maps each cursor row into a new HiddenApp. Before touching the
 * database, insert, delete and getAll each assert that no suspending transaction is active, and
 * all of them map rowId to the id column and the nullable Boolean hidden to the integer column
 * isHidden.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import model.HiddenApp;

public final class HiddenAppDao_Impl implements HiddenAppDao {
    /**
     * The database every adapter and query runs against; it also supplies the transaction calls
     * used by insert and delete.
     */
    public final RoomDatabase __db;

    /**
     * Holds the INSERT statement and its bindings; insert goes through it to get the new row id.
     */
    public final EntityInsertionAdapter<HiddenApp> __insertionAdapterOfHiddenApp;

    public final EntityDeletionOrUpdateAdapter<HiddenApp> __deletionAdapterOfHiddenApp;

    public HiddenAppDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHiddenApp = new EntityInsertionAdapter<HiddenApp>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds a rowId of 0 as NULL for the id column, while any other rowId
                // is written as given; OR ABORT makes a constraint conflict fail the statement.
                return "INSERT OR ABORT INTO `HiddenNotificationApp` (`id`,`appName`,`packageName`,`isHidden`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HiddenApp value) {
                // Parameter indexes follow the column order in createQuery: 1 id, 2 appName, 3
                // packageName, 4 isHidden.
                stmt.bindLong(1, value.rowId);
                if (value.appName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.appName);
                }
                if (value.packageName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.packageName);
                }
                final Integer _tmp;
                // The nullable Boolean is stored as 1 for true, 0 for false, or SQL NULL when
                // unset, which getAll decodes back the same way.
                _tmp = value.hidden == null ? null : (value.hidden ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
            }
        };
        this.__deletionAdapterOfHiddenApp = new EntityDeletionOrUpdateAdapter<HiddenApp>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by id alone, so the other fields of the passed HiddenApp play
                // no part; an id with no row deletes nothing.
                return "DELETE FROM `HiddenNotificationApp` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HiddenApp value) {
                stmt.bindLong(1, value.rowId);
            }
        };
        new EntityDeletionOrUpdateAdapter<HiddenApp>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `HiddenNotificationApp` SET `id` = ?,`appName` = ?,`packageName` = ?,`isHidden` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HiddenApp value) {
                stmt.bindLong(1, value.rowId);
                if (value.appName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.appName);
                }
                if (value.packageName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.packageName);
                }
                final Integer _tmp;
                _tmp = value.hidden == null ? null : (value.hidden ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
                stmt.bindLong(5, value.rowId);
            }
        };
    }

    @Override
    public Long insert(final HiddenApp hiddenApp) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
        // finally rolls the insert back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Long _result = __insertionAdapterOfHiddenApp.insertAndReturnId(hiddenApp);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final HiddenApp hiddenApp) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the item's rowId and executes the DELETE.
            __deletionAdapterOfHiddenApp.handle(hiddenApp);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<HiddenApp> getAll() {
        final String _sql = "SELECT * FROM HiddenNotificationApp";
        // Acquired with zero arguments because the SQL has no placeholders; it is released in
        // finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once before the loop; a missing column throws
            // instead of reading the wrong data.
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
            // Sized to the cursor's row count, so an empty table yields an empty list, never null.
            final List<HiddenApp> _result = new ArrayList<HiddenApp>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HiddenApp _item;
                _item = new HiddenApp();
                _item.rowId = _cursor.getInt(_cursorIndexOfRowId);
                final String _tmpAppName;
                if (_cursor.isNull(_cursorIndexOfAppName)) {
                    _tmpAppName = null;
                } else {
                    _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                }
                _item.appName = _tmpAppName;
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                _item.packageName = _tmpPackageName;
                final Boolean _tmpHidden;
                final Integer _tmp;
                // The isNull check keeps a NULL isHidden as a null Boolean rather than false; any
                // nonzero value reads as true, so 2 gives true and 0 gives false.
                if (_cursor.isNull(_cursorIndexOfHidden)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfHidden);
                }
                _tmpHidden = _tmp == null ? null : _tmp != 0;
                _item.hidden = _tmpHidden;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor and pooled statement are released even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
