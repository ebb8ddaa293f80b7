/*
 * Keeps the sticker overlay sized, scaled and timed to match the video preview. onModelBound
 * registers event-bus handlers for clip changes, visibility, trim animations and refreshes, sizes
 * the view, shares one SubTitleEffectController between the sticker view and the media editor,
 * loads the stored stickers and starts following player time. A RefreshEvent, which CropPresenter
 * posts after changing the project, resizes the view, rescales every sticker and replays the last
 * stored trim animation. The time listener is removed again in onDestroy.
 */
package com.dalrario.kwik.edit.video.panel;

import android.util.Pair;
import android.view.ViewGroup;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.ClipClearedEvent;
import com.dalrario.kwik.edit.video.event.RefreshEvent;
import com.dalrario.kwik.edit.video.panel.event.TrimEvent;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.ProjectSizeUtils;
import com.dalrario.kwik.edit.video.project.ViewTransitionUtils;
import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.media.edit.SubTitleEffectController;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.util.CollectionUtils;
import com.kwai.video.editorsdk2.PreviewPlayer;

import java.util.Iterator;

public final class StickerPresenter2 extends EditPresenter {
  StickerView stickerView;
  TrimEvent trimEvent;
  /**
   * Converts each player time update into sticker time; added at the end of onModelBound.
   */
  private MediaEditor.EditSessionListener timeUpdateListener = new MediaEditor.EditSessionListener() {
    @Override
    public final void onTimeUpdate(PreviewPlayer previewPlayer, double time) {
      super.onTimeUpdate(previewPlayer, time);
      StickerPresenter2.this.syncStickerTime(time);
    }
  };

  @Override
  protected final void onViewBound() {
    super.onViewBound();
    this.stickerView = (StickerView) findView(R.id.sticker_view);
  }

  @Override
  protected final void onModelBound(EditState editState, EditContext editContext) {
    super.onModelBound(editState, editContext);
    this.stickerView.setEnabled(false);
    this.eventBus.register(new Presenter<ClipClearedEvent>() {
      @Override
      public final void onEvent(ClipClearedEvent clipClearedEvent) {
        // After a clip change, hands the subtitle controller the model's current clip result so
        // its timing follows the new range.
        SubTitleEffectController textEffectFilter = StickerPresenter2.this.stickerView.getTextEffectFilter();
        if (textEffectFilter != null) {
          textEffectFilter.setClipResult(StickerPresenter2.this.getModel().mClipResult);
        }
      }
    });
    this.eventBus.register(new Presenter<VisibilityEvent>() {
      @Override
      public final void onEvent(VisibilityEvent visibilityEvent) {
        StickerPresenter2.this.stickerView.setVisibility(visibilityEvent.index);
      }
    });
    this.eventBus.register(new Presenter<TrimEvent>() {
      @Override
      public final void onEvent(TrimEvent trimEvent) {
        StickerPresenter2.this.applyTrimEvent(trimEvent);
      }
    });
    this.eventBus.register(new Presenter<RefreshEvent>() {
      @Override
      public final void onEvent(RefreshEvent refreshEvent) {
        // Size is updated before scaling, and scaleStickers reads the new display size on its own.
        StickerPresenter2.this.updateStickerSize();
        StickerPresenter2.this.scaleStickers();
        if (StickerPresenter2.this.trimEvent != null) {
          // Replays the last trim animation through a new event built from it with 0, so the view
          // ends in the same trimmed position at its new size.
          StickerPresenter2.this.applyTrimEvent(new TrimEvent(StickerPresenter2.this.trimEvent, 0));
        }
      }
    });
    updateStickerSize();
    // Built from the cropped width and shared by the sticker view and the media editor, so both
    // work with the same effect instance.
    SubTitleEffectController subTitleEffectController = new SubTitleEffectController(editState.mCroppedProjectWidth);
    this.stickerView.setTextEffectFilter(subTitleEffectController);
    subTitleEffectController.setClipResult(editState.mClipResult);
    editContext.mediaEditor.setEffect(subTitleEffectController);
    if (!CollectionUtils.isEmpty(getModel().mStickers)) {
      Iterator<Sticker> it = getModel().mStickers.iterator();
      while (it.hasNext()) {
        this.stickerView.addSticker(it.next());
      }
    }
    // The model's sticker list now refers to what the view returns, so stickers added or removed
    // in the view are what the model reports.
    getModel().mStickers = this.stickerView.getStickers();
    // Sets the initial sticker time before the listener handles later updates.
    syncStickerTime(this.editor.getPlayer().getCurrentTime());
    this.editor.addListener(this.timeUpdateListener);
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    if (this.editor != null) {
      this.editor.removeListener(this.timeUpdateListener);
    }
  }

  final void applyTrimEvent(TrimEvent trimEvent2) {
    // Stored so a later RefreshEvent can replay it.
    this.trimEvent = trimEvent2;
    ViewTransitionUtils.animateView(this.stickerView, trimEvent2);
  }

  final void updateStickerSize() {
    // The view is laid out at the project's display size, so sticker coordinates follow the
    // cropped frame.
    Pair<Integer, Integer> size = ProjectSizeUtils.computeDisplaySize(getModel().mEditorSdkProject);
    ViewGroup.LayoutParams layoutParams = this.stickerView.getLayoutParams();
    layoutParams.width = size.first;
    layoutParams.height = size.second;
    this.stickerView.setLayoutParams(layoutParams);
  }

  final void syncStickerTime(double time) {
    // Player time is mapped through the model's clip result before it reaches the stickers.
    this.stickerView.setCurrentTime(ClipTimeUtils.toGlobalTime(time, getModel().mClipResult));
  }

  final void scaleStickers() {
    Pair<Integer, Integer> size = ProjectSizeUtils.computeDisplaySize(getModel().mEditorSdkProject);
    Iterator<Sticker> it = this.stickerView.getStickers().iterator();
    while (it.hasNext()) {
      Sticker next = it.next();
      scaleSticker(next, size.first, size.second);
    }
  }

  // Adapts scale and position of the sticker to the new view size.
  private void scaleSticker(Sticker sticker, int viewWidth, int viewHeight) {
    float width = ((float) viewWidth) / sticker.getBounds().width();
    float height = ((float) viewHeight) / sticker.getBounds().height();
    sticker.setScale(sticker.getScale() / width);
    sticker.setCenterX(sticker.getCenterX());
    sticker.setCenterY((sticker.getCenterY() * height) / width);
  }
}
