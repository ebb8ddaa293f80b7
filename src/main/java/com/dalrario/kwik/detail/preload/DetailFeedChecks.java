/*
 * Tests whether an AnchorPosition refers to a given feed and carries a particular position code.
 * isSameFeed requires both arguments non-null, equal photo ids and a position other than -1. Each
 * isType check adds one equality test on position. clearType sets the position to -1, after which
 * every check returns false.
 */
package com.dalrario.kwik.detail.preload;

import android.text.TextUtils;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.module.impl.detail.AnchorPosition;

public final class DetailFeedChecks {
    public static boolean isSameFeed(DetailFeed detailFeed, AnchorPosition anchorPosition) {
        // TextUtils.equals treats two nulls as equal, so a feed and an anchor that both lack a
        // photo id count as matching.
        return detailFeed != null && anchorPosition != null && TextUtils.equals(detailFeed.getPhotoId(), anchorPosition.key) && anchorPosition.position != -1;
    }

    public static boolean isTypeZero(DetailFeed detailFeed, AnchorPosition anchorPosition) {
        return isSameFeed(detailFeed, anchorPosition) && anchorPosition.position == 0;
    }

    public static boolean isTypeOne(DetailFeed detailFeed, AnchorPosition anchorPosition) {
        return isSameFeed(detailFeed, anchorPosition) && anchorPosition.position == 1;
    }

    public static boolean isTypeTwo(DetailFeed detailFeed, AnchorPosition anchorPosition) {
        return isSameFeed(detailFeed, anchorPosition) && anchorPosition.position == 2;
    }

    public static boolean isTypeThree(DetailFeed detailFeed, AnchorPosition anchorPosition) {
        return isSameFeed(detailFeed, anchorPosition) && anchorPosition.position == 3;
    }

    public static boolean isTypeFour(DetailFeed detailFeed, AnchorPosition anchorPosition) {
        return isSameFeed(detailFeed, anchorPosition) && anchorPosition.position == 4;
    }

    public static boolean isTypeSix(DetailFeed detailFeed, AnchorPosition anchorPosition) {
        return isSameFeed(detailFeed, anchorPosition) && anchorPosition.position == 6;
    }

    public static boolean isTypeSeven(DetailFeed detailFeed, AnchorPosition anchorPosition) {
        return isSameFeed(detailFeed, anchorPosition) && anchorPosition.position == 7;
    }

    /**
     * Does nothing on null; a cleared anchor fails every check until its position is set again.
     */
    public static void clearType(AnchorPosition anchorPosition) {
        if (anchorPosition != null) {
            anchorPosition.position = -1;
        }
    }
}
