/*
 * Keeps the time axis scroll position and the preview player in step in both directions. While the
 * player is playing, each time update scrolls the axis to the matching pixel. While it is paused
 * and no drag is flagged, each scroll change seeks the player to the matching time. The drag flag
 * arrives as a ScrollStateEvent on the shared event bus, and a SelectionEvent smooth-scrolls the
 * axis toward a newly selected sticker. Both conversions scale by the adapter's content width, so
 * they depend on the thumbnail items being present.
 */
package com.dalrario.kwik.sticker.time.scroll;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.time.presenter.PresenterContext;
import com.dalrario.kwik.sticker.time.presenter.TimeAxisPresenter;
import com.dalrario.kwik.sticker.time.event.ScrollStateEvent;
import com.dalrario.kwik.sticker.time.event.SelectionEvent;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.widget.CustomHorizontalScrollView;
import com.kwai.video.editorsdk2.PreviewPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放期间同步播放时间到时间轴容器的滚动位置，拖动时间轴时同步播放进度
 */
public class PlaybackScrollSync extends TimeAxisPresenter {
  private CustomHorizontalScrollView timeAxisScrollView;

  /**
   * 是否于拖动中...
   */
  private boolean scrolling;

  private MediaEditor.EditSessionListener playbackListener = new MediaEditor.EditSessionListener() {
    @Override
    public void onTimeUpdate(PreviewPlayer player, double time) {
      super.onTimeUpdate(player, time);
      // This runs only during playback. When the player is paused, the axis drives the player
      // instead.
      if (player.isPlaying()) {
        int scrollX = (int) timeToPixel(time);
        timeAxisScrollView.scrollTo(scrollX, 0);
      }
    }
  };

  @Override
  protected void onViewBound() {
    super.onViewBound();
    timeAxisScrollView = (CustomHorizontalScrollView) findView(R.id.time_axis_scroll_view);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onModelBound(TimeEditState state, PresenterContext context) {
    super.onModelBound(state, context);
    getVideoEditor().addListener(playbackListener);
    // Waits for the first layout so that the content width and view size are known before the
    // initial scroll. The listener removes itself, so this runs once.
    timeAxisScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        timeAxisScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // The layout pass can arrive after onDestroy, when the player listener and the event bus
        // registration are already gone.
        if (isDestroyed()) return;

        int initialScroll = (int) timeToPixel(getVideoEditor().getPlayer().getCurrentTime());
        timeAxisScrollView.scrollTo(initialScroll, 0);

        // Registered after the initial scrollTo, so that first jump is not reported to this
        // listener as a seek.
        timeAxisScrollView.addOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
          @Override
          public void onScrollChanged(int scrollX, int oldScrollX) {
            if (isDestroyed())
              return;
            if (canAutoScroll()) {
              // 进行同步
              getVideoEditor().seekTo(pixelToTime(scrollX));
            }
          }
        });
      }
    });
    timeAxisScrollView.setOnTouchListener(this::onTouch);
    // 注册EventBus事件
    getContext2().eventBus.register(this);
  }

  /**
   * Returning true consumes the touch, so while a drag is flagged the scroll view's own touch
   * handling is bypassed.
   */
  private boolean onTouch(View useless, MotionEvent event) {
    return scrolling;
  }

  /**
   * Seeking is allowed only when the player is paused and no drag is flagged. This keeps the
   * scrolls that playback itself causes from turning back into seeks.
   */
  private boolean canAutoScroll() {
    return !getVideoEditor().isPlaying() && !scrolling;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getVideoEditor().removeListener(playbackListener);
    getContext2().eventBus.unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ScrollStateEvent event) {
    scrolling = event.scrolling;
  }

  /**
   * 选中滑动事件
   *
   * @param event 已选中Layout Event
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(SelectionEvent event) {
    // Deselection events and events with no layout leave the scroll position unchanged.
    if (event.layout == null || !event.selected)
      return;
    // 同步TimeAxis容器滚动
    Sticker sticker = (Sticker) event.layout.getTag(R.id.sticker_tag);
    double currentTime = getCurrentTime();
    if (timeToPixels(sticker.getStartTime()) > currentTime) {
      // 超过左边
      timeAxisScrollView.smoothScrollTo((int) Math.ceil(timeToPixel(timeToPixels(sticker.getStartTime()))), 0);
    } else if (timeToPixels(sticker.getEndTime()) < currentTime) {
      // 超过右边
      timeAxisScrollView.smoothScrollTo((int) Math.floor(timeToPixel(timeToPixels(sticker.getEndTime() ))), 0);
    }
  }

  /**
   * Maps time to pixels linearly over the content width. Example: with a content width of 1000 and
   * getTimelineScale() of 10, time 2.5 maps to 250 px, and pixelToTime(250) maps back to 2.5.
   */
  double timeToPixel(double time) {
    return (double) getMaxScrollWidth() * time / getTimelineScale();
  }

  double pixelToTime(int scroll) {
    return getTimelineScale() * scroll / (double) getMaxScrollWidth();
  }

  private int getMaxScrollWidth() {
    return getContext2().adapter.getContentWidth();
  }
}
