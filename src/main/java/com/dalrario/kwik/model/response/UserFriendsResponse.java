/*
 * Cursor-paged friends list that also reports per-source friend counts and upload flags, along
 * with the prsid string.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.QUser;

import java.util.List;

public class UserFriendsResponse extends ResponseList<QUser> {

    @SerializedName("users")
    public List<QUser> mUsers;

    @SerializedName("prsid")
    public String mPrsid;

    /**
     * Read from latest_insert_time and stored as received, with no unit conversion.
     */
    @SerializedName("latest_insert_time")
    public long mLastInsertTime;

    @SerializedName("contactsFriendsCount")
    public int mContactsFriendsCount;

    @SerializedName("contactsUploaded")
    public boolean mContactsUploaded;

    @SerializedName("qqFriendsCount")
    public int mQQFriendsCount;

    @SerializedName("qqFriendsUploaded")
    public boolean mQQFriendsUploaded;

    @Override
    public List<QUser> getItems() {
        return mUsers;
    }
}
