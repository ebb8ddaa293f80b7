/*
 * Shows a feed's comment count with an icon, and tapping either one opens the comment dialog.
 * Drawables, shadow, click bindings and EventBus registration are set only while isModelBound()
 * returns false, while the count is refreshed on every bind. FeedRequest events for the same feed
 * update the model's count and redraw it. A type-one feed callback opens the comments right away.
 */
package com.dalrario.kwik.detail.presenter2;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.CommentDialogFragment;
import com.dalrario.kwik.detail.logging.DetailStatsLogger;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.preload.DetailFeedChecks;
import com.dalrario.kwik.detail.preload.ShadowStyles;
import com.dalrario.kwik.holder.FeedRequest;
import com.dalrario.util.NumberFormatter;
import com.dalrario.util.click.ViewClickBinder;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentCountPresenter extends DetailPresenter {
    private TextView countView;
    private ImageView iconView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        countView = findView(R.id.tv_detail_comment);
        iconView = findView(R.id.iv_detail_comment);
    }

    @Override
    protected void onModelBound(DetailFeed model, final DetailPageComponents context) {
        super.onModelBound(model, context);

        // Guarding setup with isModelBound() keeps clicks and the EventBus subscription from being
        // added again on later binds; onDestroy removes the subscription.
        if (!isModelBound()) {
            iconView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_details_comment_shadow));
            ShadowStyles.applyShadow(countView);
            ViewClickBinder.bindClick(iconView, v -> onIconClick( v));
            ViewClickBinder.bindClick(countView, v -> onCountClick(v));
            EventBus.getDefault().register(this);
        }
        refreshCount();
        // Type one opens the dialog once and is then cleared, so binding the same callbacks again
        // does not reopen comments.
        if (DetailFeedChecks.isTypeOne(model, context.feedCallbacks)) {
            openComments();
            DetailFeedChecks.clearType(context.feedCallbacks);
        }
    }

    private void onIconClick(Object o) {
        openComments();
    }

    private void onCountClick(Object o) {
        openComments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedRequest request) {
        // Events for any other feed are ignored; Objects.equals also tolerates a null feed on
        // either side.
        if (!Objects.equals(request.feed, getModel().getFeed())) {
            return;
        }
        // The new number is copied into the model first because refreshCount reads the count from
        // the model, not from the event.
        getModel().setCommentNum(request.feed.mCount.mCommentNum);
        refreshCount();
    }

    /**
     * The click is always reported, but the dialog is shown and the feed-show logged only while
     * the activity is still alive.
     */
    void openComments() {
        FeedDownloadStats.reportCommentClick(getModel());
        if (!getContext2().activity.isFinishing()) {
            CommentDialogFragment.show(getContext2().activity, getModel().getFeed(), null);
            DetailStatsLogger.reportFeedShow(getModel().getFeed());
        }
    }

    /**
     * The count is formatted by NumberFormatter from the model's current comment number.
     */
    void refreshCount() {
        countView.setText(NumberFormatter.formatCount(getModel().getCommentNum()));
    }
}
