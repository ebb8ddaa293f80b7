/*
 * Turns cover-show events into compact database rows and uploads them in batches through
 * PeriodicReportLogger. Each logged CoverShowParams becomes a RealShow row holding the llsid and
 * the serialized show event. At upload time the rows are decoded back and grouped by llsid into
 * one batch message, which is posted to the real-show log path. A single lazily created instance
 * owns the log thread and the timer.
 */
package com.dalrario.kwik.log;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.realtime.RealShow;
import com.dalrario.kwik.log.realtime.RealShowLogCoverParams;
import com.dalrario.kwik.log.realtime.RealTimeReporting;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.retrofit.constant.ApiUrls;
import com.dalrario.util.StringUtils3;
import com.kuaishou.realshow.log.nano.RealShowProto.RealShowBatch;
import com.kuaishou.realshow.log.nano.RealShowProto.RealShowEvent;
import com.kuaishou.realshow.log.nano.RealShowProto.RealShowGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public final class RealShowReporter extends PeriodicReportLogger<RealShow, RealShowReporter.CoverShowParams, MessageNano> {
    private RealShowReporter() {

    }

    @Override
    protected String getApiPath() {
        return ApiUrls.REAL_SHOW_LOG;
    }


    @Override
    protected RealShow toData(CoverShowParams params) {
        return buildRealShow(params);
    }

    @Override
    protected MessageNano encode(List<RealShow> pendingUploads) {
        return buildBatchRequest(pendingUploads);
    }

    /**
     * Any exception while building, such as a non-numeric photo or author id, makes this return
     * null, and log then drops the show.
     */
    protected RealShow buildRealShow(CoverShowParams params) {
        RealShowEvent stat = new RealShowEvent();
        try {
            stat.type = 1;
            stat.photoId = Long.valueOf(FeedUtils.getPhotoId(params.feed));

            if (params.coverParams != null) {
                stat.coverDecodeMs = params.coverParams.mDecodeMs;
                stat.coverFormat = StringUtils3.toStringOrEmpty(params.coverParams.mCoverFormat);
                stat.coverResolution = StringUtils3.toStringOrEmpty(params.coverParams.mCoverResolution);
                stat.coverFetchMs = params.coverParams.mFetchMs;
                stat.coverSize = params.coverParams.mCoverSize;
            }
            // An extraId of 0 counts as unset and leaves the field at its default.
            if (params.extraId != 0) {
                stat.extraId = String.valueOf(params.extraId);
            }

            stat.authorId = Long.valueOf(FeedUtils.getAuthorId(params.feed));
            stat.expTag = StringUtils3.toStringOrEmpty(params.feed.mPassBack.mExpTag);
            // Position is sent one-based, so list position 0 is reported as 1; -1 marks an absent
            // position.
            if (params.position != -1) {
                stat.position = params.position + 1;
            }
            stat.source = params.source;

            stat.authorId = Long.valueOf(params.feed.mUser.mId);
            stat.expTag = StringUtils3.toStringOrEmpty(params.feed.mPassBack.mExpTag);

            // An unparsable llsid is logged and replaced by 0, so the show is still stored and
            // grouped under 0.
            long ext_params = 0;
            try {
                ext_params = Long.valueOf(FeedUtils.getLlsid(params.feed));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return new RealShow(null, ext_params, MessageNano.toByteArray(stat), false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected AbstractDao<RealShow, Long> createDao() {
        return RealTimeReporting.getInstance().getRealShowDao();
    }

    /**
     * Rows with llsid 7, 7 and 9 yield two groups, one with two events and one with one. Group
     * order follows HashMap iteration, not row order.
     */
    protected RealShowBatch buildBatchRequest(List<RealShow> pendingUploads) {
        // group the stored shows by llsid
        Map<Long, List<RealShowEvent>> map = new HashMap<>();
        for (RealShow pendingUpload : pendingUploads) {
            Long llsid = pendingUpload.getLlsid();
            List<RealShowEvent> stats = map.get(llsid);
            if (stats == null) {
                stats = new ArrayList<>();
                map.put(llsid, stats);
            }
            // A row whose bytes fail to decode is skipped, but its group remains, possibly with no
            // events, and the row stays in the uploaded list that is deleted after success.
            try {
                RealShowEvent stat = MessageNano.mergeFrom(new RealShowEvent(), pendingUpload.getContent());
                stats.add(stat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        RealShowBatch batch = new RealShowBatch();
        batch.groups = new RealShowGroup[map.size()];
        int i = 0;
        for (Map.Entry<Long, List<RealShowEvent>> entry : map.entrySet()) {
            final RealShowGroup e = new RealShowGroup();
            batch.groups[i] = e;
            e.llsid = entry.getKey();
            final List<RealShowEvent> value = entry.getValue();
            e.events = value.toArray(new RealShowEvent[value.size()]);
            i++;
        }
        return batch;
    }

    /**
     * The holder class defers creating the instance, and with it the log thread, until the first
     * call; class initialization makes that creation happen once.
     */
    public static RealShowReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        static final RealShowReporter INSTANCE = new RealShowReporter();
    }

    /**
     * Callers set position, source and extraId after construction; any of these int fields left
     * alone stays 0.
     */
    public static final class CoverShowParams extends LogParams2 {
        public final Feed feed;
        public final RealShowLogCoverParams coverParams;
        public int position;
        public int source;
        public int extraId;

        public CoverShowParams(Feed feed, RealShowLogCoverParams coverParams) {
            this.feed = feed;
            this.coverParams = coverParams;
        }
    }
}
