/*
 * Models a user profile and moves it through Gson and Parcels. It holds the id, name, sex, grade,
 * follow, pending, privacy and blocked flags, avatar CDN URLs, owner counts, a recommendation and
 * a description. Identity rests on mId alone: hashCode hashes it, and equals matches another User
 * or a QUser with the same id. isContentSame, required by DiffComparable, also compares four of
 * the flags.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.response.OwnerCount;
import com.dalrario.kwik.model.response.Recommend;
import com.dalrario.widget.recycler.DiffComparable;

import java.util.List;
import java.util.Objects;

public class User implements Parcelable, DiffComparable {

    @SerializedName("id")
    public String mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("sex")
    public String mSex;

    @SerializedName("grade")
    public int mGrade;

    @SerializedName("following")
    public boolean mIsFollowed;

    @SerializedName("follow_pending")
    public boolean mIsFollowPending;

    @SerializedName("privacy")
    public boolean mIsPrivacy;

    @SerializedName("head")
    public List<CDNUrl> mAvatarCdnUrls;

    @SerializedName("isBlocked")
    public boolean mIsBlocked;

    @SerializedName("ownerCount")
    public OwnerCount mOwnerCount;

    @SerializedName("recommend")
    public Recommend mRecommend;

    @SerializedName("description")
    public String mDesc;


    public User() {
    }


    protected User(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mSex = in.readString();
        mGrade = in.readInt();
        mIsFollowed = in.readByte() != 0;
        mIsFollowPending = in.readByte() != 0;
        mIsPrivacy = in.readByte() != 0;
        mAvatarCdnUrls = in.createTypedArrayList(CDNUrl.CREATOR);
        mIsBlocked = in.readByte() != 0;
        mOwnerCount = in.readParcelable(OwnerCount.class.getClassLoader());
        mRecommend = in.readParcelable(Recommend.class.getClassLoader());
        mDesc = in.readString();
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, so every user without an id lands in the same
        // hash bucket.
        return Objects.hashCode(mId);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof User) {
            User u = (User) o;
            return TextUtils.equals(mId, u.mId);
        }

        // A QUser matches when its getUserId equals this id, so a User can be found among that
        // entity type.
        if (o instanceof QUser) {
            final QUser u = (QUser) o;
            return TextUtils.equals(mId, u.getUserId());
        }

        // Any other type falls through to Object.equals, which is true only for the same instance.
        return super.equals(o);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mSex);
        dest.writeInt(mGrade);
        dest.writeByte((byte) (mIsFollowed ? 1 : 0));
        dest.writeByte((byte) (mIsFollowPending ? 1 : 0));
        dest.writeByte((byte) (mIsPrivacy ? 1 : 0));
        // Written with writeTypedList and read back with createTypedArrayList in the Parcel
        // constructor; the twelve fields must keep this order on both sides.
        dest.writeTypedList(mAvatarCdnUrls);
        dest.writeByte((byte) (mIsBlocked ? 1 : 0));
        dest.writeParcelable(mOwnerCount, flags);
        dest.writeParcelable(mRecommend, flags);
        dest.writeString(mDesc);
    }

    @Override
    public boolean isContentSame(Object object) {
        // Name, sex, grade, avatars, counts, recommendation and description are not compared, so a
        // change in only those still reports the content as the same.
        if (object != null && object instanceof User) {
            User user = (User) object;
            return TextUtils.equals(this.mId, user.mId)
                    && this.mIsFollowed == user.mIsFollowed
                    && this.mIsFollowPending == user.mIsFollowPending
                    && this.mIsBlocked == user.mIsBlocked
                    && this.mIsPrivacy == user.mIsPrivacy;
        }

        // A null or non-User argument always counts as different content.
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
