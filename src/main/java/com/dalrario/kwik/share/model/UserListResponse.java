/*
 * Gson target for a list of users read from the "userViews" field; it always reports that no
 * further page exists.
 */
package com.dalrario.kwik.share.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class UserListResponse implements PageResult<User> {
    @SerializedName("userViews")
    public List<User> mList;

    @Override
    public List<User> getItems() {
        return mList;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
