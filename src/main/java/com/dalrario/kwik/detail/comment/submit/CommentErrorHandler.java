/*
 * Error observer for comment posts: it keeps ApiErrorObserver's handling and then reports a feed
 * interaction with code 8 for the post's feed.
 */
package com.dalrario.kwik.detail.comment.submit;

import com.dalrario.kwik.detail.logging.DetailStatsLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;

/**
 * 评论提交错误处理：在通用 API 错误处理基础上记录一次 feed 交互日志。
 */
public class CommentErrorHandler extends ApiErrorObserver {

    private Feed feed;

    public CommentErrorHandler(Feed feed) {
        this.feed = feed;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        DetailStatsLogger.reportFeedInteraction(feed, 8);
    }

}
