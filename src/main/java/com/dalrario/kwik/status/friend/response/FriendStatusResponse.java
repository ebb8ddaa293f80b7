package com.dalrario.kwik.status.friend.response;

import com.dalrario.kwik.model.response.ResponseList;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;

import java.util.List;

/**
 * Holds an already fetched list. getItems returns that same instance, which may be null.
 */
public class FriendStatusResponse extends ResponseList<FriendStatusItem> {
    private final List<FriendStatusItem> items;

    public FriendStatusResponse(List<FriendStatusItem> items) {
        this.items = items;
    }

    @Override
    public List<FriendStatusItem> getItems() {
        return items;
    }
}
