/*
 * Paged list of blocked users: items come from the private blockedRecord list, and paging follows
 * ResponseList's pcursor rule.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.BlockedUserInfo;

import java.util.List;

public class BlockedUserResponse extends ResponseList<BlockedUserInfo> {

    @SerializedName("blockedRecord")
    private List<BlockedUserInfo> mBlockUsers;

    @Override
    public List<BlockedUserInfo> getItems() {
        return mBlockUsers;
    }
}
