/*
 * Parcelable bundle of pass-back values attached to a Feed: a string map of forward parameters
 * plus expTag, recoReason, recoTag and recoIndex. recoTag and recoIndex have no SerializedName, so
 * Gson maps them by their field names. The parcel order is recoReason, expTag, recoTag, recoIndex,
 * then the map.
 */
package com.dalrario.kwik.model.feed.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class PassBack implements Parcelable {
    public static final Creator<PassBack> CREATOR = new Creator<PassBack>() {
        @Override
        public final PassBack[] newArray(int size) {
            return new PassBack[size];
        }

        @Override
        public final PassBack createFromParcel(Parcel parcel) {
            return new PassBack(parcel);
        }
    };
    @SerializedName("forward_params")
    public HashMap<String, String> forwardParams;
    @SerializedName("exp_tag")
    public String expTag;
    @SerializedName("reco_reason")
    public String recoReason;
    public String recoTag;
    public int recoIndex;

    public PassBack() {
    }

    protected PassBack(Parcel in) {
        this.recoReason = in.readString();
        this.expTag = in.readString();
        this.recoTag = in.readString();
        this.recoIndex = in.readInt();
        // Keys and values are Strings, so no app class loader is needed to read them back. A null
        // map written by writeMap is read back as null.
        this.forwardParams = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recoReason);
        dest.writeString(this.expTag);
        dest.writeString(this.recoTag);
        dest.writeInt(this.recoIndex);
        dest.writeMap(this.forwardParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
