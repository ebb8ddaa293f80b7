/*
 * Wraps a Feed held by FeedHolder for the detail screen and exposes its photo, user, count and
 * pass-back fields through getters. The music name and cover URL are computed lazily on first call
 * and cached. Parcelling writes only the wrapped feed, and the Parcel constructor leaves reading
 * to FeedHolder, so label, isSelected, isStarred and the cached values do not survive a round
 * trip. As a ProgressSource it reports the photo width as the maximum and the photo height as the
 * current value.
 */
package com.dalrario.kwik.detail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.FeedHolder;
import com.dalrario.kwik.model.MultipleRate;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.player.view.progress.ProgressSource;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils3;

public class DetailFeed extends FeedHolder implements Parcelable, ProgressSource {
    /**
     * Parcelable factory; createFromParcel goes through the protected Parcel constructor.
     */
    public static final Creator<DetailFeed> CREATOR = new Creator<DetailFeed>() {
        @Override
        public DetailFeed[] newArray(int n) {
            return new DetailFeed[n];
        }

        @Override
        public DetailFeed createFromParcel(Parcel source) {
            return new DetailFeed(source);
        }
    };
    
    public String label;

    private String musicName;
    /**
     * The flag, not a null check, marks the value as computed, so a null music name is cached too
     * and is not recomputed.
     */
    private boolean musicNameResolved;

    /**
     * Starts empty, so getCoverUrl returns "" when neither a music avatar nor a UGC cover is
     * found.
     */
    private String coverUrl = "";
    private boolean coverUrlResolved;

    public boolean isSelected;
    public boolean isStarred;

    protected DetailFeed(Parcel parcel) {
        super(parcel);
    }

    public DetailFeed(Feed feed) {
        super(feed);
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Only the feed is written, which must match what FeedHolder's Parcel constructor reads
        // back.
        dest.writeParcelable(feed, flags);
    }

    public int describeContents() {
        return 0;
    }

    public Feed getFeed() {
        return feed;
    }

    public int getMediaType() {
        return FeedUtils.getCoverColor(feed);
    }

    public String getExpTag() {
        return feed.mPassBack.mExpTag;
    }

    public String getPassBackToken() {
        return feed.mPassBack.mTrackId;
    }

    public int getLikeNum() {
        return feed.mCount.mLikeNum;
    }

    public int getCommentNum() {
        return feed.mCount.mCommentNum;
    }

    public int getForwardNum() {
        return feed.mCount.mForwardNum;
    }

    public int getDownloadNum() {
        return feed.mCount.mDownloadNum;
    }

    public void setCommentNum(int commentNum) {
        feed.mCount.mCommentNum = commentNum;
    }

    public boolean isLiked() {
        return feed.mPhoto.mIsLiked;
    }

    public MultipleRate getMultipleRate() {
        return feed.mPhoto.mMultipleRate;
    }

    public String getPhotoId() {
        return feed.mPhoto.mId;
    }

    public String getPhotoUrl() {
        return FeedUtils.getUniqueKey(feed);
    }

    public User getUser() {
        return feed.mUser;
    }

    public String getUserId() {
        // String.valueOf turns the user id into text, e.g. 42 becomes "42".
        return String.valueOf(feed.mUser.mId);
    }

    public String getUserName() {
        return feed.mUser.mName;
    }

    public Music getMusic() {
        return feed.mPhoto.mMusic;
    }

    public String getMusicName() {
        // After the first call the cached value is returned even if the feed's music or UGC sound
        // changes later.
        if (musicNameResolved) {
            return musicName;
        } else {
            musicNameResolved = true;
        }

        // A UGC sound takes priority over music here, and an empty author yields a null name
        // rather than a music name.
        if (hasUgcSound()) {
            String author = getUgcSoundAuthor();
            if (TextUtils.isEmpty(author)) {
                musicName = null;
            } else {
                // With author "Ana", the result is the formatted ugc_sounds string followed by "
                // --Ana".
                musicName = ResourceUtils.getFormattedString(R.string.ugc_sounds, author) + " --" + author;
            }
        } else if (getMusic() != null) {
            musicName = getMusic().mName;
        }

        return musicName;
    }

    public String getCoverUrl() {
        if (coverUrlResolved) {
            return coverUrl;
        } else {
            coverUrlResolved = true;
        }

        // The order is the reverse of getMusicName: a music avatar wins over the first UGC cover.
        if (getMusic() != null) {
            coverUrl = StringUtils3.toStringOrEmpty(getMusic().mAvatarUrl);
        } else if (hasUgcSound() && !CollectionUtils.isEmpty(getUgcSoundCoverUrls())) {
            // Only index 0 is used, and only after the emptiness check guards against a null or
            // empty array.
            coverUrl = getUgcSoundCoverUrls()[0].mUrl;
        }

        return coverUrl;
    }

    public String getUgcSoundAuthor() {
        // Without a UGC sound, the author and id fall back to "" and the cover URLs to null.
        return feed.mPhoto.mUgcSound != null ? feed.mPhoto.mUgcSound.mAuthorName : "";
    }

    public String getUgcSoundId() {
        return feed.mPhoto.mUgcSound != null ? feed.mPhoto.mUgcSound.mId : "";
    }

    public CDNUrl[] getUgcSoundCoverUrls() {
        return feed.mPhoto.mUgcSound != null ? feed.mPhoto.mUgcSound.mCoverCdnUrls : null;
    }

    public boolean hasUgcSound() {
        return FeedUtils.hasUgcSound(getFeed());
    }

    @Override
    public int getMaxProgress() {
        return feed.mPhoto.mWidth;
    }

    @Override
    public int getCurrentProgress() {
        return feed.mPhoto.mHeight;
    }

    public boolean isAd() {
        return FeedUtils.isVideo(feed);
    }
}
