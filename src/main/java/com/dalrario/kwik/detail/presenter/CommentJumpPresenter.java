/*
 * Opens the comment dialog for the comment in DetailParams when a Marker event arrives on the main
 * thread. The presenter listens on the default EventBus from view binding until destroy. The first
 * marker seen while a model is bound sets commentHandled, so later markers are ignored. If the
 * comment is missing or belongs to another photo, the only effect is a deleted-comment toast when
 * keepPlaying is set.
 */
package com.dalrario.kwik.detail.presenter;

import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.CommentDialogFragment;
import com.dalrario.kwik.detail.model.Marker;
import com.dalrario.kwik.detail.logging.DetailStatsLogger;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentJumpPresenter extends Presenter<DetailFeed, DetailHolder> {
    /**
     * Set in exactly one place and never reset here, so each presenter instance handles at most
     * one marker.
     */
    private boolean commentHandled;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Marker event) {
        if (commentHandled) {
            return;
        }

        final DetailFeed feed = getModel();
        // Returning before the flag is set means a marker that arrives before any model bind does
        // not use up the single attempt.
        if (feed == null) {
            return;
        }

        commentHandled = true;
        final Comment comment = getContext2().detail.comment;
        if (comment == null || !TextUtils.equals(comment.mPhotoId, feed.getPhotoId())) {
            if (getContext2().detail.keepPlaying) {
                ToastUtil.normal(getAndroidContext().getResources().getString(R.string.comment_deleted));
            }
            return;
        }

        // Deferred to a later main-thread message; jumpToComment checks the context again in case
        // it has been cleared meanwhile.
        getView().post(() -> jumpToComment(feed, comment));
    }

    private void jumpToComment(DetailFeed feed, Comment comment) {
        if (getContext2() == null) {
            return;
        }

        CommentDialogFragment.show((HostActivity) getAndroidContext(), feed.getFeed(), comment);
        // Logged only after the dialog has been asked to show.
        DetailStatsLogger.reportFeedShow(feed.getFeed());
    }
}
