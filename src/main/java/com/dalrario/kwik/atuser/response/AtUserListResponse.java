/*
 * Gson maps one page of users from the "fols" key, and getItems hands that list to the paging base
 * class unchanged, null included if the key is missing.
 */
package com.dalrario.kwik.atuser.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.response.ResponseList;

import java.util.List;

public class AtUserListResponse extends ResponseList<AtUserInfo> {

    @SerializedName("fols")
    public List<AtUserInfo> mUsers;

    @Override
    public List<AtUserInfo> getItems() {
        return mUsers;
    }
}
