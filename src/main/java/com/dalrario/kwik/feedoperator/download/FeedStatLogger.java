/*
 * Builds one event report for a feed from an id, an action and params. The report carries the
 * photo id and name, the params, and the time elapsed since startTime, plus an extra package when
 * a keyword is given. sessionId is created once per logger, so every event from the same logger
 * shares it.
 */
package com.dalrario.kwik.feedoperator.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.log.builder.event.ReportBuilder;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.StringUtils3;
import com.kuaishou.proto.log.content.packages.gen.ContentProtos;
import com.kuaishou.proto.log.event.packages.gen.EventProtos;

public class FeedStatLogger {

    protected final Feed feed;
    protected final String sessionId = LegacyLog.newLogId();
    /**
     * Stays 0 until a subclass sets it, and elapsed then equals the full elapsedRealtime.
     */
    protected long startTime;

    public FeedStatLogger(Feed feed) {
        this.feed = feed;
    }

    protected void log(int id, int action, String params) {
        // Passes an empty keyword, so reports made through log never carry the extra package.
        logDetailed(id, action, params, "", 0, 0);
    }

    protected void logDetailed(int id, int action, String params, String keyword, int result, long load) {

        ContentProtos.ContentPackage contentPackage = new ContentProtos.ContentPackage();
        contentPackage.id = StringUtils3.toStringOrEmpty(FeedUtils.getPhotoId(feed));
        contentPackage.name = StringUtils3.toStringOrEmpty(FeedUtils.getFeedName(feed));

        EventProtos.PagePackage page = new EventProtos.PagePackage();
        // With startTime 10000 and elapsedRealtime 12500, the elapsed value is 2500.
        page.elapsed = SystemClock.elapsedRealtime() - startTime;
        page.params = StringUtils3.toStringOrEmpty(params);

        ContentProtos.AreaPackage area = new ContentProtos.AreaPackage();
        area.content = contentPackage;

        ReportBuilder reporter = LogReporter.newEvent()
                .id(id)
                .action(action)
                .sessionId(sessionId)
                .area(area)
                .page(page);

        // With an empty keyword, the result and load values are dropped rather than reported.
        if (!TextUtils.isEmpty(keyword)) {
            EventProtos.ExtraPackage extra = new EventProtos.ExtraPackage();
            extra.keyword = keyword;
            extra.result = result;
            extra.load = load;

            reporter.extra(extra);
        }

        reporter.report();
    }
}
