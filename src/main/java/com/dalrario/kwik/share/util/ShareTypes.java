/*
 * Maps share item ids to string labels in two separate vocabularies, and tests whether a feed
 * carries usable GIF URLs.
 */
package com.dalrario.kwik.share.util;

import com.dalrario.kwik.model.Feed;

public final class ShareTypes {
    /**
     * GIF maps to "gif" and VIDEO to "video"; LINK and every unrecognised id give "share_link".
     */
    public static String toTypeName(int id) {
        String result;
        if (id == ShareItem.GIF.mValueId) {
            result = "gif";
        } else if (id == ShareItem.LINK.mValueId) {
            result = "share_link";
        } else if (id == ShareItem.VIDEO.mValueId) {
            result = "video";
        } else {
            result = "share_link";
        }
        return result;
    }

    /**
     * Covers six known ids; any other id falls back to "link", the same as LINK itself.
     */
    public static String toTypeTag(int id) {
        String result;
        if (id == ShareItem.VIDEO.mValueId) {
            result = "video";
        } else if (id == ShareItem.GIF.mValueId) {
            result = "gif";
        } else if (id == ShareItem.IMAGE.mValueId) {
            result = "image";
        } else if (id == ShareItem.LINK.mValueId) {
            result = "link";
        } else if (id == ShareItem.COPY_LINK.mValueId) {
            result = "copy_link";
        } else if (id == ShareItem.FRIENDS.mValueId) {
            result = "friend";
        } else {
            result = "link";
        }

        return result;
    }

    /**
     * A null feed gives false, but mPhoto is dereferenced without a check, so a non-null feed must
     * carry a photo; each later link in the chain may be null or empty and then gives false.
     */
    public static boolean hasGifUrls(Feed feed) {
        return (feed != null)
                && (feed.mPhoto.mMultipleRate != null)
                && (feed.mPhoto.mMultipleRate.mGif != null)
                && (feed.mPhoto.mMultipleRate.mGif.mUrls != null)
                && !feed.mPhoto.mMultipleRate.mGif.mUrls.isEmpty();
    }
}
