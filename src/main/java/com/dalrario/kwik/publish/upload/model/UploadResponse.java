/*
 * Describes a published photo as returned by the server, with Gson mapping the snake_case JSON
 * keys onto public fields. It is Parcelable: writeToParcel streams the fields and the protected
 * Parcel constructor rebuilds an instance from that stream, while the public no-argument
 * constructor gives an empty instance for Gson or direct use.
 */
package com.dalrario.kwik.publish.upload.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.TagItem;

import java.util.HashMap;
import java.util.List;

public final class UploadResponse implements Parcelable {

    public static final Creator<UploadResponse> CREATOR = new Creator<UploadResponse>() {
        @Override
        public UploadResponse createFromParcel(Parcel source) {
            return new UploadResponse(source);
        }

        @Override
        public UploadResponse[] newArray(int size) {
            return new UploadResponse[size];
        }
    };

    public UploadResponse() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: photo id, user id, thumbnail, video url,
     * deadline, tags, caption, location id, tag hash type, stats map, location title, status. Any
     * added or moved field must change in both methods.
     */
    protected UploadResponse(Parcel in) {
        mPhotoId = in.readString();
        mUserId = in.readString();
        mThumbUrl = in.readString();
        mVideoUrl = in.readString();
        mSnapShowDeadline = in.readLong();
        // If a null list was written, createTypedArrayList returns null, so mTagItems can be null
        // after unparceling.
        mTagItems = in.createTypedArrayList(TagItem.CREATOR);
        mCaption = in.readString();
        mLocationId = in.readLong();
        mTagHashType = in.readInt();
        // Replaces the empty map set at declaration; a map written as null comes back as null.
        mForwardStatsParams = in.readHashMap(HashMap.class.getClassLoader());
        mLocationTitle = in.readString();
        mPhotoStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPhotoId);
        dest.writeString(mUserId);
        dest.writeString(mThumbUrl);
        dest.writeString(mVideoUrl);
        dest.writeLong(mSnapShowDeadline);
        dest.writeTypedList(mTagItems);
        dest.writeString(mCaption);
        dest.writeLong(mLocationId);
        dest.writeInt(mTagHashType);
        dest.writeMap(mForwardStatsParams);
        dest.writeString(mLocationTitle);
        dest.writeInt(mPhotoStatus);
    }

    @SerializedName("photo_id")
    public String mPhotoId;
    @SerializedName("user_id")
    public String mUserId;
    @SerializedName("thumbnail_url")
    public String mThumbUrl;
    @SerializedName("main_mv_url")
    public String mVideoUrl;
    @SerializedName("caption")
    public String mCaption;
    @SerializedName("tags")
    public List<TagItem> mTagItems;
    @SerializedName("tag_hash_type")
    public int mTagHashType;
    @SerializedName("poi_id")
    public long mLocationId;
    @SerializedName("poi_title")
    public String mLocationTitle;
    @SerializedName("snapShowDeadline")
    public long mSnapShowDeadline;

    @SerializedName("photo_status")
    public int mPhotoStatus;
    /**
     * Starts empty so a newly constructed instance has a map, though Gson or unparceling may
     * replace it.
     */
    @SerializedName("forward_stats_params")
    public HashMap<String, String> mForwardStatsParams = new HashMap<>();

}
