/*
 * Media item of a feed that Gson maps from JSON and Parcels copy between components. It carries
 * CDN URL arrays for video, audio and thumbnails, per-rate URLs in multipleRate, a sound, music,
 * badge and action, plus display flags. onDeserialized fills the transient label and watermark
 * fields of each multipleRate entry, because Gson never sets transient fields. Parcelling covers
 * most fields but not isTop, adaptationSet or duration.
 */
package com.dalrario.kwik.model.feed.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.entity.LegacyMigratable;
import com.dalrario.kwik.model.Action;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.VideoPlayInfo;

public class Photo implements Parcelable, LegacyMigratable {
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public final Photo[] newArray(int size) {
            return new Photo[size];
        }

        @Override
        public final Photo createFromParcel(Parcel parcel) {
            return new Photo(parcel);
        }
    };
    @SerializedName("video")
    public CDNUrl[] video;
    @SerializedName("title")
    public String title;
    @SerializedName("ugc_sound")
    public UgcSound ugcSound;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("is_top")
    public boolean isTop;
    @SerializedName("color")
    public String color;
    @SerializedName("music")
    public Music music;
    @SerializedName("private")
    public boolean isPrivate;
    @SerializedName("audio")
    public CDNUrl[] audio;
    @SerializedName("deny_comment")
    public boolean denyComment;
    @SerializedName("deny_download")
    public boolean denyDownload;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("thumbnail")
    public CDNUrl[] thumbnail;
    @SerializedName("mv_template_id")
    public String mvTemplateId;
    @SerializedName("size")
    public String size;
    @SerializedName("badge")
    public Badge badge;
    @SerializedName("allow_re_edit")
    public boolean allowReEdit;
    @SerializedName("action")
    public Action action;
    @SerializedName("adaptationSet")
    public VideoPlayInfo[] adaptationSet;
    @SerializedName("thumbnail_width")
    public int thumbnailWidth;
    @SerializedName("thumbnail_height")
    public int thumbnailHeight;
    @SerializedName("multiple_rate")
    public MultipleRate multipleRate;
    @SerializedName("poster_template_id")
    public String posterTemplateId;
    @SerializedName("id")
    public String id;
    @SerializedName("liked")
    public boolean liked;
    @SerializedName("type")
    public int type;
    @SerializedName("duration")
    public long duration;

    public Photo() {
    }

    /**
     * Reads in exactly writeToParcel's order; a field added on one side only shifts every later
     * read. isTop, adaptationSet and duration are not in the parcel, so here they stay false, null
     * and 0.
     */
    protected Photo(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.size = in.readString();
        this.title = in.readString();
        this.timestamp = in.readLong();
        this.color = in.readString();
        this.thumbnailWidth = in.readInt();
        this.thumbnailHeight = in.readInt();
        // createTypedArray returns null for an array written as null, so thumbnail, audio and
        // video round-trip a null as null.
        this.thumbnail = in.createTypedArray(CDNUrl.CREATOR);
        this.audio = in.createTypedArray(CDNUrl.CREATOR);
        this.width = in.readInt();
        this.height = in.readInt();
        this.video = in.createTypedArray(CDNUrl.CREATOR);
        // Nested parcelables pass their own class loader so readParcelable can resolve each stored
        // class to its creator.
        this.multipleRate = (MultipleRate) in.readParcelable(MultipleRate.class.getClassLoader());
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        this.isPrivate = in.readByte() != (byte) 0;
        this.denyComment = in.readByte() != (byte) 0;
        this.denyDownload = in.readByte() != (byte) 0;
        this.liked = in.readByte() != (byte) 0;
        this.music = (Music) in.readParcelable(Music.class.getClassLoader());
        this.ugcSound = (UgcSound) in.readParcelable(UgcSound.class.getClassLoader());
        this.mvTemplateId = in.readString();
        this.posterTemplateId = in.readString();
        // allowReEdit uses an inverted int. For example, true is written as 0 and read back as 0
        // == 0, which is true; false is written as 1 and reads as false.
        this.allowReEdit = in.readInt() == 0;
        this.badge = (Badge) in.readParcelable(Badge.class.getClassLoader());
        this.action = (Action) in.readParcelable(Action.class.getClassLoader());
    }

    /**
     * Gives each non-null rate item a label naming its tier; a null multipleRate leaves nothing to
     * do. The watermarked variants reuse "low", "middle" and "high", so only isWatermarked tells
     * them apart from the plain entries. The gif entry is also flagged as watermarked. The labels
     * survive parcelling because RateUrlItem writes them, even though Gson skips them.
     */
    @Override
    public final void onDeserialized() {
        if (this.multipleRate != null) {
            if (this.multipleRate.low != null) {
                this.multipleRate.low.label = "low";
            }
            if (this.multipleRate.middle != null) {
                this.multipleRate.middle.label = "middle";
            }
            if (this.multipleRate.high != null) {
                this.multipleRate.high.label = "high";
            }
            if (this.multipleRate.gif != null) {
                this.multipleRate.gif.label = "gif";
                this.multipleRate.gif.isWatermarked = true;
            }
            if (this.multipleRate.lowWithWaterMark != null) {
                this.multipleRate.lowWithWaterMark.label = "low";
                this.multipleRate.lowWithWaterMark.isWatermarked = true;
            }
            if (this.multipleRate.middleWithWaterMark != null) {
                this.multipleRate.middleWithWaterMark.label = "middle";
                this.multipleRate.middleWithWaterMark.isWatermarked = true;
            }
            if (this.multipleRate.highWithWaterMark != null) {
                this.multipleRate.highWithWaterMark.label = "high";
                this.multipleRate.highWithWaterMark.isWatermarked = true;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.size);
        dest.writeString(this.title);
        dest.writeLong(this.timestamp);
        dest.writeString(this.color);
        dest.writeInt(this.thumbnailWidth);
        dest.writeInt(this.thumbnailHeight);
        dest.writeTypedArray(this.thumbnail, flags);
        dest.writeTypedArray(this.audio, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeTypedArray(this.video, flags);
        dest.writeParcelable(this.multipleRate, flags);
        dest.writeByte(this.isPrivate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.denyComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.denyDownload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.music, flags);
        dest.writeParcelable(this.ugcSound, flags);
        dest.writeString(this.mvTemplateId);
        dest.writeString(this.posterTemplateId);
        // Inverted encoding: true writes 0 and false writes 1, matching the parcel constructor's
        // check for 0.
        dest.writeInt(this.allowReEdit ? 0 : 1);
        dest.writeParcelable(this.badge, flags);
        dest.writeParcelable(this.action, flags);
    }
}
