/*
 * Holds one app listing entry, read by Gson from a JSON object with single-letter keys. It also
 * implements Parcelable so an entry can travel between Android components. The Parcel constructor
 * and writeToParcel must stay in step, and the platform reaches the constructor through CREATOR.
 */
package zennorio.autotalkingnotification.notificationspeaker.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppsResponsePojo implements Parcelable {

    /**
     * The JSON keys are single letters while the fields have full names. Renaming a field leaves
     * parsing unchanged, but changing a key string here breaks it.
     */
    @SerializedName("i")
    private String icon;
    @SerializedName("n")
    private String name;
    @SerializedName("l")
    private String link;
    @SerializedName("d")
    private String description;


    /**
     * The platform looks up this static field by name to rebuild instances from a Parcel; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<AppsResponsePojo> CREATOR = new Creator<AppsResponsePojo>() {
        @Override
        public AppsResponsePojo createFromParcel(Parcel in) {
            return new AppsResponsePojo(in);
        }

        @Override
        public AppsResponsePojo[] newArray(int size) {
            return new AppsResponsePojo[size];
        }
    };

    /**
     * Must read in the same order writeToParcel writes: icon, name, link, description.
     * Reordering either side swaps values silently instead of failing.
     */
    public AppsResponsePojo(Parcel in) {
        icon = in.readString();
        name = in.readString();
        link = in.readString();
        description = in.readString();
    }

    /**
     * No-arg constructor used when an entry is built empty and filled through the setters.
     */
    public AppsResponsePojo() {
    }


    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Zero because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so a field missing from the JSON
        // comes back out of the Parcel as null.
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(link);
        dest.writeString(description);
    }
}
