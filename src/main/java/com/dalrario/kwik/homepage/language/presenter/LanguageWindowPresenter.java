/*
 * Decorates a row with a gradient built from its language's two colors, and fills the window
 * ImageView with a rounded bitmap. The bitmap is drawn on the IO scheduler once the view has a
 * nonzero size, then set on the main scheduler. renderDisposable both tracks an in-flight render
 * and blocks further renders, and onUnbind cancels a render that has not finished.
 */
package com.dalrario.kwik.homepage.language.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.language.model.LanguageItem;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.DensityUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class LanguageWindowPresenter extends BaseViewHolder<LanguageItem> {
  private View bottomView;
  private ImageView windowView;
  private Disposable renderDisposable;
  /**
   * 8dp in pixels, passed to BitmapSaver.createRoundedBitmap along with the size and color.
   */
  private static final int padding = DensityUtils.dpToPx(8.0f);

  @Override
  protected void onViewBound() {
    super.onViewBound();
    bottomView = findView(R.id.bottom);
    windowView = (ImageView) findView(R.id.window);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    // Clearing the field only for an unfinished render lets the next bind start a fresh one; a
    // completed render reports isDisposed, so the field stays set and no re-render happens.
    if (renderDisposable != null && !renderDisposable.isDisposed()) {
      renderDisposable.dispose();
      renderDisposable = null;
    }
  }

  @Override protected void onModelBound(LanguageItem item, ItemBindParams bindParams) {
    super.onModelBound(item, bindParams);
    // Set on every bind, because the colors differ from one language to the next.
    bottomView.setBackground(DesignDrawables.gradientFill(item.mLanguage.colorResIds,
        0, GradientDrawable.Orientation.TOP_BOTTOM));
    if (renderDisposable == null) {
      // Renders until one render is kept; the bitmap depends only on size, so rebinding reuses it.
      renderWindowIfLaidOut();
    }
  }

  void renderWindowIfLaidOut() {
    // A zero width or height cannot produce a bitmap, so rendering waits for the first layout that
    // gives both dimensions.
    if (windowView.getWidth() != 0 && windowView.getHeight() != 0) {
      renderWindow(windowView.getWidth(), windowView.getHeight());
    } else {
      windowView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @Override public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                             int oldLeft, int oldTop, int oldRight, int oldBottom) {
          if (windowView.getWidth() != 0 && windowView.getHeight() != 0) {
            windowView.removeOnLayoutChangeListener(this);
            renderWindow(windowView.getWidth(), windowView.getHeight());
          }
        }
      });
    }
  }

  void renderWindow(final int width, final int height) {
    // Skips rendering when a render is already tracked or the presenter is destroyed, for example
    // a layout callback arriving after teardown.
    if (renderDisposable != null || isDestroyed()) {
      return;
    }

    // The bitmap is drawn off the main thread and applied on the main thread.
    renderDisposable = Observable.fromCallable(() -> createWindowBitmap(width, height))
        .subscribeOn(KwaiSchedulers.IO)
        .observeOn(KwaiSchedulers.MAIN)
        .subscribe(windowBitmap -> setWindowBitmap(windowBitmap),
            Throwable::printStackTrace);
  }

  private static Bitmap createWindowBitmap(int width, int height) {
    return BitmapSaver.createRoundedBitmap(width, height,
        padding, ResourceUtils.getColor(R.color.color_f5f5f5));
  }

  private void setWindowBitmap(Bitmap bitmap) {
    windowView.setImageBitmap(bitmap);
  }
}
