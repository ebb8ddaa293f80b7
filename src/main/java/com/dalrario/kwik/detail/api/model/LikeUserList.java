/*
 * Gson model for a page of users who liked a photo. getItems hands the likeUsers list to code that
 * works with ResponseList.
 */
package com.dalrario.kwik.detail.api.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.response.ResponseList;

import java.util.List;

public class LikeUserList extends ResponseList<User> {
    @SerializedName("likeUsers")
    public List<User> mUsers;

    @Override
    public List<User> getItems() {
        return this.mUsers;
    }
}
