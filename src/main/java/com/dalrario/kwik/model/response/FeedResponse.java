/*
 * Cursor-paged feed list that, once deserialized, stamps each feed's pass-back data with the
 * response's llsid and numeric source type.
 */
package com.dalrario.kwik.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.Entity;
import com.dalrario.kwik.model.Feed;

import java.util.List;

public class FeedResponse extends ResponseList<Feed> implements Entity {

    /**
     * Filled from either the feeds or the photos key, whichever the payload uses.
     */
    @SerializedName(value = "feeds", alternate = {"photos"})
    public List<Feed> mFeeds;

    @SerializedName("llsid")
    public String mLlsid;

    @SerializedName("city")
    public String mCity;

    @SerializedName("type")
    public String mSource;

    @Override
    public List<Feed> getItems() {
        return mFeeds;
    }

    /**
     * Empty lists are skipped; mSource is parsed to an int, with 0 kept on null or non-numeric
     * text, so "3" gives 3 and "abc" gives 0.
     */
    @Override
    public void onDeserialized() {
        if (mFeeds == null || mFeeds.isEmpty()) {
            return;
        }

        int source = 0;
        try {
            source = Integer.valueOf(mSource);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        for (Feed feed : mFeeds) {
            // A null or empty llsid becomes "", so mTrackId is never null after this loop.
            feed.mPassBack.mTrackId = TextUtils.isEmpty(mLlsid) ? "" : mLlsid;
            feed.mPassBack.mSourceType = source;
        }
    }
}
