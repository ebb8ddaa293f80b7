/*
 * Models one feed photo item whose public fields Gson fills from JSON by the keys in the
 * SerializedName annotations, and which Android passes between components as a Parcelable. Each of
 * the six types follows the same pattern: writeToParcel writes fields in a fixed order, the
 * protected Parcel constructor reads them back in exactly that order, and a static CREATOR hands
 * the Parcel to that constructor. The outer writeToParcel delegates to the nested ExtParams,
 * Atlas, SinglePicture, CDNInfo and CoverSize parcel code, so one call serializes the whole tree.
 * The parcel layout has no version or field tags, so the write and read sequences must stay in
 * lockstep.
 */
package com.dalrario.kwik.entity.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.feed.bean.RateUrlItem;
import com.dalrario.kwik.model.response.LocationResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one photo record; the parcel order of its fields differs from their declaration order, so
 * the writeToParcel and constructor sequences are the authority, not the field list.
 */
public class QPhotoEntity implements Parcelable {
    @SerializedName("type")
    public int type;
    @SerializedName("user")
    public QUser user;
    @SerializedName("caption")
    public String caption;
    @SerializedName("photo_id")
    public String photoId;
    @SerializedName("timestamp")
    public long timestamp;
    /**
     * Gson builds this class through its public no-arg constructor, so these initial values (empty
     * strings, empty lists, a fresh ExtParams) stay in place only when the JSON omits the key; an
     * explicit JSON null still replaces them with null.
     */
    @SerializedName("exp_tag")
    public String expTag = "";
    @SerializedName("time")
    public String time;
    @SerializedName("source")
    public String source = "";
    @SerializedName("reco_reason")
    public String recoReason;
    @SerializedName("llsid")
    public long llsid;
    @SerializedName("cover_thumbnail_urls")
    public CDNUrl[] coverThumbnailUrls;
    @SerializedName("override_cover_size")
    public CoverSize overrideCoverSize;
    @SerializedName("cover_urls")
    public CDNUrl[] coverUrls;
    @SerializedName("main_mv_urls")
    public CDNUrl[] mainMvUrls;
    @SerializedName("main_mv_urls_rate")
    public List<RateUrlItem> mainMvUrlsRate;
    @SerializedName("main_mv_urls_h265")
    public CDNUrl[] mainMvUrlsH265;
    @SerializedName("photo_status")
    public int photoStatus;
    @SerializedName("view_count")
    public int viewCount;
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("poi")
    public LocationResponse.Location poi;
    @SerializedName("liveStreamId")
    public String liveStreamId = "";
    @SerializedName("display_reco_reason")
    public String displayRecoReason;
    /**
     * Starts as a non-null ExtParams carrying its own default color, but after unparceling it
     * holds whatever readParcelable returned, which is null if null was written.
     */
    @SerializedName("ext_params")
    public ExtParams extParams = new ExtParams();
    @SerializedName("hosts")
    public List<String> hosts = new ArrayList<>();
    // Not written to the parcel
    @SerializedName("forward_stats_params")
    public HashMap<String, String> forwardStatsParams = new HashMap<>();
    // 点赞
    @SerializedName("liked")
    public int liked;
    @SerializedName("tags")
    public List<TagItem> tags;
    @SerializedName("tagTop")
    public boolean tagTop;
    @SerializedName("hasMusicTag")
    public boolean hasMusicTag;
    @SerializedName("homePageAutoPlayDurationInMs")
    public long homePageAutoPlayDurationInMs;
    @SerializedName("hasMagicFaceTag")
    public boolean hasMagicFaceTag;
    @SerializedName("tag_hash_type")
    public int tagHashType;

    @SerializedName("position")
    public int position;

    @SerializedName("us_d")
    public int usD;
    @SerializedName("us_c")
    public int usC;

    @SerializedName("music")
    public Music music;

    @SerializedName("likers")
    public List<QUser> likers = new ArrayList<>();

    @SerializedName("show_count")
    public long showCount;

    @SerializedName("inappropriate")
    public boolean inappropriate;

    @SerializedName("profile_top_photo")
    public boolean profileTopPhoto;

    @SerializedName("expectFreeTraffic")
    public boolean expectFreeTraffic;

    @SerializedName("redPack")
    public boolean redPack;

    @SerializedName("snapShowDeadline")
    public long snapShowDeadline;

    @SerializedName("hated")
    public int hated;

    @SerializedName("override_cover_thumbnail_urls")
    public CDNUrl[] overrideCoverThumbnailUrls;

    @SerializedName("hasUgcSound")
    public boolean hasUgcSound;

    @SerializedName("ugcSoundPhotoId")
    public String ugcSoundPhotoId;

    @SerializedName("ugcSoundAuthorName")
    public String ugcSoundAuthorName;

