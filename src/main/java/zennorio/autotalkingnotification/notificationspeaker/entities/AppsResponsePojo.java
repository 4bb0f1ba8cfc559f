package zennorio.autotalkingnotification.notificationspeaker.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson from one-letter JSON keys and also Parcelable, so instances can be put into
 * Intents or Bundles.
 */
public class AppsResponsePojo implements Parcelable {

    @SerializedName("i")
    private String i;
    @SerializedName("n")
    private String n;
    @SerializedName("l")
    private String l;
    @SerializedName("d")
    private String d;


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
     * Must read in the same order writeToParcel writes: i, n, l, d. Reordering either side swaps
     * values silently instead of failing.
     */
    public AppsResponsePojo(Parcel in) {
        i = in.readString();
        n = in.readString();
        l = in.readString();
        d = in.readString();
    }

    /**
     * No-arg constructor for Gson and for building an instance through the setters.
     */
    public AppsResponsePojo() {
    }


    public String getD() {
        return d;
    }

    public String getI() {
        return i;
    }

    public String getL() {
        return l;
    }

    public String getN() {
        return n;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setN(String n) {
        this.n = n;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(i);
        dest.writeString(n);
        dest.writeString(l);
        dest.writeString(d);
    }
}
