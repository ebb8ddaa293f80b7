/*
 * Drives the large like button and its like count on the photo detail page. A tap on either view
 * calls toggleLike, which reports a like or unlike stat, sends a toggle through a new
 * FeedLikeController, and defers PlayState(2). FeedResult events arrive on the main thread. For
 * the bound feed, the handler writes the event's liked flag and count into the model, refreshes
 * both views, and defers PlayState(2) again. The subscriber is registered in onViewBound and
 * unregistered in onDestroy. The click animation plays only for an event delivered during
 * sendLikeOperation; binds and later events set the state directly.
 */
package com.dalrario.kwik.detail.panel;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.detail.preload.FeedOperatorFactory;
import com.dalrario.kwik.detail.preload.ShadowStyles;
import com.dalrario.kwik.detail.player.control.PlayState;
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

public class PhotoLikePresenter extends DetailPresenter {
    /**
     * 33 dp converted to pixels once, when the class loads.
     */
    private static final int ICON_SIZE = DensityUtils.dpToPx(33);

    private LikeButton likeButton;
    private TextView likeCountView;
    // True while this presenter's own like request runs, so the resulting event plays the click animation
    private boolean updatingFromEvent;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        initLikeButton();
        initLikeCount();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents detailPageComponents) {
        super.onModelBound(model, detailPageComponents);
        // Cached unlike drawables are applied on each bind, replacing those from initLikeButton,
        // before refreshLikeState picks the liked or unliked state.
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
    public void onEvent(FeedResult event) {
        // Ignores results that arrive while no model is bound.
        if (getModel() == null) {
            return;
        }

        Feed feed = getModel().getFeed();
        // Results for other feeds, or with a null feed while a feed is bound, are ignored.
        if (!Objects.equals(event.feed, feed)) {
            return;
        }

        // The model is updated before each refresh, because both refresh methods read from
        // getModel().
        FeedUtils.setLiked(feed, FeedUtils.isPhotoLiked(event.feed));
        refreshLikeState();
        FeedUtils.setLikeCount(feed, FeedUtils.getLikeCount(event.feed));
        refreshLikeCount();
        getContext2().tabController.defer(new PlayState(2), true);
    }

    private void initLikeButton() {
        likeButton = getView().findViewById(R.id.iv_detail_like);
        likeButton.setIconSizePx(ICON_SIZE);
        Drawable unlike = ResourceUtils.getDrawable(R.drawable.ic_details_like_shadow);
        Drawable like = ResourceUtils.getDrawable(R.drawable.ic_details_like_highlight_shadow);
        likeButton.setLikeDrawable(like);
        likeButton.setUnlikeDrawable(unlike);
        likeButton.setAnimationScaleFactor(2.0f);
        // Clipping is turned off on the button and its parent, so the effect drawn at 2.0 scale is
        // not cut at their bounds.
        likeButton.setClipChildren(false);
        ((ViewGroup) likeButton.getParent()).setClipChildren(false);
        likeButton.setCircleVisible(false);
        int dotColor = ResourceUtils.getColor(R.color.background_color_ff357c);
        // One color serves as both exploding-dot colors.
        likeButton.setExplodingDotColorsInt(dotColor, dotColor);
        ViewClickBinder.bindClick(likeButton, this::onLikeButtonTap);
    }

    private void onLikeButtonTap(Object o) {
        toggleLike();
    }

    private void initLikeCount() {
        likeCountView = getView().findViewById(R.id.tv_detail_like);
        ShadowStyles.applyShadow(likeCountView);
        ViewClickBinder.bindClick(likeCountView, this::onLikeCountTap);
    }

    private void onLikeCountTap(Object o) {
        toggleLike();
    }

    /**
     * The stat uses the state before the toggle: unlike when the feed is currently liked, and like
     * otherwise.
     */
    void toggleLike() {
        DetailFeed detail = getModel();
        if (detail.isLiked()) {
            FeedDownloadStats.reportUnlikeClick(detail);
        } else {
            FeedDownloadStats.reportLike(detail);
        }

        // Only a FeedResult delivered synchronously inside sendLikeOperation sees this flag as
        // true, because it is reset as soon as the call returns.
        updatingFromEvent = true;
        sendLikeOperation(detail);
        updatingFromEvent = false;

        getContext2().tabController.defer(new PlayState(2), true);
    }

    /**
     * A new request from FeedOperatorFactory and a new controller are built for every tap.
     */
    private void sendLikeOperation(DetailFeed feed) {
        FeedLikeRequest operator = FeedOperatorFactory.createFeedOperator(getContext2().activity, feed.getFeed());
        FeedLikeController controller = new FeedLikeController(getContext2().activity, feed.getFeed());
        controller.setRequest(operator);
        controller.toggleLike();
    }

    private void refreshLikeState() {
        if (updatingFromEvent) {
            // onClick runs the button's own toggle and animation, rather than applying the model's
            // state.
            likeButton.onClick(likeButton);
        } else {
            boolean liked = getModel().isLiked();
            likeButton.setLiked(liked);
        }
    }

    private void refreshLikeCount() {
        // The like number is shown through NumberFormatter.formatCount.
        String text = NumberFormatter.formatCount(getModel().getLikeNum());
        likeCountView.setText(text);
    }
}
