/*
 * Declares Room access to the HiddenNotificationApp table: insert one row and get its id, delete
 * one row, and read every row.
 */
package app.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import model.HiddenApp;

@Dao
public interface HiddenAppDao {

    @Insert
    Long insert(HiddenApp hiddenApp);

    @Delete
    void delete(HiddenApp hiddenApp);


    @Query("SELECT * FROM HiddenNotificationApp")
    public List<HiddenApp> getAll();

}
