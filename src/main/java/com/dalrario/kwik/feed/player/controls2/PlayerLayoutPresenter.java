/*
 * Sizes and fills the player area for each bound feed. On model bind it removes views added for
 * the previous feed and sets the scroll view and content heights to the player height. An image
 * set gets an image view, a corner mark and a scroll listener that tracks the image's visible
 * bottom. A video has the shared playerLayout moved into playerContent, and in detail it shrinks
 * as the nested parent scrolls. In every case a layout listener on playerLayout feeds
 * updateCommentVisibility, which hides the comments once the player bottom reaches their top.
 */
package com.dalrario.kwik.feed.player.controls2;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.view.FeedNestedParentLayout;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;

public class PlayerLayoutPresenter extends FeedPlayerPresenter {
    private NestedScrollView feedScrollView;
    private FeedNestedParentLayout nestedParent;
    private ViewGroup commentLayout;
    private ViewGroup playerContent;
    private NestedScrollView playerScrollView;
    /**
     * Views added for an image-set feed. They are kept so the next bind can remove them from
     * playerContent.
     */
    private View addedImageView;
    private View addedMarkView;
    /**
     * The view that playerLayoutListener was added to. It is kept so removal targets that exact
     * view even if the context's playerLayout changes later.
     */
    private View layoutListenedView;
    private View.OnLayoutChangeListener playerLayoutListener;
    private FeedNestedParentLayout.ScrollListener scrollListener;

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected void onViewBound() {
        super.onViewBound();
        this.nestedParent = (FeedNestedParentLayout) findView(R.id.nested_parent);
        this.playerScrollView = (NestedScrollView) findView(R.id.nested_player_scrollview);
        this.playerContent = findView(R.id.player_content);
        this.feedScrollView = (NestedScrollView) findView(R.id.feed_scroll_view);
        this.commentLayout = findView(R.id.comment_layout);
    }

