/*
 * Gson model of recommended users under "users", returned as one page. Display flags,
 * contact-upload info and a prsid string come alongside the list.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.UserWorks;
import com.dalrario.kwik.model.response.paging.DefaultPageResult;

import java.util.List;

public class RecommendUsersResponse implements DefaultPageResult<UserWorks> {
    /**
     * Starts as true, so a body without this key leaves it true when the instance comes from the
     * implicit no-arg constructor. mRefreshVisible follows the same rule.
     */
    @SerializedName("avatarClickable")
    public boolean mAvatarClickable = true;
    @SerializedName("contactsFriendsCount")
    public int mContactsFriendsCount;
    @SerializedName("contactsUploaded")
    public boolean mContactsUploaded;
    @SerializedName("prsid")
    public String mPrsid;
    @SerializedName("refreshVisible")
    public boolean mRefreshVisible = true;
    @SerializedName("users")
    public List<UserWorks> mRecommendUsers;

    public List<UserWorks> getItems() {
        return this.mRecommendUsers;
    }

    public boolean hasMore() {
        return false;
    }
}
