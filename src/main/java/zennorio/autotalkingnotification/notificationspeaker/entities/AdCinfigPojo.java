/*
 * Plain data holder that Gson fills from a JSON object with the keys adNetwork, appId and adUnits,
 * where adUnits is a nested array of AdUnits entries.
 */
package zennorio.autotalkingnotification.notificationspeaker.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdCinfigPojo {

    @SerializedName("adNetwork")
    private String adNetwork;
    @SerializedName("appId")
    private String appId;
    @SerializedName("adUnits")
    private List<AdUnits> adUnits = null;

    public String getAdNetwork() {
        return adNetwork;
    }

    public List<AdUnits> getAdUnits() {
        return adUnits;
    }

    public String getAppId() {
        return appId;
    }

    public void setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public void setAdUnits(List<AdUnits> adUnits) {
        this.adUnits = adUnits;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    
}
