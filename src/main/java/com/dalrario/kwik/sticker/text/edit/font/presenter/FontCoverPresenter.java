package com.dalrario.kwik.sticker.text.edit.font.presenter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.util.FontFiles;
import com.dalrario.kwik.sticker.text.edit.font.model.FontItem;
import com.dalrario.util.DensityUtils;

/**
 * Shows the remote cover image only while the font is not yet available; built-in or downloaded
 * fonts hide it.
 */
public class FontCoverPresenter extends BaseViewHolder<FontItem> {
    private SimpleDraweeView coverView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        coverView = (SimpleDraweeView) findViewById(R.id.cover);
    }

    @Override
    protected void onModelBound(FontItem model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        if (FontFiles.isSystemFont(model.font.mUri)) {
            coverView.setVisibility(View.GONE);
        } else if (FontFiles.getCacheFile(model.font.mUri).exists()) {
            coverView.setVisibility(View.GONE);
        } else {
            coverView.setVisibility(View.VISIBLE);
            // Passing the old controller lets Fresco reuse it when a recycled holder is rebound,
            // rather than building state from scratch.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(model.font.mCover))
                    .setOldController(coverView.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            // Sizes the view from the decoded image, so the layout is only known
                            // after the final image arrives.
                            ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
                            // The cover is shown at a third of the image's size
                            int imageSizePx = DensityUtils.dpToPx(imageInfo.getWidth() / 3);
                            // Integer division truncates first, e.g. a 300x90 image gives 100x30
                            // dp before conversion to pixels.
                            int imageSizePy = DensityUtils.dpToPx(imageInfo.getHeight() / 3);
                            // Only requests a layout when the size really changed, avoiding a
                            // layout pass on every rebind.
                            if (imageSizePx != layoutParams.width || imageSizePy != layoutParams.height) {
                                layoutParams.width = imageSizePx;
                                layoutParams.height = imageSizePy;
                                coverView.requestLayout();
                            }
                        }
                    })
                    .build();
            coverView.setController(controller);
        }
    }
}
