/*
 * Feed entry bundling user, photo, counts, pass-back data and an operation. Gson reads it from
 * JSON, and it moves between components as a Parcelable. The parcel constructor and writeToParcel
 * share one field order, with operation last even though it is declared second. Validity,
 * same-content checks and equality derive their ids through FeedUtils helpers, so part of the
 * identity rule lives in that class.
 */
package com.dalrario.kwik.model.feed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.LegacyMigratable;
import com.dalrario.kwik.model.Count;
import com.dalrario.kwik.model.Operation;
import com.dalrario.kwik.model.feed.bean.PassBack;
import com.dalrario.kwik.model.feed.bean.Photo;
import com.dalrario.kwik.model.feed.bean.User;
import com.dalrario.kwik.model.feed.util.FeedUtils;
import com.dalrario.widget.diff.Diffable;

import java.util.Objects;

public final class Feed implements Parcelable, LegacyMigratable, Diffable {
    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public final Feed[] newArray(int size) {
            return new Feed[size];
        }

        @Override
        public final Feed createFromParcel(Parcel parcel) {
            return new Feed(parcel);
        }
    };
    @SerializedName("user")
    public User user;
    @SerializedName("operation")
    public Operation operation;
    @SerializedName("photo")
    public Photo photo;
    @SerializedName("count")
    public Count count;
    @SerializedName("pass_back")
    public PassBack passBack;

    public Feed() {
    }

    /**
     * Reads user, photo, count, passBack and operation in exactly the order writeToParcel writes
     * them. Each read passes the nested type's own class loader so readParcelable can resolve its
     * creator.
     */
    protected Feed(Parcel in) {
        this.user = (User) in.readParcelable(User.class.getClassLoader());
        this.photo = (Photo) in.readParcelable(Photo.class.getClassLoader());
        this.count = (Count) in.readParcelable(Count.class.getClassLoader());
        this.passBack = (PassBack) in.readParcelable(PassBack.class.getClassLoader());
        this.operation = (Operation) in.readParcelable(Operation.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.photo, flags);
        dest.writeParcelable(this.count, flags);
        dest.writeParcelable(this.passBack, flags);
        dest.writeParcelable(this.operation, flags);
    }

    /**
     * operation is not checked, so a feed without one still counts as valid. Any null among user,
     * photo, count or passBack makes it invalid.
     */
    @Override
    public final boolean isValid() {
        return (this.user == null || this.photo == null || this.count == null || this.passBack == null) ? false : true;
    }

    /**
     * Stricter than equals: feed id, source key, photo id (taken from FeedUtils.getPhoto with
     * false) and index must all match. For example, two feeds with the same id at different
     * indexes are equal but not the same content.
     */
    @Override
    public final boolean isSameContent(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Feed)) {
            return false;
        }
        Feed feed = (Feed) obj;
        if (!(TextUtils.equals(FeedUtils.getFeedId(this), FeedUtils.getFeedId(feed)) && TextUtils.equals(FeedUtils.getSourceKey(this), FeedUtils.getSourceKey(feed)) && TextUtils.equals(FeedUtils.getPhoto(this, false).id, FeedUtils.getPhoto(feed, false).id) && FeedUtils.getIndex(feed) == FeedUtils.getIndex(this))) {
            return false;
        }
        return true;
    }

    /**
     * Equality rests only on the id from FeedUtils.getFeedId, and TextUtils.equals treats two null
     * ids as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Feed)) {
            return false;
        }
        Feed feed = (Feed) obj;
        if (TextUtils.equals(FeedUtils.getFeedId(this), FeedUtils.getFeedId(feed))) {
            return true;
        }
        return false;
    }

    /**
     * Hashes photo.id, so photo must be non-null or this throws NullPointerException; a null id
     * hashes to 0.
     */
    @Override
    public final int hashCode() {
        return Objects.hashCode(this.photo.id);
    }
}
