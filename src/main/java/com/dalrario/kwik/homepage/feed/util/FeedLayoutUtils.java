/*
 * Picks between India and Brazil resources, based only on the AppConfig.isUVideo flag.
 */
package com.dalrario.kwik.homepage.feed.util;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.homepage.R;

public final class FeedLayoutUtils {
    // 0 selects the India layouts, 1 the Brazil layouts
    public static int getRegionCode() {
        // When isUVideo is true the code is 0, meaning India; otherwise it is 1, meaning Brazil.
        return !AppConfig.isUVideo ? 1 : 0;
    }

    public static int getMusicItemLayout(boolean showOperation) {
        if (getRegionCode() == 0) {
            // With showOperation set, the operation variant of the music item layout is used in
            // either region.
            return showOperation ? R.layout.single_feed_music_operation_item_india : R.layout.single_feed_music_item_india;
        } else {
            return showOperation ? R.layout.single_feed_music_operation_item_brazil : R.layout.single_feed_music_item_brazil;
        }
    }

    public static boolean isIndiaRegion() {
        return getRegionCode() == 0;
    }

    /**
     * Uses the same test as isIndiaRegion, so both methods always agree.
     */
    public static boolean isIndiaLayoutEnabled() {
        return getRegionCode() == 0;
    }
}
