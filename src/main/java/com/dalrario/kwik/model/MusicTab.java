/*
 * A tab with an id, a name, a type string and a list of Channel entries, filled by Gson and passed
 * between components as a Parcelable.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicTab implements Parcelable {
    public static final Creator<MusicTab> CREATOR = new Creator<MusicTab>() {
        @Override
        public MusicTab[] newArray(int size) {
            return new MusicTab[size];
        }

        @Override
        public MusicTab createFromParcel(Parcel parcel) {
            return new MusicTab(parcel);
        }
    };
    @SerializedName("id")
    public long mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("type")
    public String mType;
    @SerializedName("channels")
    public List<Channel> mChannels;

    /**
     * Reads the fields in the order writeToParcel writes them. The channel list is rebuilt through
     * Channel.CREATOR, and a null list written by writeTypedList comes back as null.
     */
    protected MusicTab(Parcel parcel) {
        this.mId = parcel.readLong();
        this.mName = parcel.readString();
        this.mType = parcel.readString();
        this.mChannels = parcel.createTypedArrayList(Channel.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.mId);
        parcel.writeString(this.mName);
        parcel.writeString(this.mType);
        parcel.writeTypedList(this.mChannels);
    }
}
