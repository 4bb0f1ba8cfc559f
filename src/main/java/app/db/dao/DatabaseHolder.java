/*
 * Builds a Room database named db_hidden_noti_app from the given context and exposes it through a
 * public field; each holder builds its own instance.
 */
package app.db.dao;

import android.content.Context;

import androidx.room.Room;

import zennorio.autotalkingnotification.notificationspeaker.dbhelper.NotiControllerDatabase;

public class DatabaseHolder {

    public NotiControllerDatabase database;

    public DatabaseHolder(Context context) {

        database = Room.databaseBuilder(context, NotiControllerDatabase.class,
                "db_hidden_noti_app").build();
    }
}
