package com.dalrario.kwik.homepage.feed.util;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ToolbarSizes;

import java.util.Locale;

public final class FeedUrlUtils {

    public static int getStatusBarHeight() {
        // Returns the toolbar height measured against the top context, not a status bar value.
        return ToolbarSizes.getToolbarHeight(Activities.getTopContext());
    }

    public static int getContentHeight() {
        // Screen height minus the bottom bar height taken from resources.
        return ScreenUtils.getScreenHeight() - ResourceUtils.getPixelSize(R.dimen.bottom_bar_height);
    }

    public static int getCoverHeight() {
        // A 16:9 height truncated to an int: a 1080 px wide screen gives 607.
        return (int) (ScreenUtils.getScreenWidth() * 0.5625F);
    }

    public static String buildPhotoUrl(Feed feed, String params) {
        if (feed == null) {
            return "ks://photo" + params;
        }

        // Locale.US keeps the %d photo type in ASCII digits whatever the device locale; params is
        // appended after the expTag segment.
        return String.format(Locale.US, "ks://photo/%s/%s/%d/%s", feed.mUser.mId, feed.mPhoto.mId, feed.mPhoto.mType, feed.mPassBack.mExpTag) + params;
    }
}
