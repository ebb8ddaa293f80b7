/*
 * Loads a sticker's image into the cell cover with Fresco, showing an inset placeholder while
 * loading and a tinted failure image on error. It flags the cover through the is_image_set_tag
 * tag: false on bind, and true once the final image arrives. StickerClickHolder checks this tag
 * before accepting a tap. After a successful load of a sticker that needs a local file, it
 * schedules the file cache write on the async scheduler.
 */
package com.dalrario.kwik.sticker.icon.ui.holder;

import android.annotation.SuppressLint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.design.spinner.PlaceholderDrawable;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.util.DrawableTints;
import com.dalrario.kwik.sticker.icon.util.StickerFileCache;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DensityUtils;

public class StickerImageHolder extends BaseViewHolder<StickerInfo> {
  /**
   * 12dp in pixels, used as the inset around the placeholder drawable.
   */
  private static final int padding = DensityUtils.dpToPx(12.0F);

  private KwaiImageView cover;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    cover = (KwaiImageView) findView(R.id.sticker_cover);
  }

  @Override
  @SuppressLint("CheckResult")
  protected void onModelBound(StickerInfo model, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(model, params);

    // Placeholders are set again on every bind because clearPlaceholder removes them after each
    // successful load, and a recycled view would otherwise show none.
    applyPlaceholder();

    // Reset before loading so that a recycled cover does not report the previous sticker's image
    // as set.
    cover.setTag(R.id.is_image_set_tag, false);
    loadImage(getModel(), Uri.parse(model.mImageUri));
  }

  private void loadImage(StickerInfo model, Uri uri) {
    // Passing the old controller lets Fresco reuse it for the new URI; animated images start
    // playing on their own.
    AbstractDraweeController controller = (Fresco.newDraweeControllerBuilder()
        .setOldController(cover.getController())
        .setUri(uri)
        .setAutoPlayAnimations(true))
        .setControllerListener(new BaseControllerListener<Object>() {
          @Override
          public void onFailure(String id, Throwable throwable) {
            ErrorReporter.report(throwable);
          }

          @Override
          @SuppressLint("CheckResult")
          public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);

            // Only this callback opens the tap gate; on failure the tag stays false.
            cover.setTag(R.id.is_image_set_tag, true);
            clearPlaceholder();
            if (model.needLocalFile) {
              // Runs on the async scheduler so that writing the file happens off the image
              // callback.
              KwaiSchedulers.ASYNC.scheduleDirect(() -> cacheImage(model));
            }
          }

          private void cacheImage(StickerInfo model) {
            StickerFileCache.getInstance().cacheImage(model);
          }
        })
        .build();
     cover.setController(controller);
  }

  private void applyPlaceholder() {
    PlaceholderDrawable placeholder = new PlaceholderDrawable();
    placeholder.setInset(padding);
    {
      cover.getHierarchy().setRetryImage(placeholder, ScalingUtils.ScaleType.FIT_CENTER);
      cover.getHierarchy().setPlaceholderImage(placeholder, ScalingUtils.ScaleType.FIT_CENTER);
    }
    {
      Drawable drawable = DrawableTints.tintDrawable(R.drawable.ic_placeholder_failure,
          R.color.color_ffffff_alpha_38);
      cover.getHierarchy().setFailureImage(drawable, ScalingUtils.ScaleType.FIT_CENTER);
    }
  }

  private void clearPlaceholder() {
    cover.getHierarchy().setBackgroundImage((Drawable) null);
    cover.getHierarchy().setPlaceholderImage((Drawable) null);
    cover.getHierarchy().setRetryImage((Drawable) null);
  }

}