    /**
     * Carries media dimensions and the optional atlas or single-picture payloads; it is parceled
     * as a nested Parcelable inside QPhotoEntity.
     */
    public static class ExtParams implements Parcelable {
        @SerializedName("mtype")
        public int mediaType;
        @SerializedName("w")
        public int imageWidth;
        @SerializedName("h")
        public int imageHeight;
        @SerializedName("interval")
        public int interval;
        /**
         * The default is kept only when the object comes from the no-arg constructor and the JSON
         * lacks the key; unparceling overwrites it with the stored string.
         */
        @SerializedName("color")
        public String color = "00000000";
        @SerializedName("atlas")
        public Atlas atlas;
        @SerializedName("kwaikoin")
        public long kwaiCoin;
        @SerializedName("single")
        public SinglePicture singlePicture;

        /**
         * Kept public and empty so that new ExtParams() and Gson both get the field defaults
         * above.
         */
        public ExtParams() {

        }

        /**
         * Reads in the same order as writeToParcel; kwaiCoin is declared before singlePicture but
         * travels last, so it must also be read last.
         */
        protected ExtParams(Parcel in) {
            mediaType = in.readInt();
            imageWidth = in.readInt();
            imageHeight = in.readInt();
            interval = in.readInt();
            color = in.readString();
            // writeParcelable stores the concrete class name, so the nested type's class loader is
            // supplied to resolve it; a null atlas or singlePicture written as a null marker reads
            // back as null.
            atlas = in.readParcelable(Atlas.class.getClassLoader());
            singlePicture = in.readParcelable(SinglePicture.class.getClassLoader());
            kwaiCoin = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mediaType);
            dest.writeInt(imageWidth);
            dest.writeInt(imageHeight);
            dest.writeInt(interval);
            dest.writeString(color);
            dest.writeParcelable(atlas, flags);
            dest.writeParcelable(singlePicture, flags);
            dest.writeLong(kwaiCoin);
        }

