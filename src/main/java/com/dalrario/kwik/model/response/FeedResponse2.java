/*
 * Gson model of a feed reply. The "photos" list is the page of items, and music, tags and users
 * come as side lists next to a host name, a result code and a ussid.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;

import java.util.List;

public class FeedResponse2 extends ResponseList<Feed> {
    @SerializedName("photos")
    public List<Feed> mFeeds;
    @SerializedName("host-name")
    public String mHostName;
    @SerializedName("result")
    public int mResultCode;
    @SerializedName("ussid")
    public String mUssid;
    @SerializedName("music")
    public List<Music> mMusics;
    @SerializedName("tags")
    public List<TagItem> mTags;
    @SerializedName("users")
    public List<QUser> mUsers;

    /**
     * Returns the mCursor field inherited from ResponseList; nothing in this class sets it.
     */
    @Override
    public String getCursor() {
        return this.mCursor;
    }

    public List<Feed> getItems() {
        return this.mFeeds;
    }
}
