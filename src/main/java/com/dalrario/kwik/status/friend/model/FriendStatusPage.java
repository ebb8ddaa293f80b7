package com.dalrario.kwik.status.friend.model;

import com.dalrario.kwik.model.response.ResponseList;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;

import java.util.List;

/**
 * One page of the friend status list, built from the server's feed page or the local files; the
 * cursor is the server's, and a local page has none, so it is the last.
 */
public class FriendStatusPage extends ResponseList<FriendStatusItem> {
    private final List<FriendStatusItem> items;

    public FriendStatusPage(List<FriendStatusItem> items) {
        this.items = items;
    }

    @Override
    public List<FriendStatusItem> getItems() {
        return items;
    }
}
