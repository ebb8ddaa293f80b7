/*
 * Drives the like button and like count of the detail page. Clicks on either view call toggleLike,
 * which reports stats, sends a like request for the feed and defers a play state. The default
 * EventBus delivers FeedResult updates that copy the liked flag and count into the model feed and
 * refresh both views. localToggle lets an update delivered inside toggleLike play the button's
 * click animation instead of setting its state directly.
 */
package com.dalrario.kwik.detail.presenter2;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.kwik.detail.preload.FeedOperatorFactory;
import com.dalrario.kwik.detail.preload.ShadowStyles;
import com.dalrario.kwik.detail.util.DetailDrawableCache;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feedoperator.like.FeedLikeController;
import com.dalrario.kwik.feedoperator.like.FeedLikeRequest;
import com.dalrario.kwik.holder.FeedResult;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NumberFormatter;
import com.dalrario.util.view.ViewClickBinder;
import com.like.LikeButton;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 详情页点赞按钮及点赞数
 */
public class LikePresenter extends DetailPresenter {
    /**
     * 33 dp converted to pixels once at class load, e.g. 99 px at a density of 3.0.
     */
    private static final int LIKE_ICON_SIZE = DensityUtils.dpToPx(33.0f);

    private LikeButton likeButton;
    private TextView likeCountText;
    /**
     * True only while sendLikeFeedback runs inside toggleLike.
     */
    private boolean localToggle;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        initLikeButton();
        initLikeCount();
        // Registration happens per view binding here, not on the first model bind.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents context) {
        super.onModelBound(model, context);
        DetailDrawableCache.getInstance().applyUnlikeDrawables(likeButton);
        refreshLikeState();
        refreshLikeCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedResult feedResult) {
        // Events arriving before any model is bound are ignored.
        if (getModel() == null) return;

        Feed feed = getModel().getFeed();
        // Only results for this feed are applied, compared with Objects.equals, which also matches
        // two nulls.
        if (!Objects.equals(feedResult.feed, feed)) {
            return;
        }

        // The liked flag is stored before refreshLikeState reads it through the model.
        FeedUtils.setLiked(feed, FeedUtils.isPhotoLiked(feedResult.feed));
        refreshLikeState();

        FeedUtils.setLikeCount(feed, FeedUtils.getLikeCount(feedResult.feed));
        refreshLikeCount();

        getContext2().tabController.defer(new PlayState(2), true);
    }

    /* Like */

    private void initLikeButton() {
        likeButton = getView().findViewById(R.id.iv_detail_like);

        likeButton.setIconSizePx(LIKE_ICON_SIZE);

        Drawable unLiked = ResourceUtils.getDrawable(R.drawable.ic_details_like_shadow);
        Drawable liked = ResourceUtils.getDrawable(R.drawable.ic_details_like_highlight_shadow);

        likeButton.setLikeDrawable(liked);
        likeButton.setUnlikeDrawable(unLiked);

        likeButton.setAnimationScaleFactor(2.0f);
        // Turning off clipping on the button and its parent lets the like animation draw beyond
        // the button's bounds.
        likeButton.setClipChildren(false);
        ((ViewGroup) likeButton.getParent()).setClipChildren(false);

        likeButton.setCircleVisible(false);
        int like = ResourceUtils.getColor(R.color.background_color_ff357c);
        likeButton.setExplodingDotColorsInt(like, like);

        ViewClickBinder.bindClick(likeButton, this::onLikeButtonClick);
    }

    private void onLikeButtonClick(Object likeButton) {
        toggleLike();
    }

    private void initLikeCount() {
        likeCountText = getView().findViewById(R.id.tv_detail_like);

        ShadowStyles.applyShadow(likeCountText);
        ViewClickBinder.bindClick(likeCountText, this::onLikeCountClick);
    }

    private void onLikeCountClick(Object likeCount) {
        toggleLike();
    }

    void toggleLike() {
        DetailFeed feed = getModel();
        // The stat is chosen from the state before the toggle: an unlike click when liked, a like
        // otherwise.
        if (feed.isLiked()) {
            FeedDownloadStats.reportUnlikeClick(feed);
        } else {
            FeedDownloadStats.reportLike(feed);
        }

        // 本地点击期间收到的刷新走按钮点击动画
        localToggle = true;
        sendLikeFeedback(feed);
        localToggle = false;

        getContext2().tabController.defer(new PlayState(2), true);
    }

    private void sendLikeFeedback(DetailFeed feed) {
        FeedLikeRequest operator = FeedOperatorFactory.createFeedOperator(this.getContext2().activity, feed.getFeed());
        FeedLikeController like = new FeedLikeController(this.getContext2().activity, feed.getFeed());
        like.setRequest(operator);
        like.toggleLike();
    }

    private void refreshLikeState() {
        if (localToggle) {
            // The button's own click toggles it with its animation instead of jumping to the model
            // state.
            likeButton.onClick(likeButton);
        } else {
            boolean isLiked = getModel().isLiked();
            likeButton.setLiked(isLiked);
        }
    }

    private void refreshLikeCount() {
        String likeText = NumberFormatter.formatCount(getModel().getLikeNum());
        likeCountText.setText(likeText);
    }
}
