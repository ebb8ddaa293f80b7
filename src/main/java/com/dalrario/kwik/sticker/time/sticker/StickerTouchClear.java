/*
 * Pauses the preview player when a touch lands on the sticker view while the view has a selected
 * sticker, so editing a selected sticker happens on a still frame.
 */
package com.dalrario.kwik.sticker.time.sticker;

import android.view.MotionEvent;

import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.time.presenter.PresenterContext;
import com.dalrario.kwik.sticker.time.presenter.TimeAxisPresenter;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.widget.gesture.TouchGestureDetector;

/**
 * 监听触屏事件，有选中贴纸时暂停播放.
 */
public class StickerTouchClear extends TimeAxisPresenter {
  private StickerView stickerView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    stickerView = (StickerView) findView(R.id.sticker_view);
  }

  @Override
  protected void onModelBound(TimeEditState state, PresenterContext context) {
    super.onModelBound(state, context);
    stickerView.addTouchListener(new TouchGestureDetector.SimpleGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        if (stickerView.getSelectedSticker() != null) {
          // 触屏时，处于暂停状态
          getVideoEditor().pause();
        }
        // Returns true whether or not a sticker is selected; only the pause depends on the
        // selection.
        return true;
      }
    });
  }
}
