/*
 * Pauses the preview player as soon as a finger goes down on the time axis, before the scroll view
 * handles the touch. A drag therefore starts on a still frame, and PlaybackScrollSync's
 * scroll-to-seek path, which needs the player paused, can act on it.
 */
package com.dalrario.kwik.sticker.time.scroll;

import android.view.MotionEvent;

import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.time.presenter.PresenterContext;
import com.dalrario.kwik.sticker.time.presenter.TimeAxisPresenter;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.widget.CustomHorizontalScrollView;

/**
 * 用户按下时间轴时暂停播放
 */
public class TouchScrollDispatch extends TimeAxisPresenter {
  private CustomHorizontalScrollView timeAxisScrollView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    timeAxisScrollView = (CustomHorizontalScrollView) findView(R.id.time_axis_scroll_view);
  }

  @Override
  protected void onModelBound(TimeEditState state, PresenterContext context) {
    super.onModelBound(state, context);
    timeAxisScrollView.setOnTouchDispatchListener(new CustomHorizontalScrollView.OnTouchDispatchListener() {
      @Override
      public void onTouchDispatch(MotionEvent event) {
        switch (event.getAction()) {
          // getAction is not masked here, so only the first pointer going down matches. Moves and
          // ups pass through untouched.
          case MotionEvent.ACTION_DOWN:
            getVideoEditor().pause(); // 暂停播放
            break;
        }
      }
    });
  }
}
