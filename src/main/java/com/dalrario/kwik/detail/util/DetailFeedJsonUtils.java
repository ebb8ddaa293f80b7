/*
 * Builds a photo key string and a small JSON summary from a Feed's photo, user and pass-back
 * fields.
 */
package com.dalrario.kwik.detail.util;

import com.google.gson.JsonObject;
import com.dalrario.kwik.model.Feed;

public final class DetailFeedJsonUtils {

    public static String buildPhotoKey(String uid, Feed feed) {
        // For example uid "7" and photo id "42" give "7_42".
        return uid + "_" + feed.mPhoto.mId;
    }

    public static String toJson(Feed feed) {
        // mPhoto, mUser and mPassBack are dereferenced without checks, so a null one throws
        // NullPointerException.
        JsonObject obj = new JsonObject();
        obj.addProperty("photo_id", feed.mPhoto.mId);
        obj.addProperty("author_id", feed.mUser.mId);
        obj.addProperty("photo_type", feed.mPhoto.mType);
        obj.addProperty("llsid", feed.mPassBack.mTrackId);
        obj.addProperty("exp_tag", feed.mPassBack.mExpTag);
        obj.addProperty("reedit", feed.mPhoto.mAllowReedit);
        return obj.toString();
    }
}
