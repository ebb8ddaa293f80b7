/*
 * Shows a title bar only for image-set feeds and fades it in as the nested parent layout nears its
 * maximum scroll. In the last title-bar height of scroll, the white background's alpha rises from
 * 0 to 255. At full scroll the icons switch to their shadow versions. Above that range, the
 * background is removed and the icons use style 2.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.view.FeedNestedParentLayout;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;

public class TitleBarPresenter extends Presenter<FeedWrapper, PlayerContext> {

    FrameLayout titleBar;

    FeedNestedParentLayout nestedParent;

    ImageView backButton;

    ImageView shareButton;

    ImageView moreButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        titleBar = (FrameLayout) findView(R.id.feed_title_bar);
        nestedParent = ((FeedNestedParentLayout) findView(R.id.nested_parent));
        backButton = (ImageView) findView(R.id.iv_back);
        shareButton = (ImageView) findView(R.id.iv_control_share);
        moreButton = (ImageView) findView(R.id.iv_control_more);
    }

    @Override
    protected void onModelBound(final FeedWrapper model, PlayerContext context) {
        super.onModelBound(model, context);

        if (FeedUtils.isImageSet(model.feed)) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
            // Feeds that are not image sets return here, so the title bar stays hidden and no
            // scroll listener is added.
            return;
        }

        nestedParent.addScrollListener(new FeedNestedParentLayout.ScrollListener() {
            @Override
            public void onScrolled(int y) {
                // This converts the distance left to max scroll into a fraction of the bar height.
                // For example, with max 600, y 550 and bar height 200: remain is 50, radio is 0.25
                // and alpha is 191.
                int remain = nestedParent.getMaxScrollY() - y;
                int limitY = titleBar.getHeight();
                float radio = (float) remain / (float) limitY;
                int alpha = (int) (255 * (1 - radio));
                Log.i("radio", "  reamain: " + remain + "  limitY " + limitY + " radio : " + radio + "  alpha:" + alpha);
                // A radio of 1 or less means the page is within one bar height of max scroll, so
                // the bar is painted white with the computed transparency.
                if (radio <= 1) {
                    titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.color_ffffff));
                    titleBar.getBackground().setAlpha(alpha);
                }

                // A radio of exactly 0 happens only at max scroll, where alpha is 255. For values
                // between 0 and 1, the icons are left as they were.
                if (radio == 0) {
                    showShadowIcons();
                }

                // Above one bar height from the bottom, the background is cleared, which undoes
                // the white fill set in the branch above.
                if (radio > 1) {
                    applyPlainStyle();
                }
            }
        });
    }

    void showShadowIcons() {
        ActionBarStyler.applyDefaultIcon(backButton);
        ActionBarStyler.setIconResource(shareButton, R.drawable.ic_titlebar_share_shadow);
        ActionBarStyler.setIconResource(moreButton, R.drawable.ic_titlebar_more_shadow);
    }

    void applyPlainStyle() {
        titleBar.setBackground(null);
        ActionBarStyler.applyIcon(2, backButton);
        ActionBarStyler.setIconDrawable(2, shareButton, R.drawable.ic_titlebar_share_shadow);
        ActionBarStyler.setIconDrawable(2, moreButton, R.drawable.ic_titlebar_more_shadow);
    }


}
