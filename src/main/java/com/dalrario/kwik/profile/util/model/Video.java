/*
 * Models a video entry keyed by id and bit-rate label, with its author, thumbnail paths, state
 * flags and a BitRate holding the download entries, carried through JSON and Android Parcels. The
 * equals, hashCode and toString methods all read videoId together with bitRate.bitRate, so bitRate
 * must be set before any of them is called. onDeserialized moves the older flat authorId and
 * authorName values into the author object.
 */
package com.dalrario.kwik.profile.util.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.LegacyMigratable;
import com.dalrario.kwik.model.feed.bean.User;
import com.dalrario.util.HashBuilder;

import java.util.List;

public class Video implements Parcelable, LegacyMigratable {
    @SerializedName("id")
    public String videoId;
    @SerializedName("author")
    public final User author;
    @SerializedName("thumbPath")
    public String thumbPath;
    @SerializedName("localThumbPath")
    public String localThumbPath;

    /**
     * These flat author fields exist only so older JSON can still be read; onDeserialized copies
     * them into author and clears them.
     */
    @Deprecated
    @SerializedName("authorName")
    private String authorName;
    @Deprecated
    @SerializedName("authorId")
    private String authorId;

    @SerializedName("bitRate")
    public BitRate bitRate;

    @SerializedName("status")
    public volatile int status;
    @SerializedName("taskId")
    public volatile int taskId;
    @SerializedName("isNew")
    public boolean isNew = true;
    @SerializedName("hasWatermark")
    public boolean hasWatermark;
    @SerializedName("whatsAppVideo")
    public boolean whatsAppVideo;
    @SerializedName("whatsAppVideoFileName")
    public String whatsAppVideoFileName;

    public Video() {
        author = new User();
    }

    /**
     * This leaves bitRate with a label but a null downloadUrls list, because BitRate is given null
     * URLs.
     */
    public Video(String videoId, String bitRate, boolean hasWatermark) {
        this.videoId = videoId;
        this.bitRate = new BitRate(bitRate, null);
        this.hasWatermark = hasWatermark;
        this.author = new User();
    }

    public Video(String videoId, User author, String thumbPath, String downloadUrl, List<String> downloadUrls, boolean hasWatermark, int status) {
        this.videoId = videoId;
        // A null author is replaced with an empty User, so this constructor never leaves the final
        // field null.
        if (author == null) {
            author = new User();
        }
        this.author = author;
        this.thumbPath = thumbPath;
        // The single downloadUrl becomes the BitRate label, so equality and hashing for this video
        // key on that URL string.
        bitRate = new BitRate(downloadUrl, downloadUrls);
        this.hasWatermark = hasWatermark;
        this.status = status;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; booleans travel as single
     * bytes, where any non-zero byte means true.
     */
    protected Video(Parcel in) {
        videoId = in.readString();
        author = in.readParcelable(User.class.getClassLoader());
        thumbPath = in.readString();
        localThumbPath = in.readString();
        bitRate = in.readParcelable(BitRate.class.getClassLoader());
        status = in.readInt();
        taskId = in.readInt();
        isNew = in.readByte() != 0;
        hasWatermark = in.readByte() != 0;
        whatsAppVideo = in.readByte() != 0;
        whatsAppVideoFileName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeParcelable(author, flags);
        dest.writeString(thumbPath);
        dest.writeString(localThumbPath);
        dest.writeParcelable(bitRate, flags);
        dest.writeInt(status);
        dest.writeInt(taskId);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (hasWatermark ? 1 : 0));
        dest.writeByte((byte) (whatsAppVideo ? 1 : 0));
        dest.writeString(whatsAppVideoFileName);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Video)) {
            return false;
        }
        Video other = (Video) obj;
        // Two videos match only when both the id and the bit-rate label match, so ("v1", "720")
        // and ("v1", "480") are different entries; TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(videoId, other.videoId) && TextUtils.equals(bitRate.bitRate, other.bitRate.bitRate);
    }

    @Override
    public String toString() {
        return videoId + ", " + bitRate.bitRate;
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, so equal videos produce equal hashes.
        return new HashBuilder()
                .append(videoId)
                .append(bitRate.bitRate)
                .hash;
    }

    @Override
    public final void onDeserialized() {
        // Only non-empty legacy values overwrite the author, and each is nulled after copying, so
        // a second call changes nothing.
        if (!TextUtils.isEmpty(authorId)) {
            author.userId = authorId;
            authorId = null;
        }
        if (!TextUtils.isEmpty(authorName)) {
            author.userName = authorName;
            authorName = null;
        }
    }
}
