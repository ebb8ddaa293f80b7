package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One comment on a photo, as the server sends it; the transient fields hold its state in a list.
 */
public class Comment implements Parcelable {
    @SerializedName("comment_id")
    public String mId;

    @SerializedName("photo_id")
    public String mPhotoId;

    @SerializedName("photo_user_id")
    public String mPhotoUserId;

    @SerializedName("author_id")
    public String mAuthorId;

    @SerializedName("author_name")
    public String mAuthorName;

    @SerializedName("headurls")
    public List<CDNUrl> mAuthorAvatarCdnUrls;

    @SerializedName("content")
    public String mContent;

    @SerializedName("timestamp")
    public long mCreatedTime;

    @SerializedName("type")
    public int mType;

    @SerializedName("voice")
    public Voice mVoice;

    @SerializedName("reply_to")
    public String mReplyToUserId;

    @SerializedName("reply_to_user_name")
    public String mReplyToUserName;

    @SerializedName("likedCount")
    public int mLikeCount;

    @SerializedName("liked")
    public boolean mLikeState;

    @SerializedName("hot")
    public boolean mHotState;

    @SerializedName("sub_comment_count")
    public int mReplyCount;

    @SerializedName("sub_comment_visible_limit")
    public int mSubCommentVisibleLimit;

    /**
     * List state, never sent: hidden under a collapsed parent, parent with collapsed replies,
     * number of replies shown, and the "more" row.
     */
    public transient boolean mIsHide;
    public transient boolean mHasCollapseSub;
    public transient int mShowChildCount;
    public transient boolean mIsMore;

    public Comment() {
    }

    protected Comment(Parcel in) {
        mId = in.readString();
        mPhotoId = in.readString();
        mPhotoUserId = in.readString();
        mAuthorId = in.readString();
        mAuthorName = in.readString();
        mAuthorAvatarCdnUrls = in.createTypedArrayList(CDNUrl.CREATOR);
        mContent = in.readString();
        mCreatedTime = in.readLong();
        mType = in.readInt();
        mVoice = in.readParcelable(Voice.class.getClassLoader());
        mReplyToUserId = in.readString();
        mReplyToUserName = in.readString();
        mLikeCount = in.readInt();
        mLikeState = in.readByte() != 0;
        mHotState = in.readByte() != 0;
        mReplyCount = in.readInt();
        mSubCommentVisibleLimit = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mPhotoId);
        dest.writeString(mPhotoUserId);
        dest.writeString(mAuthorId);
        dest.writeString(mAuthorName);
        dest.writeTypedList(mAuthorAvatarCdnUrls);
        dest.writeString(mContent);
        dest.writeLong(mCreatedTime);
        dest.writeInt(mType);
        dest.writeParcelable(mVoice, flags);
        dest.writeString(mReplyToUserId);
        dest.writeString(mReplyToUserName);
        dest.writeInt(mLikeCount);
        dest.writeByte((byte) (mLikeState ? 1 : 0));
        dest.writeByte((byte) (mHotState ? 1 : 0));
        dest.writeInt(mReplyCount);
        dest.writeInt(mSubCommentVisibleLimit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
