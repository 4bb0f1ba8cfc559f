/*
 * Room generates NotiControllerDatabase_Impl from this declaration, with HiddenApp as its single
 * table.
 */
package zennorio.autotalkingnotification.notificationspeaker.dbhelper;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.db.dao.HiddenAppDao;
import model.HiddenApp;

/**
 * The listed apps, one HiddenApp row each. AppListAdapter keeps one built instance here.
 */
@Database(entities = {HiddenApp.class}, version = 1, exportSchema = false)
public abstract class NotiControllerDatabase extends RoomDatabase {
    // This field holds null until something outside this class sets it.
    public static NotiControllerDatabase instance;

    public abstract HiddenAppDao getHiddenAppDao();
}
