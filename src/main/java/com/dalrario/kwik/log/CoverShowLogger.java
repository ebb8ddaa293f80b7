/*
 * Logs a cover show for a feed at most once per photo id listed in the caller's list, then queues
 * it on the RealShowReporter batch uploader.
 */
package com.dalrario.kwik.log;

import com.dalrario.kwik.log.realtime.RealShowCoverParamsBuilder;
import com.dalrario.kwik.model.Feed;

import java.util.List;

public final class CoverShowLogger {
    public static void reportCoverShow(Feed feed, int position, RealShowCoverParamsBuilder coverParamsBuilder, List<String> reportedFeeds) {
        if (reportedFeeds.contains(feed.mPhoto.mId)) {
            return;
        }

        // The id is recorded before logging, so repeat calls skip it.
        reportedFeeds.add(feed.mPhoto.mId);
        RealShowReporter.CoverShowParams params = new RealShowReporter.CoverShowParams(feed, coverParamsBuilder.buildCoverParams());
        params.position = position;
        RealShowReporter.getInstance().log(params);
    }
}
