/*
 * Room entity for the "HiddenNotificationApp" table. The id is generated on insert, and the hidden
 * flag is stored in the column "isHidden".
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "HiddenNotificationApp")
public class HiddenApp implements Serializable {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int rowId;
    public String appName;
    public String packageName;
    @ColumnInfo(name = "isHidden")
    public Boolean hidden;
}
