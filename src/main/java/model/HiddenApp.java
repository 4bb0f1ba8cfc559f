package model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * Room entity. A row's presence marks its package as hidden. Room assigns rowId on insert, so new
 * rows leave it 0.
 */
@Entity
public class HiddenApp implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int rowId;
    public String appName;
    public String packageName;
    public Boolean hidden;
}
