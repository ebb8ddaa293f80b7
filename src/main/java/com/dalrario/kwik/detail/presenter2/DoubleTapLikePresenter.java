/*
 * Plays a floating like button where the user double-taps and likes the feed if it is not liked
 * yet. On the first bind the button is created and the presenter registers on the page event bus;
 * each DisplayFlags of mode 2 then calls showLikeAt with the tapped point. The button sits in the
 * bound view only while its animation runs: showLikeAt adds it and onLikeAnimationEnd removes it,
 * and that attachment doubles as the busy flag.
 */
package com.dalrario.kwik.detail.presenter2;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.preload.DetailFeedChecks;
import com.dalrario.kwik.detail.preload.DoubleLikeResources;
import com.dalrario.kwik.detail.preload.FeedOperatorFactory;
import com.dalrario.kwik.detail.flag.DisplayFlags;
import com.dalrario.kwik.detail.util.DetailDrawableCache;
import com.dalrario.kwik.feedoperator.like.FeedLikeController;
import com.dalrario.kwik.feedoperator.like.FeedLikeRequest;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.like.LikeButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoubleTapLikePresenter extends DetailPresenter {
    private LikeButton likeButton;

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents context) {
        super.onModelBound(model, context);
        // One-time setup guarded by isModelBound(); the drawable and feed-check steps below run on
        // every bind.
        if (!isModelBound()) {
            createLikeButton();
            getContext2().eventBus.register(this);
        }
        DetailDrawableCache.getInstance().applyLikeDrawables(likeButton);
        // When the feed check passes, a like is shown at the screen centre, e.g. (540, 960) on a
        // 1080×1920 screen, and clearType is then called on the callbacks.
        if (DetailFeedChecks.isTypeZero(model, context.feedCallbacks)) {
            showLikeAt(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 2);
            DetailFeedChecks.clearType(context.feedCallbacks);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFromEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisplayFlags flags) {
        // columnStart and columnEnd carry the x and y that ActionPresenter took from its touch
        // tracker.
        if (flags.mode == 2) {
            showLikeAt(flags.columnStart, flags.columnEnd);
        }
    }

    private void createLikeButton() {
        likeButton = new LikeButton(getAndroidContext());
        likeButton.setCircleVisible(false);
        likeButton.setLikeDrawable(DoubleLikeResources.doubleLikeDrawable);
        // Like and unlike start with the same drawable; applyLikeDrawables on each bind may
        // replace them.
        likeButton.setUnlikeDrawable(DoubleLikeResources.doubleLikeDrawable);
        int liked = ResourceUtils.getColor(R.color.background_color_ff357c);
        likeButton.setExplodingDotColorsInt(liked, liked);
        likeButton.setIconSizePx(DoubleLikeResources.doubleLikeSize);
        likeButton.setAnimationScaleFactor(2.0f);
        likeButton.setOnAnimationEndListener(this::onLikeAnimationEnd);
        likeButton.setTouchable(false);
    }

    private void onLikeAnimationEnd(LikeButton likeButton) {
        // Resets the liked state and detaches the button so the next showLikeAt passes its parent
        // check; the field is used, not the listener argument.
        this.likeButton.setLiked(false);
        ((ViewGroup) this.likeButton.getParent()).removeView(this.likeButton);
    }

    private void showLikeAt(int columnStart, int columnEnd) {
        // A parent means the previous animation has not ended, so taps during it are dropped.
        if (likeButton.getParent() != null) {
            return;
        }

        // The offset is half of twice the icon size; with a size of 120 and a tap at (500, 800)
        // the margins become left 380 and top 680.
        int size = (int) (DoubleLikeResources.doubleLikeSize * 2.0f) / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = columnEnd - size;
        params.leftMargin = columnStart - size;
        ((ViewGroup) getView()).addView(likeButton, params);
        // Calling onClick on the button itself starts its like animation; onLikeAnimationEnd later
        // resets it.
        likeButton.onClick(likeButton);
        // 未登录且处于实验组 1 的用户只播放动画，不发起点赞
        if (!Me.getInstance().isLogin() && AppConfigStore.getUserAnonymousLikeGroup() == 1) {
            return;
        }
        // Only an unliked feed sends a request, so a double tap never removes a like; the request
        // goes through FeedLikeController with an operator from FeedOperatorFactory.
        if (!getModel().isLiked()) {
            FeedLikeController likeController = new FeedLikeController(getContext2().activity, getModel().getFeed());
            FeedLikeRequest operator = FeedOperatorFactory.createFeedOperator(getContext2().activity, getModel().getFeed());
            likeController.setRequest(operator);
            likeController.toggleLike();
        }
    }
}
