/*
 * Gson target for the profile list, exposing the "userViews" array as one page of users.
 */
package com.dalrario.kwik.message.api;

import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class ProfileListResponse implements PageResult<User> {

    @com.google.gson.annotations.SerializedName("userViews")
    public List<User> mList;

    @Override
    public List<User> getItems() {
        return mList;
    }

    @Override
    public boolean hasMore() {
        // Always false, so a pager built on this result stops after the first page.
        return false;
    }
}