    @Override
    protected void onModelBound(FeedWrapper feedWrapper, PlayerContext playerContext) {
        super.onModelBound(feedWrapper, playerContext);
        // Only the image branch sets these fields, and it sets both together, so one null check
        // covers both.
        if (this.addedImageView != null) {
            this.playerContent.removeView(this.addedImageView);
            this.playerContent.removeView(this.addedMarkView);
            this.addedImageView = null;
            this.addedMarkView = null;
        }
        // getPlayerHeight returns -1 without play info, and -1 is
        // ViewGroup.LayoutParams.MATCH_PARENT, so both heights then fill their parent.
        this.playerScrollView.getLayoutParams().height = getPlayerHeight();
        this.playerScrollView.requestLayout();
        this.playerContent.getLayoutParams().height = getPlayerHeight();
        this.playerContent.requestLayout();
        // Full width and player height, so the added view sits at the bottom of playerContent.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getPlayerHeight());
        params.gravity = Gravity.BOTTOM;
        if (FeedUtils.isImageSet(getModel().feed)) {
            final KwaiImageView imageView = new KwaiImageView(getAndroidContext());
            imageView.setFeedImage(getModel().feed, PhotoImageSize.MIDDLE);
            imageView.setId(R.id.image_layout);
            // Index -1 appends the view, so it draws above the existing children.
            this.playerContent.addView(imageView, -1, params);
            this.addedImageView = imageView;
            // The nested parent may scroll by the full player height, letting the image scroll
            // entirely away.
            this.nestedParent.setMaxScrollY(getPlayerHeight());
            FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(48.0f), DensityUtils.dpToPx(48.0f));
            // This pins a 48dp mark to the top-right corner, 48dp down.
            markParams.gravity = Gravity.TOP | Gravity.RIGHT;
            markParams.setMargins(0, DensityUtils.dpToPx(48.0f), 0, 0);
            ImageView markView = new ImageView(getAndroidContext());
            markView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            markView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feed_mark_pic));
            this.playerContent.addView(markView, -1, markParams);
            this.addedMarkView = markView;
            this.feedScrollView.getLayoutParams().height = ScreenUtils.getScreenHeight();
            this.feedScrollView.requestLayout();
            this.scrollListener = new com.dalrario.kwik.feed.view.FeedNestedParentLayout.ScrollListener() {
                @Override
                public void onScrolled(int scrollY) {
                    if (imageView != null) {
                        Rect rect = new Rect();
                        // The visible rect's bottom shrinks as the image scrolls up, so the
                        // comments reappear once it drops below their top.
                        imageView.getGlobalVisibleRect(rect);
                        PlayerLayoutPresenter.this.updateCommentVisibility(rect.bottom);
                    }
                }
            };
            this.nestedParent.addScrollListener(this.scrollListener);
            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself after the first layout with a nonzero height. A
                    // height of 0 leaves it attached for the next pass.
                    PlayerLayoutPresenter.this.updateCommentVisibility(v.getHeight());
                    if (v.getHeight() != 0) {
                        imageView.removeOnLayoutChangeListener(this);
                    }
                }
            });
        } else if (FeedUtils.isVideo(getModel().feed)) {
            getContext2().playerLayout.setId(R.id.player_layout);
            // addView throws IllegalStateException for a child that still has a parent, so the
            // shared playerLayout is detached first.
            ViewUtils.removeFromParent(getContext2().playerLayout);
            this.playerContent.addView(getContext2().playerLayout, -1, params);
            // With a 1080-pixel-wide screen and an aspect ratio of 1.0, the player is 1080 high
            // and the 16:9 height is 607, so at most 473 pixels can be scrolled.
            this.nestedParent.setMaxScrollY(getPlayerHeight() - getVideoHeight());
            this.scrollListener = new com.dalrario.kwik.feed.view.FeedNestedParentLayout.ScrollListener() {
                @Override
                public void onScrolled(int scrollY) {
                    if (PlayerLayoutPresenter.this.getContext2() != null) {
                        if (PlayerLayoutPresenter.this.isInDetail()) {
                            // At the maximum scroll of 473 the layout height becomes 1080 − 473 =
                            // 607, which is exactly the 16:9 height.
                            PlayerLayoutPresenter.this.getContext2().playerLayout.getLayoutParams().height = PlayerLayoutPresenter.this.getPlayerHeight() - scrollY;
                            PlayerLayoutPresenter.this.getContext2().playerLayout.requestLayout();
                        }
                    }
                }
            };
            this.nestedParent.addScrollListener(this.scrollListener);
            // The comment area fills the space below a 16:9 video, for example 1920 − 607 = 1313.
            this.feedScrollView.getLayoutParams().height = getCommentHeight();
            this.feedScrollView.requestLayout();
        }
        // The old listener is removed from the view it was added to, so repeated binds do not
        // stack listeners.
        if (this.playerLayoutListener != null) {
            this.layoutListenedView.removeOnLayoutChangeListener(this.playerLayoutListener);
        }
        this.layoutListenedView = getContext2().playerLayout;
        this.playerLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PlayerLayoutPresenter.this.getContext2() != null) {
                    PlayerLayoutPresenter.this.updateCommentVisibility(PlayerLayoutPresenter.this.getContext2().playerLayout.getHeight());
                }
            }
        };
        getContext2().playerLayout.addOnLayoutChangeListener(this.playerLayoutListener);
    }

    // The player layout outlives this page, so its listener goes with the scroll listener when the
    // feed is unbound or the page is destroyed.
    @Override
    protected void onUnbind() {
        super.onUnbind();
        this.nestedParent.removeScrollListener(this.scrollListener);
        if (this.playerLayoutListener != null) {
            this.layoutListenedView.removeOnLayoutChangeListener(this.playerLayoutListener);
        }
    }

    // 16:9 height for the screen width
    private int getVideoHeight() {
        // A 1080-pixel-wide screen gives 607.5, truncated to 607.
        return (int) (ScreenUtils.getScreenWidth() * 0.5625f);
    }

    private int getPlayerHeight() {
        if (getContext2().playerLayout.getFeedPlayInfo() != null) {
            // The height is the screen width times the feed's aspect ratio. For example, a width
            // of 1080 and a ratio of 1.5 give 1620.
            return (int) (ScreenUtils.getScreenWidth() * FeedUtils.getAspectRatio(getContext2().playerLayout.getFeedPlayInfo().feed));
        }
        return -1;
    }

    private int getCommentHeight() {
        return ScreenUtils.getScreenHeight() - getVideoHeight();
    }

    private int getCommentMaxTop() {
        // Before commentLayout is measured its height is 0, so the top equals the screen height
        // and the comments stay visible unless the bottom reaches the screen's bottom edge.
        return ScreenUtils.getScreenHeight() - this.commentLayout.getMeasuredHeight();
    }

    /**
     * Hides the comments once the player bottom reaches that top, and shows them
     * otherwise. Does nothing until findViews has set commentLayout.
     */
    void updateCommentVisibility(int playerViewBottom) {
        if (this.commentLayout != null) {
            // With a 1920-pixel screen and comments 1313 high the top is 607. A bottom of 700
            // hides the comments and a bottom of 600 shows them.
            if (playerViewBottom >= getCommentMaxTop()) {
                this.commentLayout.setVisibility(View.GONE);
            } else {
                this.commentLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
