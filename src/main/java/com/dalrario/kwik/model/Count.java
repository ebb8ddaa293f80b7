package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Counters of one feed.
 */
public class Count implements Parcelable {
    @SerializedName("like_count")
    public int mLikeNum;

    @SerializedName("comment_count")
    public int mCommentNum;

    @SerializedName("forward_count")
    public int mForwardNum;

    @SerializedName("download_count")
    public int mDownloadNum;

    @SerializedName("view_count")
    public long mViewNum;

    public Count() {
    }

    protected Count(Parcel in) {
        mLikeNum = in.readInt();
        mCommentNum = in.readInt();
        mForwardNum = in.readInt();
        mDownloadNum = in.readInt();
        mViewNum = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLikeNum);
        dest.writeInt(mCommentNum);
        dest.writeInt(mForwardNum);
        dest.writeInt(mDownloadNum);
        dest.writeLong(mViewNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Count> CREATOR = new Creator<Count>() {
        @Override
        public Count createFromParcel(Parcel in) {
            return new Count(in);
        }

        @Override
        public Count[] newArray(int size) {
            return new Count[size];
        }
    };
}
