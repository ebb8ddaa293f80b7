package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One address of a resource on a CDN; mUrlPattern, when set, takes the size in {w} and {h}.
 */
public class CDNUrl implements Parcelable {
    @SerializedName("cdn")
    public String mCdn;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("urlPattern")
    public String mUrlPattern;

    public CDNUrl() {
    }

    public CDNUrl(String url) {
        mUrl = url;
    }

    protected CDNUrl(Parcel in) {
        mCdn = in.readString();
        mUrl = in.readString();
        mUrlPattern = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCdn);
        dest.writeString(mUrl);
        dest.writeString(mUrlPattern);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CDNUrl> CREATOR = new Creator<CDNUrl>() {
        @Override
        public CDNUrl createFromParcel(Parcel in) {
            return new CDNUrl(in);
        }

        @Override
        public CDNUrl[] newArray(int size) {
            return new CDNUrl[size];
        }
    };
}
