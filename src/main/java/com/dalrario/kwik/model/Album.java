package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A folder of pictures or videos on the device. The type is 0 for videos, 1 for pictures and 2
 * for anything else; an album without a path stands for all media of its type.
 */
public class Album implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    private final String mName;
    private final String mPath;
    private final int mType;
    private String mCover;
    private int mMediaCount;

    public Album(String name, String path, int type) {
        mName = name;
        mPath = path;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public int getType() {
        return mType;
    }

    public boolean isVideo() {
        return mType == 0;
    }

    public boolean isVideoAlbum() {
        return isVideo();
    }

    public boolean isAllMedia() {
        return mPath == null;
    }

    public String getCover() {
        return mCover;
    }

    public String getCoverPath() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setAlbumArt(String albumArt) {
        mCover = albumArt;
    }

    public int getMediaCount() {
        return mMediaCount;
    }

    public void setMediaCount(int count) {
        mMediaCount = count;
    }

    public void setItemCount(int count) {
        mMediaCount = count;
    }

    protected Album(Parcel in) {
        mName = in.readString();
        mPath = in.readString();
        mType = in.readInt();
        mCover = in.readString();
        mMediaCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPath);
        dest.writeInt(mType);
        dest.writeString(mCover);
        dest.writeInt(mMediaCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
