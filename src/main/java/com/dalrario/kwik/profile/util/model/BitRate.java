/*
 * Holds one bit-rate label with its list of download entries and an index into that list, and
 * carries them through JSON (by the serialized names) and Android Parcels. The URL-string
 * constructor wraps each URL in a PhotoDownloadInfo. The Parcel constructor and writeToParcel must
 * keep the same field order.
 */
package com.dalrario.kwik.profile.util.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BitRate implements Parcelable {
    @SerializedName("bitRate")
    public String bitRate;
    @SerializedName("downloadUrls")
    public List<PhotoDownloadInfo> downloadUrls;
    @SerializedName("currentDownloadIndex")
    public int currentDownloadIndex = 0;

    public BitRate(String bitRate, List<String> downloadUrls) {
        this.bitRate = bitRate;
        // A null or empty list leaves downloadUrls null rather than empty, so code reading it must
        // check for null.
        if (downloadUrls != null && downloadUrls.size() > 0) {
            this.downloadUrls = new ArrayList<>();
            for (String url : downloadUrls) {
                PhotoDownloadInfo info = new PhotoDownloadInfo(url);
                this.downloadUrls.add(info);
            }
        }
    }

    protected BitRate(Parcel in) {
        bitRate = in.readString();
        // A list written as null by writeTypedList is read back as null, so the null case survives
        // the round trip.
        downloadUrls = in.createTypedArrayList(PhotoDownloadInfo.CREATOR);
        currentDownloadIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bitRate);
        dest.writeTypedList(downloadUrls);
        dest.writeInt(currentDownloadIndex);
    }

    public static final Creator<BitRate> CREATOR = new Creator<BitRate>() {
        @Override
        public BitRate createFromParcel(Parcel in) {
            return new BitRate(in);
        }

        @Override
        public BitRate[] newArray(int size) {
            return new BitRate[size];
        }
    };
}
