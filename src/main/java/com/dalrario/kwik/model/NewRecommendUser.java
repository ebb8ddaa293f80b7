/*
 * Pairs a recommended User with a list of Feed items, parsed from the user and photos keys and
 * made parcelable for passing between components.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewRecommendUser implements Parcelable {

    @SerializedName("user")
    public User mUser;

    @SerializedName("photos")
    public List<Feed> mFeeds;

    /**
     * Reads the user first and then the feed list, matching writeToParcel. This is the class's
     * only constructor, so other code cannot build one with new and no arguments.
     */
    protected NewRecommendUser(Parcel in) {
        mUser = in.readParcelable(User.class.getClassLoader());
        mFeeds = in.createTypedArrayList(Feed.CREATOR);
    }

    public static final Parcelable.Creator<NewRecommendUser> CREATOR = new Parcelable.Creator<NewRecommendUser>() {
        @Override
        public NewRecommendUser createFromParcel(Parcel in) {
            return new NewRecommendUser(in);
        }

        @Override
        public NewRecommendUser[] newArray(int size) {
            return new NewRecommendUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mUser, flags);
        dest.writeTypedList(mFeeds);
    }
}
