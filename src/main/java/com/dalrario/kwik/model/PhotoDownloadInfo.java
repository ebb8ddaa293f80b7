/*
 * Holds the state of one photo download (source URL, a local file name derived from it, total and
 * current byte counts) and carries it through Gson JSON and Android Parcels. The public
 * constructor builds the file name from the MD5 hex of the URL, a dot, and the text after the
 * URL's last dot. The Parcel constructor restores all four fields in the order writeToParcel
 * writes them.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PhotoDownloadInfo implements Parcelable {
    @SerializedName("downloadUrl")
    public String mDownloadUrl;
    @SerializedName("fileName")
    public String mFileName;
    /**
     * Volatile, so a write from one thread is seen by readers on other threads and each 64-bit
     * read or write is atomic.
     */
    @SerializedName("size")
    public volatile long mSize;
    @SerializedName("curSize")
    public volatile long mCurSize;

    public PhotoDownloadInfo(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        // downloadUrl must be non-null, because md5Hex calls getBytes on it before
        // getFileExtension's null check is reached. A URL ending in "/a.jpg" gives the hash, a
        // dot, then "jpg"; a URL with no dot gives a name ending in the dot.
        mFileName = md5Hex(mDownloadUrl) + "." + getFileExtension(mDownloadUrl);
    }

    protected PhotoDownloadInfo(Parcel in) {
        mDownloadUrl = in.readString();
        mFileName = in.readString();
        mSize = in.readLong();
        mCurSize = in.readLong();
    }

    private static String md5Hex(String message) {
        StringBuilder builder = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());

            byte[] digest = md.digest();

            for (int i = 0; i < digest.length; i++) {
                builder.append(Integer.toHexString(digest[i] & 0xFF));
            }
        } catch (NoSuchAlgorithmException e) {
            // If the MD5 algorithm is unavailable, the trace is printed and whatever the builder
            // holds, an empty string, is returned.
            e.printStackTrace();
        }

        return builder.toString();
    }

    private static String getFileExtension(String filename) {
        if (filename == null) {
            return null;
        } else {
            int index = filename.lastIndexOf(".");
            if (index == -1) {
                return "";
            } else {
                return filename.substring(index + 1);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDownloadUrl);
        dest.writeString(mFileName);
        dest.writeLong(mSize);
        dest.writeLong(mCurSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PhotoDownloadInfo> CREATOR = new Parcelable.Creator<PhotoDownloadInfo>() {
        @Override
        public PhotoDownloadInfo createFromParcel(Parcel source) {
            return new PhotoDownloadInfo(source);
        }

        @Override
        public PhotoDownloadInfo[] newArray(int size) {
            return new PhotoDownloadInfo[size];
        }
    };
}
