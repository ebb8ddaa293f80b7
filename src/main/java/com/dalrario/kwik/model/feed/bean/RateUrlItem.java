/*
 * One rate tier of a media item: CDN URLs, lower and upper bounds, size, a default flag and a rate
 * from JSON. It also holds transient label, isWatermarked and sortIndex fields, which Gson neither
 * reads nor writes. Photo.onDeserialized fills label and isWatermarked, and both do travel through
 * the parcel. sortIndex does not, so a restored copy starts it at 0.
 */
package com.dalrario.kwik.model.feed.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.CDNUrl;

import java.util.ArrayList;
import java.util.List;

public class RateUrlItem implements Parcelable {
    public static final Creator<RateUrlItem> CREATOR = new Creator<RateUrlItem>() {
        @Override
        public final RateUrlItem[] newArray(int size) {
            return new RateUrlItem[size];
        }

        @Override
        public final RateUrlItem createFromParcel(Parcel parcel) {
            return new RateUrlItem(parcel);
        }
    };
    public transient String label;
    public transient boolean isWatermarked;
    public transient int sortIndex;
    @SerializedName("urls")
    public List<CDNUrl> urls;
    @SerializedName("lower_bound")
    public long lowerBound;
    @SerializedName("upper_bound")
    public long upperBound;
    @SerializedName("size")
    public String size;
    @SerializedName("default")
    public boolean isDefault;
    @SerializedName("rate")
    public int rate;

    /**
     * Starts urls as an empty list, so when Gson builds through this constructor and the JSON has
     * no urls key, the list is empty rather than null.
     */
    public RateUrlItem() {
        this.urls = new ArrayList<>();
    }

    /**
     * The initial empty list is replaced by the parcel's list, which is null if a null list was
     * written. The read order of bounds, urls, size, isDefault, rate, label and isWatermarked
     * matches writeToParcel.
     */
    protected RateUrlItem(Parcel in) {
        this.urls = new ArrayList<>();
        this.lowerBound = in.readLong();
        this.upperBound = in.readLong();
        this.urls = in.createTypedArrayList(CDNUrl.CREATOR);
        this.size = in.readString();
        this.isDefault = in.readByte() != (byte) 0;
        this.rate = in.readInt();
        this.label = in.readString();
        this.isWatermarked = in.readByte() != (byte) 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lowerBound);
        dest.writeLong(this.upperBound);
        dest.writeTypedList(this.urls);
        dest.writeString(this.size);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rate);
        dest.writeString(this.label);
        dest.writeByte(this.isWatermarked ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
