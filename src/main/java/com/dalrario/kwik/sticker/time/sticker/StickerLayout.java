/*
 * Prepares the sticker overlay. It sizes the sticker view to the project's aspect ratio and builds
 * one SubTitleEffectController, used both as the view's text effect filter and as the video
 * editor's effect. It adds the state's stickers once the view has been laid out, and it hides the
 * view when the fragment is dismissed.
 */
package com.dalrario.kwik.sticker.time.sticker;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.media.edit.SubTitleEffectController;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.time.presenter.PresenterContext;
import com.dalrario.kwik.sticker.time.presenter.TimeAxisPresenter;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

public class StickerLayout extends TimeAxisPresenter {
  private StickerView stickerView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    stickerView = (StickerView) findView(R.id.sticker_view);
  }

  @Override
  protected void onModelBound(TimeEditState state, PresenterContext context) {
    super.onModelBound(state, context);
    // 根据视频宽高比例设置贴纸视图的宽高比
    applyAspectRatio();

    // 文字效果过滤器，同时交给视频编辑器使用
    SubTitleEffectController controller = new SubTitleEffectController(EditorSdk2Utils.getComputedWidth(getModel().project));
    stickerView.setTextEffectFilter(controller);
    controller.setClipResult(state.clip);
    context.videoEditor.setEffect(controller);

    // Stickers are added only after the first layout, when the view has its final size. The
    // listener removes itself, so each sticker is added once.
    stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // 加载贴图
        for (Sticker sticker : state.stickers) {
          stickerView.addSticker(sticker);
        }
      }
    });
    context.fragment.addDismissListener((v) -> {
      hideStickerView(v);
    });
  }

  private void hideStickerView(final BaseFragment2 v) {
    // INVISIBLE hides the stickers but keeps the view's space in the layout.
    stickerView.setVisibility(View.INVISIBLE);
  }

  private void applyAspectRatio() {
    int width = EditorSdk2Utils.getComputedWidth(getProject());
    int height = EditorSdk2Utils.getComputedHeight(getProject());

    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) stickerView.getLayoutParams();
    // The ratio string is the width and height in pixels, for example "1920:1080".
    layoutParams.dimensionRatio = width + ":" + height;
  }
}
