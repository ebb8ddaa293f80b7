/*
 * Gson model for a tag page that extends FeedResponse, so a feed page is parsed together with the
 * tag's details. It holds the tag's id and existence flag, author details, follow and favourite
 * flags, a nested tag description and counters.
 */
package com.dalrario.kwik.tag.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.FeedResponse;

public class TagInfo extends FeedResponse {
    @SerializedName("host-name")
    public String mHostName;
    @SerializedName("isFollowing")
    public boolean mFollowed;
    @SerializedName("authorExists")
    public boolean mTagAuthorExists;
    @SerializedName("authorHead")
    public String mTagAuthorAvatar;
    @SerializedName("tagAuthorName")
    public String mTagAuthorName;
    @SerializedName("tagId")
    public String mTagId;
    /**
     * Nested object under the "tag" key that holds the banner list, the description and the tag
     * text.
     */
    @SerializedName("tag")
    public TagInfo2 mTagInfo;
    @SerializedName("tagAuthorId")
    public String mTagAuthorId;
    @SerializedName("tagExists")
    public boolean mTagExists;
    @SerializedName("isTagFavorited")
    public boolean mTagFavorite;
    /**
     * Counters under the "tagStats" key. The field name says state, but it holds the stats.
     */
    @SerializedName("tagStats")
    public TagStats mTagState;
}
