/*
 * Cursor-paged user list read from the users key, carrying the ussid string returned with it.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.QUser;

import java.util.List;

public class UserListResponse extends ResponseList<QUser> {
    @SerializedName("users")
    public List<QUser> mUsers;

    @SerializedName("ussid")
    public String mUssid;

    @Override
    public List<QUser> getItems() {
        return mUsers;
    }
}
