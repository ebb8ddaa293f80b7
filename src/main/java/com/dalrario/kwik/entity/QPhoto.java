/*
 * Wraps a QPhotoEntity and exposes its fields through getters, and keeps list state of its own on
 * the wrapper: index, position, timestamp, page strings, type, color and URL strings. Parcelling
 * writes the entity, multipleRate, index, timestamp, the five page strings and position; videoUrl,
 * coverUrl, coverThumbnailUrl, type and color are not written and come back as null or 0. equals
 * and hashCode go by photo id, while isSameAs compares object identity, so two wrappers with the
 * same id are equal yet not the same instance.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.MultipleRate;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.LocationResponse;
import com.dalrario.widget.diff.DiffItem;

import java.util.List;
import java.util.Map;

public class QPhoto implements Parcelable, DiffItem {
    /**
     * Both creator methods rebuild through the protected Parcel constructor and size arrays for
     * the framework.
     */
    public static final Creator<QPhoto> CREATOR = new Creator<QPhoto>() {
        @Override
        public QPhoto createFromParcel(Parcel in) {
            return new QPhoto(in);
        }

        @Override
        public QPhoto[] newArray(int size) {
            return new QPhoto[size];
        }
    };
    private final QPhotoEntity entity;
    private int index;
    public MultipleRate multipleRate;
    private String pageExtra;
    private String pageIdentifier;
    private String pageName;
    private String pageNote;
    private String pageTitle;
    private int position;
    private long timestamp;
    private String videoUrl;
    private String coverUrl;
    private String coverThumbnailUrl;
    private int type;
    private int color;

    public QPhoto(QPhotoEntity entity) {
        this.entity = entity;
    }

    /**
     * Reads must follow the exact order of writeToParcel: entity, multipleRate, index, timestamp,
     * pageIdentifier, pageName, pageTitle, pageNote, pageExtra, position. Any change to one side
     * must be mirrored in the other.
     */
    protected QPhoto(Parcel in) {
        this.entity = (QPhotoEntity) in.readParcelable(QPhotoEntity.class.getClassLoader());
        this.multipleRate = (MultipleRate) in.readParcelable(MultipleRate.class.getClassLoader());
        this.index = in.readInt();
        this.timestamp = in.readLong();
        this.pageIdentifier = in.readString();
        this.pageName = in.readString();
        this.pageTitle = in.readString();
        this.pageNote = in.readString();
        this.pageExtra = in.readString();
        this.position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here defines the parcel layout that the Parcel constructor reads back.
        dest.writeParcelable(this.entity, flags);
        dest.writeParcelable(this.multipleRate, flags);
        dest.writeInt(this.index);
        dest.writeLong(this.timestamp);
        dest.writeString(this.pageIdentifier);
        dest.writeString(this.pageName);
        dest.writeString(this.pageTitle);
        dest.writeString(this.pageNote);
        dest.writeString(this.pageExtra);
        dest.writeInt(this.position);
    }

    public int getTagHashType() {
        return this.entity.mTagHashType;
    }

    public Map<String, String> getForwardStatsParams() {
        return this.entity.mForwardStatsParams;
    }

    public boolean isLiked() {
        // Any positive mLiked value counts as liked; 0 or a negative value does not.
        return this.entity.mLiked > 0;
    }

    public boolean isAvailable() {
        // Only status 0 counts as available; every other status is unavailable.
        return this.entity.mPhotoStatus == 0;
    }

    public boolean isExpectFreeTraffic() {
        return this.entity.mExpectFreeTraffic;
    }

    public String getPhotoId() {
        return this.entity.mPhotoId;
    }

    /**
     * The user getters dereference mUser with no null check, so the entity must carry a user.
     */
    public String getUserId() {
        return this.entity.mUser.getId();
    }

    public String getUserName() {
        return this.entity.mUser.getName();
    }

    public String getUserLabel() {
        return this.entity.mUser.getLabel();
    }

    public QUser getUser() {
        return this.entity.mUser;
    }

    public String getCaption() {
        return this.entity.mCaption;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isTagTop() {
        return this.entity.mTagTop;
    }

    public boolean hasMusicTag() {
        return this.entity.mHasMusicTag;
    }

    public long getHomePageAutoPlayDurationInMs() {
        return this.entity.mHomePageAutoPlayDurationInMs;
    }

    public boolean isHated() {
        // Only exactly 1 counts as hated, unlike isLiked, which accepts any positive value.
        return this.entity.mHated == 1;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public CDNUrl[] getVideoUrls() {
        return this.entity.mVideoUrls;
    }

    public CDNUrl[] getH265Urls() {
        // A null H265 list becomes an empty array here, whereas the other URL getters return the
        // entity array unchanged.
        if (this.entity.mH265Urls == null) {
            return new CDNUrl[0];
        }
        return this.entity.mH265Urls;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public CDNUrl[] getCoverUrls() {
        return this.entity.mCoverUrls;
    }

    public void setPageIdentifier(String pageIdentifier) {
        this.pageIdentifier = pageIdentifier;
    }

    public CDNUrl[] getCoverThumbnailUrls() {
        return this.entity.mCoverThumbnailUrls;
    }

    public CDNUrl[] getOverrideCoverThumbnailUrls() {
        return this.entity.mOverrideCoverThumbnailUrls;
    }

    public int getViewCount() {
        return this.entity.mViewCount;
    }

    public int getLikeCount() {
        return this.entity.mLikeCount;
    }

    public int getCommentCount() {
        return this.entity.mCommentCount;
    }

    public long getSnapShowDeadline() {
        return this.entity.mSnapShowDeadline;
    }

    /**
     * mExtParams is dereferenced directly in getDelay, getWidth, getHeight and getKoinCount, while
     * getAtlasType and getAtlas check it for null first.
     */
    public int getDelay() {
        return this.entity.mExtParams.mDelay;
    }

    public int getWidth() {
        return this.entity.mExtParams.mWidth;
    }

    public int getHeight() {
        return this.entity.mExtParams.mHeight;
    }

    public int getOverrideCoverWidth() {
        // A missing override cover size reads as 0 for both width and height.
        return this.entity.mOverrideCoverSize == null ? 0 : this.entity.mOverrideCoverSize.mWidth;
    }

    public int getOverrideCoverHeight() {
        return this.entity.mOverrideCoverSize == null ? 0 : this.entity.mOverrideCoverSize.mHeight;
    }

    public long getKoinCount() {
        return this.entity.mExtParams.mKoinCount;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return this.index;
    }

    public String getSource() {
        return this.entity.mSource;
    }

    public String getExpTag() {
        return this.entity.mExpTag;
    }

    public int getUsD() {
        return this.entity.mUsD;
    }

    public int getUsC() {
        return this.entity.mUsC;
    }

    public QUser[] getExtraLikers() {
        // Copies mExtraLikers into a new array on each call, so changes to the returned array
        // leave the entity list untouched; the list itself must not be null.
        return this.entity.mExtraLikers.toArray(new QUser[this.entity.mExtraLikers.size()]);
    }

    public List<TagItem> getTagItems() {
        return this.entity.mTagItems;
    }

    public Music getMusic() {
        return this.entity.mMusic;
    }

    public boolean hasMagicFaceTag() {
        return this.entity.mHasMagicFaceTag;
    }

    public String getLiveStreamId() {
        return this.entity.mLiveStreamId;
    }

    public List<String> getHosts() {
        return this.entity.mHosts;
    }

    public long getShareCount() {
        return this.entity.mShareCount;
    }

    public long getListLoadSequenceId() {
        return this.entity.mListLoadSequenceID;
    }

    public String getRecoReason() {
        return this.entity.mRecoReason;
    }

    public String getDisplayRecoReason() {
        return this.entity.mDisplayRecoReason;
    }

    public LocationResponse.Location getLocation() {
        return this.entity.mLocation;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public QPhotoEntity getEntity() {
        return this.entity;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverThumbnailUrl(String coverThumbnailUrl) {
        this.coverThumbnailUrl = coverThumbnailUrl;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isRedPack() {
        return this.entity.mRedPack;
    }

    public int getAtlasType() {
        // Yields 0 when ext params or the atlas are absent, which makes both isAtlasTypeOne and
        // isAtlasTypeTwo false.
        return (this.entity.mExtParams == null || this.entity.mExtParams.mAtlas == null) ? 0 : this.entity.mExtParams.mAtlas.mType;
    }

    public QPhotoEntity.Atlas getAtlas() {
        return this.entity.mExtParams != null ? this.entity.mExtParams.mAtlas : null;
    }

    /**
     * Static helpers that dereference photo, so the argument must not be null.
     */
    public static boolean isAtlasTypeTwo(QPhoto photo) {
        return photo.getAtlasType() == 2;
    }

    public static boolean isAtlasTypeOne(QPhoto photo) {
        return photo.getAtlasType() == 1;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null ids as equal. For objects of another class the identity
        // check that follows returns false.
        if (obj instanceof QPhoto) {
            return TextUtils.equals(getPhotoId(), ((QPhoto) obj).getPhotoId());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, matching equals, but a null photo id makes this call fail.
        return getPhotoId().hashCode();
    }

    @Override
    public boolean isSameAs(Object newData) {
        // Object identity, not id equality: true only for this very instance.
        return super.equals(newData);
    }

    public boolean isInappropriate() {
        return this.entity.mInappropriate;
    }

    public boolean isTopPhoto() {
        return this.entity.mTopPhoto;
    }

    public boolean hasUgcSound() {
        return this.entity.mHasUgcSound;
    }

    public String getUgcSoundPhotoId() {
        return this.entity.mUgcSoundPhotoId;
    }

    public String getUgcSoundAuthorName() {
        return this.entity.mUgcSoundAuthorName;
    }
}
