/*
 * Shows the bound feed's music name as a bold, shadowed, scrolling title, and hides the title and
 * its container when the name is empty. onViewBound finds both views; onModelBound styles the
 * marquee once, registers this presenter on the page's event bus and then calls showText or
 * hideMusic. EnabledFlag events then start or pause the scroll, and onDestroy unregisters. Taps
 * launch the music tag screen and log the show through reportClick.
 */
package com.dalrario.kwik.detail.panel;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.flag.EnabledFlag;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.detail.preload.ShadowStyles;
import com.dalrario.kwik.detail.preload.TagMusicLauncher;
import com.dalrario.kwik.detail.widget.MarqueeView;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.view.ViewClickBinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicMarqueePresenter extends DetailPresenter{
    private MarqueeView marqueeView;
    private View musicContainer;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            marqueeView = (MarqueeView) findView(R.id.tv_detail_music);
            musicContainer = findView(R.id.lv_detail_music_container);
        }

        @Override
        protected void onModelBound(DetailFeed data, DetailPageComponents context) {
            super.onModelBound(data, context);
            // Styling, click binding and event bus registration run only when isModelBound()
            // returns false, so a rebind does not register this presenter on the bus a second
            // time.
            if (!isModelBound()) {
                marqueeView.setShadow(ShadowStyles.shadowRadius, 0.0F, ShadowStyles.shadowDy,
                        ShadowStyles.shadowColor);
                Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                marqueeView.setTypeface(typeface);
                marqueeView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
                marqueeView.setTextSize(ResourceUtils.getPixelSize(R.dimen.text_size_12));
                marqueeView.setHorizontalFadingEdgeEnabled(true);

                ViewClickBinder.bindClick(marqueeView, this::onMarqueeClick);
                getContext2().eventBus.register(this);
            }

            // The scroll is stopped before the new name is set, so the previous feed's animation
            // does not carry over; in this class only an enabled EnabledFlag starts it again.
            marqueeView.stopAnimation();
            String musicName = data.getMusicName();
            if (TextUtils.isEmpty(musicName)) {
                hideMusic();
            } else {
                showText(musicName);
            }
        }

    private void onMarqueeClick(Object o) {
        reportClick();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        unregisterFromEvents();
    }

    /**
     * Delivered on the main thread because the handler touches the view; a disabled flag pauses
     * the scroll rather than stopping it, unlike the stop done on each rebind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EnabledFlag flag) {
        if (flag.enabled) {
            marqueeView.startAnimation();
        } else {
            marqueeView.pauseAnimation();
        }
    }

	void reportClick() {
		TagMusicLauncher.launchMusicTag(getContext2().activity, getModel());
		FeedDownloadStats.reportMusicTagShow(getModel().hasUgcSound());
	}

    private void showText(String musicName) {
        marqueeView.setVisibility(View.VISIBLE);
        musicContainer.setVisibility(View.VISIBLE);
        // Names longer than 60 characters are cut: a 75-character name shows as its first 60
        // characters followed by an ellipsis, 61 characters in all, while a 60-character name is
        // shown whole.
        if (musicName.length() > 60) {
            marqueeView.setText(musicName.substring(0, 60) + "\u2026");
        } else {
            marqueeView.setText(musicName);
        }
    }

    /**
     * Hides both the marquee and its container, so an empty music row takes no space.
     */
    private void hideMusic() {
        marqueeView.setVisibility(View.GONE);
        musicContainer.setVisibility(View.GONE);
    }
}
