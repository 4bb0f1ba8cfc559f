/*
 * Plain data holder that Gson fills from one JSON object with snake_case keys, each mapped onto a
 * camelCase field, with only getters and setters and no checks.
 */
package zennorio.autotalkingnotification.notificationspeaker.entities;

import com.google.gson.annotations.SerializedName;

public class AdUnits {

    /**
     * Every value, id and status included, is kept as a String, so a caller that needs a number
     * must parse it and handle a missing or non-numeric value. A key absent from the JSON leaves
     * its field null.
     */
    @SerializedName("app_id")
    private String appId;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("id")
    private String id;
    @SerializedName("servid")
    private String servid;
    @SerializedName("sn")
    private String sn;
    @SerializedName("status")
    private String status;
    @SerializedName("uid_name")
    private String uidName;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getId() {
        return id;
    }

    public String getServid() {
        return servid;
    }

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }

    public String getUidName() {
        return uidName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setServid(String servid) {
        this.servid = servid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUidName(String uidName) {
        this.uidName = uidName;
    }
}