        /**
         * Android calls createFromParcel when this object is read as a nested Parcelable, and
         * newArray when an array of them is created.
         */
        public static final Parcelable.Creator<ExtParams> CREATOR = new Parcelable.Creator<ExtParams>() {
            @Override
            public ExtParams createFromParcel(Parcel in) {
                return new ExtParams(in);
            }

            @Override
            public ExtParams[] newArray(int size) {
                return new ExtParams[size];
            }
        };
    }

    /**
     * Describes a multi-image post: per-image sizes, CDN hosts, image paths, a music URL and its
     * volume.
     */
    public static class Atlas implements Parcelable {
        @SerializedName("type")
        public int type;
        @SerializedName("size")
        public AtlasCoverSize[] sizes;
        @SerializedName("cdnList")
        public CDNInfo[] cdnList;
        @SerializedName("list")
        public String[] imageList;
        @SerializedName("music")
        public String musicUrl;
        @SerializedName("volume")
        public float volume;


        /**
         * The parcel order is type, cdnList, imageList, sizes, musicUrl, volume, which is not the
         * declaration order; writeToParcel uses the same sequence, so both must change together.
         */
        protected Atlas(Parcel in) {
            type = in.readInt();
            // createTypedArray reads the length written by writeTypedArray and returns null when a
            // null array was written.
            cdnList = in.createTypedArray(CDNInfo.CREATOR);
            imageList = in.createStringArray();
            sizes = in.createTypedArray(AtlasCoverSize.CREATOR);
            musicUrl = in.readString();
            volume = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Mirrors the constructor exactly; swapping any two writes would make every following
            // read consume the wrong bytes.
            dest.writeInt(type);
            dest.writeTypedArray(cdnList, flags);
            dest.writeStringArray(imageList);
            dest.writeTypedArray(sizes, flags);
            dest.writeString(musicUrl);
            dest.writeFloat(volume);
        }

        public static final Creator<Atlas> CREATOR = new Creator<Atlas>() {
            @Override
            public Atlas createFromParcel(Parcel in) {
                return new Atlas(in);
            }

            @Override
            public Atlas[] newArray(int size) {
                return new Atlas[size];
            }
        };
    }

    /**
     * One CDN host entry, reused by both Atlas and SinglePicture.
     */
    public static class CDNInfo implements Parcelable {
        @SerializedName("cdn")
        public String cdn;
        @SerializedName("isFreeTraffic")
        public boolean isFreeTraffic;

        protected CDNInfo(Parcel in) {
            cdn = in.readString();
            // Parcel has no boolean read here, so the flag is stored as one byte: 1 for true, 0
            // for false, and any nonzero byte reads back as true.
            isFreeTraffic = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cdn);
            dest.writeByte((byte) (isFreeTraffic ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CDNInfo> CREATOR = new Creator<CDNInfo>() {
            @Override
            public CDNInfo createFromParcel(Parcel in) {
                return new CDNInfo(in);
            }

            @Override
            public CDNInfo[] newArray(int size) {
                return new CDNInfo[size];
            }
        };
    }

    /**
     * Uses float dimensions, unlike CoverSize, which uses ints, so the two are parceled with
     * readFloat and readInt respectively and are not interchangeable.
     */
    public static class AtlasCoverSize implements Parcelable {
        @SerializedName("w")
        public float width;
        @SerializedName("h")
        public float height;

        protected AtlasCoverSize(Parcel in) {
            width = in.readFloat();
            height = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(width);
            dest.writeFloat(height);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AtlasCoverSize> CREATOR = new Creator<AtlasCoverSize>() {
            @Override
            public AtlasCoverSize createFromParcel(Parcel in) {
                return new AtlasCoverSize(in);
            }

            @Override
            public AtlasCoverSize[] newArray(int size) {
                return new AtlasCoverSize[size];
            }
        };
    }

    /**
     * Integer width and height read from the override_cover_size key; parceled as two ints in
     * width, height order.
     */
    public static class CoverSize implements Parcelable {
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;


        protected CoverSize(Parcel in) {
            width = in.readInt();
            height = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(width);
            dest.writeInt(height);
        }

        public static final Creator<CoverSize> CREATOR = new Creator<CoverSize>() {
            @Override
            public CoverSize createFromParcel(Parcel in) {
                return new CoverSize(in);
            }

            @Override
            public CoverSize[] newArray(int size) {
                return new CoverSize[size];
            }
        };
    }

    /**
     * Single-image counterpart of Atlas with the same type, cdnList, musicUrl and volume fields
     * but no image list or sizes; its parcel layout is those four fields in declaration order.
     */
    public static class SinglePicture implements Parcelable {
        @SerializedName("type")
        public int type;
        @SerializedName("cdnList")
        public CDNInfo[] cdnList;
        @SerializedName("music")
        public String musicUrl;
        @SerializedName("volume")
        public float volume;

        protected SinglePicture(Parcel in) {
            type = in.readInt();
            cdnList = in.createTypedArray(CDNInfo.CREATOR);
            musicUrl = in.readString();
            volume = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeTypedArray(cdnList, flags);
            dest.writeString(musicUrl);
            dest.writeFloat(volume);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SinglePicture> CREATOR = new Creator<SinglePicture>() {
            @Override
            public SinglePicture createFromParcel(Parcel in) {
                return new SinglePicture(in);
            }

            @Override
            public SinglePicture[] newArray(int size) {
                return new SinglePicture[size];
            }
        };
    }

    /**
     * Public no-arg constructor used by Gson and plain construction, so all field initializers
     * above take effect.
     */
    public QPhotoEntity() {

    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the parcel layout that the protected constructor consumes. A new field must be
     * written and read at the same position in both methods, or each later read is shifted. For
     * example, an extra writeInt placed after type would make the constructor's readParcelable for
     * extParams start on that int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // user is nested first; QUser must itself be Parcelable, and a null user is written as a
        // null marker.
        dest.writeParcelable(user, flags);
        dest.writeInt(type);
        dest.writeParcelable(extParams, flags);
        dest.writeInt(viewCount);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeString(photoId);
        dest.writeString(caption);
        dest.writeLong(snapShowDeadline);
        // Each CDNUrl array is written as a length followed by its elements, with a length of -1
        // for null, so null arrays survive the round trip as null rather than as empty arrays.
        dest.writeTypedArray(coverThumbnailUrls, flags);
        dest.writeTypedArray(overrideCoverThumbnailUrls, flags);
        dest.writeParcelable(overrideCoverSize, flags);
        dest.writeTypedArray(coverUrls, flags);
        dest.writeTypedArray(mainMvUrls, flags);
        // The RateUrlItem list is read back with createTypedArrayList using RateUrlItem.CREATOR; a
        // null list comes back as null.
        dest.writeTypedList(mainMvUrlsRate);
        dest.writeTypedArray(mainMvUrlsH265, flags);
        dest.writeLong(timestamp);
        dest.writeString(time);
        dest.writeInt(photoStatus);
        dest.writeString(source);
        dest.writeString(expTag);
        dest.writeInt(usD);
        dest.writeInt(usC);
        dest.writeString(recoReason);
        dest.writeLong(llsid);
        dest.writeLong(showCount);
        dest.writeString(liveStreamId);
        dest.writeParcelable(poi, flags);
        dest.writeString(displayRecoReason);
        // hosts is read back with createStringArrayList, so a null list unparcels as null even
        // though the field starts as an empty ArrayList.
        dest.writeStringList(hosts);
        dest.writeInt(liked);
        dest.writeTypedList(tags);
        // Each boolean takes one byte (1 or 0), matched by a readByte() != 0 in the constructor.
        dest.writeByte((byte) (tagTop ? 1 : 0));
        dest.writeByte((byte) (hasMusicTag ? 1 : 0));
        dest.writeLong(homePageAutoPlayDurationInMs);
        dest.writeByte((byte) (hasMagicFaceTag ? 1 : 0));
        dest.writeInt(tagHashType);
        dest.writeInt(position);
        dest.writeParcelable(music, flags);
        dest.writeTypedList(likers);
        dest.writeByte((byte) (inappropriate ? 1 : 0));
        dest.writeByte((byte) (profileTopPhoto ? 1 : 0));
        dest.writeByte((byte) (expectFreeTraffic ? 1 : 0));
        dest.writeByte((byte) (redPack ? 1 : 0));
        dest.writeInt(hated);
        dest.writeByte((byte) (hasUgcSound ? 1 : 0));
        dest.writeString(ugcSoundPhotoId);
        dest.writeString(ugcSoundAuthorName);
    }

    /**
     * Runs after the field initializers, so every parceled field overwrites its default, while
     * forwardStatsParams keeps its fresh empty HashMap.
     */
    protected QPhotoEntity(Parcel in) {
        user = in.readParcelable(QUser.class.getClassLoader());
        type = in.readInt();
        // May leave extParams null if null was written, unlike an instance built by Gson or the
        // no-arg constructor.
        extParams = in.readParcelable(ExtParams.class.getClassLoader());
        viewCount = in.readInt();
        likeCount = in.readInt();
        commentCount = in.readInt();
        photoId = in.readString();
        caption = in.readString();
        snapShowDeadline = in.readLong();
        // All five CDNUrl arrays share CDNUrl.CREATOR and must keep their relative order:
        // coverThumbnailUrls, overrideCoverThumbnailUrls, then after overrideCoverSize, coverUrls,
        // mainMvUrls and mainMvUrlsH265.
        coverThumbnailUrls = in.createTypedArray(CDNUrl.CREATOR);
        overrideCoverThumbnailUrls = in.createTypedArray(CDNUrl.CREATOR);
        overrideCoverSize = in.readParcelable(CoverSize.class.getClassLoader());
        coverUrls = in.createTypedArray(CDNUrl.CREATOR);
        mainMvUrls = in.createTypedArray(CDNUrl.CREATOR);
        mainMvUrlsRate = in.createTypedArrayList(RateUrlItem.CREATOR);
        mainMvUrlsH265 = in.createTypedArray(CDNUrl.CREATOR);
        timestamp = in.readLong();
        time = in.readString();
        photoStatus = in.readInt();
        source = in.readString();
        // expTag and source start as empty strings, but here they take whatever string was
        // written, including null.
        expTag = in.readString();
        usD = in.readInt();
        usC = in.readInt();
        recoReason = in.readString();
        llsid = in.readLong();
        showCount = in.readLong();
        liveStreamId = in.readString();
        poi = in.readParcelable(LocationResponse.Location.class.getClassLoader());
        displayRecoReason = in.readString();
        hosts = in.createStringArrayList();
        liked = in.readInt();
        tags = in.createTypedArrayList(TagItem.CREATOR);
        tagTop = in.readByte() != 0;
        hasMusicTag = in.readByte() != 0;
        homePageAutoPlayDurationInMs = in.readLong();
        hasMagicFaceTag = in.readByte() != 0;
        tagHashType = in.readInt();
        position = in.readInt();
        music = in.readParcelable(Music.class.getClassLoader());
        // likers is rebuilt with QUser.CREATOR, so each liker must round-trip through QUser's own
        // parcel code.
        likers = in.createTypedArrayList(QUser.CREATOR);
        inappropriate = in.readByte() != 0;
        profileTopPhoto = in.readByte() != 0;
        expectFreeTraffic = in.readByte() != 0;
        redPack = in.readByte() != 0;
        hated = in.readInt();
        hasUgcSound = in.readByte() != 0;
        ugcSoundPhotoId = in.readString();
        // The last read; the parcel position after this call sits where the writer stopped, so
        // trailing data belongs to whatever the caller wrote next.
        ugcSoundAuthorName = in.readString();
    }


    /**
     * Entry point Android uses to unparcel a QPhotoEntity, for example from an Intent extra; it
     * simply delegates to the protected constructor.
     */
    public static final Parcelable.Creator<QPhotoEntity> CREATOR = new Parcelable.Creator<QPhotoEntity>() {
        @Override
        public QPhotoEntity createFromParcel(Parcel in) {
            return new QPhotoEntity(in);
        }

        @Override
        public QPhotoEntity[] newArray(int size) {
            return new QPhotoEntity[size];
        }
    };
}
