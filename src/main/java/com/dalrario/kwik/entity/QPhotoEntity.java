/*
 * Holds the data of one photo record, filled from JSON by Gson through the @SerializedName keys
 * and passed between Android components as a Parcelable. The nested static classes map nested JSON
 * objects, and each one flattens and rebuilds its own fields in the same way. A Parcel is a
 * positional stream with no field names, so each writeToParcel and its matching protected Parcel
 * constructor must handle the same fields, in the same order and with the same types. Nested
 * single objects go through writeParcelable/readParcelable, which store and resolve a class name.
 * Arrays and lists go through typed calls that use the element type's CREATOR directly.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.response.LocationResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QPhotoEntity implements Parcelable {
    /**
     * Parcel code looks up this static CREATOR to rebuild instances; createFromParcel hands the
     * stream to the protected Parcel constructor, and newArray returns an array of the given
     * length whose entries are all null.
     */
    public static final Creator<QPhotoEntity> CREATOR = new Creator() {
        public QPhotoEntity createFromParcel(Parcel in) {
            return new QPhotoEntity(in);
        }

        public QPhotoEntity[] newArray(int size) {
            return new QPhotoEntity[size];
        }
    };
    /**
     * Gson builds the object with the public no-arg constructor and then sets fields by these
     * keys, so a key missing from the JSON leaves the field at its Java default or initializer
     * value.
     */
    @SerializedName("user")
    public QUser mUser;
    @SerializedName("type")
    public int mType;
    /**
     * Starts as an empty ExtParams, so an object whose JSON has no "ext_params" key still has a
     * non-null value here.
     */
    @SerializedName("ext_params")
    public ExtParams mExtParams = new ExtParams();
    @SerializedName("view_count")
    public int mViewCount;
    @SerializedName("like_count")
    public int mLikeCount;
    @SerializedName("comment_count")
    public int mCommentCount;
    @SerializedName("photo_id")
    public String mPhotoId;
    @SerializedName("caption")
    public String mCaption;
    @SerializedName("snapShowDeadline")
    public long mSnapShowDeadline;
    @SerializedName("cover_thumbnail_urls")
    public CDNUrl[] mCoverThumbnailUrls;
    @SerializedName("override_cover_thumbnail_urls")
    public CDNUrl[] mOverrideCoverThumbnailUrls;
    @SerializedName("override_cover_size")
    public CoverSize mOverrideCoverSize;
    @SerializedName("cover_urls")
    public CDNUrl[] mCoverUrls;
    @SerializedName("thumbnail_width")
    public int mThumbnailWidth;
    @SerializedName("thumbnail_height")
    public int mThumbnailHeight;
    @SerializedName("main_mv_urls")
    public CDNUrl[] mVideoUrls;
    @SerializedName("main_mv_urls_rate")
    public List<RateUrlItem> mRateVideoUrls;
    @SerializedName("main_mv_urls_h265")
    public CDNUrl[] mH265Urls;
    @SerializedName("timestamp")
    public long mTimestamp;
    @SerializedName("time")
    public String mTime;
    @SerializedName("photo_status")
    public int mPhotoStatus;
    /**
     * Defaults to an empty string rather than null when the JSON omits the key, and likewise for
     * mExpTag and mLiveStreamId.
     */
    @SerializedName("source")
    public String mSource = "";
    @SerializedName("exp_tag")
    public String mExpTag = "";
    @SerializedName("us_d")
    public int mUsD;
    @SerializedName("us_c")
    public int mUsC;
    @SerializedName("reco_reason")
    public String mRecoReason;
    @SerializedName("llsid")
    public long mListLoadSequenceID;
    @SerializedName("show_count")
    public long mShareCount;
    @SerializedName("liveStreamId")
    public String mLiveStreamId = "";
    @SerializedName("poi")
    public LocationResponse.Location mLocation;
    @SerializedName("display_reco_reason")
    public String mDisplayRecoReason;
    /**
     * Starts as an empty list, as do mExtraLikers and mForwardStatsParams, so JSON without these
     * keys still leaves a collection to iterate.
     */
    @SerializedName("hosts")
    public List<String> mHosts = new ArrayList<>();
    @SerializedName("liked")
    public int mLiked;
    @SerializedName("tags")
    public List<TagItem> mTagItems;
    @SerializedName("tagTop")
    public boolean mTagTop;
    @SerializedName("hasMusicTag")
    public boolean mHasMusicTag;
    @SerializedName("homePageAutoPlayDurationInMs")
    public long mHomePageAutoPlayDurationInMs;
    @SerializedName("hasMagicFaceTag")
    public boolean mHasMagicFaceTag;
    @SerializedName("tag_hash_type")
    public int mTagHashType;
    @SerializedName("position")
    public int mPosition;
    @SerializedName("music")
    public Music mMusic;
    @SerializedName("likers")
    public List<QUser> mExtraLikers = new ArrayList<>();
    @SerializedName("inappropriate")
    public boolean mInappropriate;
    @SerializedName("profile_top_photo")
    public boolean mTopPhoto;
    @SerializedName("expectFreeTraffic")
    public boolean mExpectFreeTraffic;
    @SerializedName("redPack")
    public boolean mRedPack;
    /**
     * This map is never written to or read from the Parcel. Every constructor runs this
     * initializer, so an instance rebuilt from a Parcel always carries a new empty map, whatever
     * the original held.
     */
    @SerializedName("forward_stats_params")
    public HashMap<String, String> mForwardStatsParams = new HashMap<>();
    @SerializedName("hated")
    public int mHated;
    @SerializedName("hasUgcSound")
    public boolean mHasUgcSound;
    @SerializedName("ugcSoundPhotoId")
    public String mUgcSoundPhotoId;
    @SerializedName("ugcSoundAuthorName")
    public String mUgcSoundAuthorName;
    @SerializedName("ugcSoundCover")
    public CDNUrl[] mUgcSoundCover;

    /**
     * Used by Gson, and the reason field initializers apply to deserialized objects.
     */
    public QPhotoEntity() {
    }

    /**
     * Maps the nested "ext_params" object. Atlas and SinglePicture are optional sub-objects and
     * either may be null.
     */
    public static class ExtParams implements Parcelable {
        public static final Creator<ExtParams> CREATOR = new Creator() {
            public ExtParams createFromParcel(Parcel in) {
                return new ExtParams(in);
            }

            public ExtParams[] newArray(int size) {
                return new ExtParams[size];
            }
        };
        @SerializedName("mtype")
        public int mType;
        @SerializedName("w")
        public int mWidth;
        @SerializedName("h")
        public int mHeight;
        @SerializedName("interval")
        public int mDelay;
        /**
         * The default color string is kept when JSON leaves out "color"; the Parcel round trip
         * carries whatever value the field holds.
         */
        @SerializedName("color")
        public String mColor = "00000000";
        @SerializedName("atlas")
        public Atlas mAtlas;
        @SerializedName("single")
        public SinglePicture mSinglePicture;
        @SerializedName("kwaikoin")
        public long mKoinCount;

        public ExtParams() {
        }

        /**
         * Returns 0 here and in every nested class because the flattened data holds no file
         * descriptors.
         */
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is type, width, height, interval, color, atlas, single, coin count; the
         * constructor below reads in exactly this order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mType);
            dest.writeInt(this.mWidth);
            dest.writeInt(this.mHeight);
            dest.writeInt(this.mDelay);
            dest.writeString(this.mColor);
            // writeParcelable writes a null marker when the field is null, so readParcelable
            // returns null for a missing atlas or single picture instead of failing.
            dest.writeParcelable(this.mAtlas, flags);
            dest.writeParcelable(this.mSinglePicture, flags);
            dest.writeLong(this.mKoinCount);
        }

        protected ExtParams(Parcel in) {
            this.mType = in.readInt();
            this.mWidth = in.readInt();
            this.mHeight = in.readInt();
            this.mDelay = in.readInt();
            this.mColor = in.readString();
            // The class loader lets readParcelable resolve the class name stored by
            // writeParcelable; the cast only succeeds if that name is Atlas or a subclass.
            this.mAtlas = (Atlas) in.readParcelable(Atlas.class.getClassLoader());
            this.mSinglePicture = (SinglePicture) in.readParcelable(SinglePicture.class.getClassLoader());
            this.mKoinCount = in.readLong();
        }
    }

    /**
     * Maps the "atlas" object: a CDN host list, a string list, a size array and music with a
     * volume.
     */
    public static class Atlas implements Parcelable {
        public static final Creator<Atlas> CREATOR = new Creator() {
            public Atlas createFromParcel(Parcel source) {
                return new Atlas(source);
            }

            public Atlas[] newArray(int size) {
                return new Atlas[size];
            }
        };
        @SerializedName("type")
        public int mType;
        @SerializedName("cdnList")
        public CDNInfo[] mCdnList;
        @SerializedName("list")
        public String[] mList;
        @SerializedName("size")
        public AtlasCoverSize[] mSize;
        @SerializedName("music")
        public String mMusic;
        @SerializedName("volume")
        public float mVolume;

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mType);
            // writeTypedArray writes the length, or -1 for a null array, and then each element
            // behind a presence flag. createTypedArray reverses this with CDNInfo.CREATOR, so a
            // null array and null entries come back as null.
            dest.writeTypedArray(this.mCdnList, flags);
            dest.writeStringArray(this.mList);
            dest.writeTypedArray(this.mSize, flags);
            dest.writeString(this.mMusic);
            dest.writeFloat(this.mVolume);
        }

        protected Atlas(Parcel in) {
            this.mType = in.readInt();
            // No class name is stored for typed arrays, so the CREATOR given here must belong to
            // the same type that was written.
            this.mCdnList = in.createTypedArray(CDNInfo.CREATOR);
            this.mList = in.createStringArray();
            this.mSize = in.createTypedArray(AtlasCoverSize.CREATOR);
            this.mMusic = in.readString();
            this.mVolume = in.readFloat();
        }
    }

    /**
     * One width/height pair kept as floats; Atlas holds an array of these.
     */
    public static class AtlasCoverSize implements Parcelable {
        public static final Creator<AtlasCoverSize> CREATOR = new Creator() {
            public AtlasCoverSize createFromParcel(Parcel source) {
                return new AtlasCoverSize(source);
            }

            public AtlasCoverSize[] newArray(int size) {
                return new AtlasCoverSize[size];
            }
        };
        @SerializedName("w")
        public float mWidth;
        @SerializedName("h")
        public float mHeight;

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.mWidth);
            dest.writeFloat(this.mHeight);
        }

        protected AtlasCoverSize(Parcel in) {
            this.mWidth = in.readFloat();
            this.mHeight = in.readFloat();
        }
    }

    /**
     * Integer width and height, used for the override cover size of the outer object.
     */
    public static class CoverSize implements Parcelable {
        public static final Creator<CoverSize> CREATOR = new Creator() {
            public CoverSize createFromParcel(Parcel source) {
                return new CoverSize(source);
            }

            public CoverSize[] newArray(int size) {
                return new CoverSize[size];
            }
        };
        @SerializedName("width")
        public int mWidth;
        @SerializedName("height")
        public int mHeight;

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mWidth);
            dest.writeInt(this.mHeight);
        }

        protected CoverSize(Parcel in) {
            this.mWidth = in.readInt();
            this.mHeight = in.readInt();
        }
    }

    /**
     * One CDN host string plus a free-traffic flag; Atlas and SinglePicture both hold arrays of
     * these.
     */
    public static class CDNInfo implements Parcelable {
        public static final Creator<CDNInfo> CREATOR = new Creator() {
            public CDNInfo createFromParcel(Parcel source) {
                return new CDNInfo(source);
            }

            public CDNInfo[] newArray(int size) {
                return new CDNInfo[size];
            }
        };
        @SerializedName("cdn")
        public String mCdn;
        @SerializedName("isFreeTraffic")
        public boolean mIsFreeTraffic;

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mCdn);
            // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
            // nonzero byte as true.
            dest.writeByte((byte) (this.mIsFreeTraffic ? 1 : 0));
        }

        protected CDNInfo(Parcel in) {
            this.mCdn = in.readString();
            this.mIsFreeTraffic = in.readByte() != 0;
        }
    }

    /**
     * Has the same layout as Atlas without the string list and size array: type, CDN list, music,
     * volume.
     */
    public static class SinglePicture implements Parcelable {
        public static final Creator<SinglePicture> CREATOR = new Creator() {
            public SinglePicture createFromParcel(Parcel source) {
                return new SinglePicture(source);
            }

            public SinglePicture[] newArray(int size) {
                return new SinglePicture[size];
            }
        };
        @SerializedName("type")
        public int mType;
        @SerializedName("cdnList")
        public CDNInfo[] mCdnList;
        @SerializedName("music")
        public String mMusic;
        @SerializedName("volume")
        public float mVolume;

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mType);
            dest.writeTypedArray(this.mCdnList, flags);
            dest.writeString(this.mMusic);
            dest.writeFloat(this.mVolume);
        }

        protected SinglePicture(Parcel in) {
            this.mType = in.readInt();
            this.mCdnList = in.createTypedArray(CDNInfo.CREATOR);
            this.mMusic = in.readString();
            this.mVolume = in.readFloat();
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the wire format. A new field needs its write and its read at the same
     * position on both sides. If one extra writeInt followed mType with no matching read, the
     * constructor would read that int where it expects the ExtParams record, and every later field
     * would be misaligned.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The user is written with its class name and may be null; the read at the matching
        // position uses readParcelable with the QUser loader.
        dest.writeParcelable(this.mUser, flags);
        dest.writeInt(this.mType);
        dest.writeParcelable(this.mExtParams, flags);
        dest.writeInt(this.mViewCount);
        dest.writeInt(this.mLikeCount);
        dest.writeInt(this.mCommentCount);
        dest.writeString(this.mPhotoId);
        dest.writeString(this.mCaption);
        dest.writeLong(this.mSnapShowDeadline);
        // The four CDNUrl arrays and the H.265 array each keep their own slot, so a null array is
        // written as -1 and read back as null instead of being merged with a neighbour.
        dest.writeTypedArray(this.mCoverThumbnailUrls, flags);
        dest.writeTypedArray(this.mOverrideCoverThumbnailUrls, flags);
        dest.writeParcelable(this.mOverrideCoverSize, flags);
        dest.writeTypedArray(this.mCoverUrls, flags);
        dest.writeTypedArray(this.mVideoUrls, flags);
        // writeTypedList writes -1 for a null list, and createTypedArrayList with
        // RateUrlItem.CREATOR then returns null; the list carries no class names, so both sides
        // must agree on the element type.
        dest.writeTypedList(this.mRateVideoUrls);
        dest.writeTypedArray(this.mH265Urls, flags);
        dest.writeLong(this.mTimestamp);
        dest.writeString(this.mTime);
        dest.writeInt(this.mPhotoStatus);
        dest.writeString(this.mSource);
        dest.writeString(this.mExpTag);
        dest.writeInt(this.mUsD);
        dest.writeInt(this.mUsC);
        dest.writeString(this.mRecoReason);
        dest.writeLong(this.mListLoadSequenceID);
        dest.writeLong(this.mShareCount);
        dest.writeString(this.mLiveStreamId);
        dest.writeParcelable(this.mLocation, flags);
        dest.writeString(this.mDisplayRecoReason);
        // A null host list read back through createStringArrayList stays null and replaces the
        // empty list from the initializer.
        dest.writeStringList(this.mHosts);
        dest.writeInt(this.mLiked);
        dest.writeTypedList(this.mTagItems);
        // Each boolean takes one byte; the six flag bytes here and below sit between ints and
        // longs at fixed positions, so their order matters as much as any other field's.
        dest.writeByte((byte) (this.mTagTop ? 1 : 0));
        dest.writeByte((byte) (this.mHasMusicTag ? 1 : 0));
        dest.writeLong(this.mHomePageAutoPlayDurationInMs);
        dest.writeByte((byte) (this.mHasMagicFaceTag ? 1 : 0));
        dest.writeInt(this.mTagHashType);
        dest.writeInt(this.mPosition);
        dest.writeParcelable(this.mMusic, flags);
        // Likers are written as a typed list of QUser, unlike mUser, which went through
        // writeParcelable; each side must use the call that pairs with its writer.
        dest.writeTypedList(this.mExtraLikers);
        dest.writeByte((byte) (this.mInappropriate ? 1 : 0));
        dest.writeByte((byte) (this.mTopPhoto ? 1 : 0));
        dest.writeByte((byte) (this.mExpectFreeTraffic ? 1 : 0));
        dest.writeByte((byte) (this.mRedPack ? 1 : 0));
        dest.writeInt(this.mHated);
        dest.writeByte((byte) (this.mHasUgcSound ? 1 : 0));
        dest.writeString(this.mUgcSoundPhotoId);
        dest.writeString(this.mUgcSoundAuthorName);
        // The last field in the stream; mForwardStatsParams is not written.
        dest.writeTypedArray(this.mUgcSoundCover, flags);
    }

    /**
     * Field initializers run before this body, so mExtParams, the lists and the map first hold
     * fresh defaults. Each read below then overwrites one of them, possibly with null, except
     * mForwardStatsParams, which keeps its empty map.
     */
    protected QPhotoEntity(Parcel in) {
        this.mUser = (QUser) in.readParcelable(QUser.class.getClassLoader());
        this.mType = in.readInt();
        // Returns null when a null ExtParams was written, even though the Gson path never leaves
        // this field null on its own.
        this.mExtParams = (ExtParams) in.readParcelable(ExtParams.class.getClassLoader());
        this.mViewCount = in.readInt();
        this.mLikeCount = in.readInt();
        this.mCommentCount = in.readInt();
        this.mPhotoId = in.readString();
        this.mCaption = in.readString();
        this.mSnapShowDeadline = in.readLong();
        this.mCoverThumbnailUrls = in.createTypedArray(CDNUrl.CREATOR);
        this.mOverrideCoverThumbnailUrls = in.createTypedArray(CDNUrl.CREATOR);
        this.mOverrideCoverSize = (CoverSize) in.readParcelable(CoverSize.class.getClassLoader());
        this.mCoverUrls = in.createTypedArray(CDNUrl.CREATOR);
        this.mVideoUrls = in.createTypedArray(CDNUrl.CREATOR);
        // Pairs with writeTypedList for the rate list; a -1 length yields null rather than an
        // empty list.
        this.mRateVideoUrls = in.createTypedArrayList(RateUrlItem.CREATOR);
        this.mH265Urls = in.createTypedArray(CDNUrl.CREATOR);
        this.mTimestamp = in.readLong();
        this.mTime = in.readString();
        this.mPhotoStatus = in.readInt();
        this.mSource = in.readString();
        this.mExpTag = in.readString();
        this.mUsD = in.readInt();
        this.mUsC = in.readInt();
        this.mRecoReason = in.readString();
        this.mListLoadSequenceID = in.readLong();
        this.mShareCount = in.readLong();
        this.mLiveStreamId = in.readString();
        this.mLocation = (LocationResponse.Location) in.readParcelable(LocationResponse.Location.class.getClassLoader());
        this.mDisplayRecoReason = in.readString();
        this.mHosts = in.createStringArrayList();
        this.mLiked = in.readInt();
        this.mTagItems = in.createTypedArrayList(TagItem.CREATOR);
        // Any nonzero byte reads as true, matching the 1/0 written for each flag.
        this.mTagTop = in.readByte() != (byte) 0;
        this.mHasMusicTag = in.readByte() != (byte) 0;
        this.mHomePageAutoPlayDurationInMs = in.readLong();
        this.mHasMagicFaceTag = in.readByte() != (byte) 0;
        this.mTagHashType = in.readInt();
        this.mPosition = in.readInt();
        this.mMusic = (Music) in.readParcelable(Music.class.getClassLoader());
        // Reads the likers with QUser.CREATOR, the typed counterpart of the writeTypedList call; a
        // null list written there comes back null here.
        this.mExtraLikers = in.createTypedArrayList(QUser.CREATOR);
        this.mInappropriate = in.readByte() != (byte) 0;
        this.mTopPhoto = in.readByte() != (byte) 0;
        this.mExpectFreeTraffic = in.readByte() != (byte) 0;
        this.mRedPack = in.readByte() != (byte) 0;
        this.mHated = in.readInt();
        this.mHasUgcSound = in.readByte() != (byte) 0;
        this.mUgcSoundPhotoId = in.readString();
        this.mUgcSoundAuthorName = in.readString();
        // Reads the last value in the stream; the Parcel position now sits just past this object's
        // data.
        this.mUgcSoundCover = in.createTypedArray(CDNUrl.CREATOR);
    }
}
