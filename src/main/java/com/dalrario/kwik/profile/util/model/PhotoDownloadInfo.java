/*
 * Describes one downloadable file: its URL, a file name derived from that URL, and two byte
 * counters, carried through JSON and Android Parcels. The URL constructor fills only the URL and
 * the name. The Parcel constructor restores all four fields in the order writeToParcel writes
 * them.
 */
package com.dalrario.kwik.profile.util.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.io.FileUtils;

public class PhotoDownloadInfo implements Parcelable {
    @SerializedName("downloadUrl")
    public String downloadUrl;
    @SerializedName("fileName")
    public String fileName;
    /**
     * Both counters are volatile, so a write from one thread is seen by readers on another without
     * locking; the URL constructor leaves both at 0.
     */
    @SerializedName("size")
    public volatile long size;
    @SerializedName("curSize")
    public volatile long curSize;

    public PhotoDownloadInfo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        // The name joins the URL's base name, the separator and the URL's extension.
        this.fileName = FileExtensions.getBaseName(this.downloadUrl) + FileExtensions.EXTENSION_SEPARATOR
                + FileUtils.getExtension(this.downloadUrl);
    }

    protected PhotoDownloadInfo(Parcel in) {
        downloadUrl = in.readString();
        fileName = in.readString();
        size = in.readLong();
        curSize = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeString(fileName);
        dest.writeLong(size);
        dest.writeLong(curSize);
    }

    public static final Creator<PhotoDownloadInfo> CREATOR = new Creator<PhotoDownloadInfo>() {
        @Override
        public PhotoDownloadInfo createFromParcel(Parcel in) {
            return new PhotoDownloadInfo(in);
        }

        @Override
        public PhotoDownloadInfo[] newArray(int size) {
            return new PhotoDownloadInfo[size];
        }
    };
}
