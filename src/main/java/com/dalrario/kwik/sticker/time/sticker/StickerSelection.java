/*
 * Turns touches on the sticker view into events on the shared event bus for the other presenters.
 * Moving a sticker posts a StickerText with the sticker and its action type. A single tap toggles
 * the selection of the view's selected sticker, and a scroll selects it if it is not selected yet.
 * Selection changes go out as SelectionEvent, which PlaybackScrollSync uses to scroll the time
 * axis.
 */
package com.dalrario.kwik.sticker.time.sticker;

import android.view.MotionEvent;

import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.time.presenter.PresenterContext;
import com.dalrario.kwik.sticker.time.presenter.TimeAxisPresenter;
import com.dalrario.kwik.sticker.time.event.SelectionEvent;
import com.dalrario.kwik.sticker.time.event.StickerText;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.widget.gesture.TouchGestureDetector;

/**
 * 处理选中事件到Timeline，编辑相关选中信息.
 * <p>监听{@link StickerView.StickerViewListener}和手势事件，
 * 我们把选中相关信息通过EventBus
 * 发送出去，其他Presenter进行监听.</p>
 */
public class StickerSelection extends TimeAxisPresenter {
  private StickerView stickerView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    stickerView = (StickerView) findView(R.id.sticker_view);
  }

  @Override
  protected void onModelBound(TimeEditState state, PresenterContext context) {
    super.onModelBound(state, context);

    stickerView.addListener(new StickerView.StickerViewListener() {
      // A touch on the sticker's edit handle is reported through onStickerMoved.
      @Override
      public void onStickerMoved(Sticker layout) {
        getContext2().eventBus.post(new StickerText(layout, layout.getAction().mType));
      }
    });
    stickerView.addTouchListener(new TouchGestureDetector.SimpleGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        // The view's selected sticker and that sticker's own isSelected flag are separate. The
        // event carries the inverse of the flag, so a flagged sticker is posted as deselected and
        // an unflagged one as selected.
        Sticker sticker = stickerView.getSelectedSticker();
        if (sticker != null) {
          notifySelection(sticker, !sticker.isSelected());
        }
        // The gesture is reported as handled whether or not a sticker was found.
        return true;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Sticker layout = stickerView.getSelectedSticker();
        // A scroll only ever selects. It never posts a deselect, and a sticker that is already
        // flagged posts nothing.
        if (layout != null && !layout.isSelected()) {
          notifySelection(layout, true);
        }
        return true;
      }
    });
  }

  void notifySelection(Sticker layout, boolean selected) {
    getContext2().eventBus.post(new SelectionEvent(layout, selected));
  }

}
