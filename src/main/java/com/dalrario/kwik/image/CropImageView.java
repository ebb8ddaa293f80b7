/*
 * Shows a sub-rectangle of the loaded image, given in fractions of its size, by installing a scale
 * type that scales that region to cover the view and centres it. setCropInfo stores the rectangle
 * and installs the transform. When the final image arrives, the controller listener records its
 * size. With a fixed aspect, the view's aspect ratio is then set to the cropped region's shape,
 * and onMeasure shrinks one side to match it.
 */
package com.dalrario.kwik.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;

public class CropImageView extends KwaiImageView {
    /**
     * Fractions of the image's width and height from 0 to 1; the default covers the whole image.
     * The same instance is handed to every CropTransform, so each set() call also reaches the
     * transform already installed.
     */
    private RectF cropRect = new RectF(0, 0, 1, 1);
    private boolean fixedAspect;
    private ImageInfo imageInfo;

    /**
     * Attached to the builder from getControllerBuilder in the constructor; only the final-image
     * callback does any work.
     */
    private ControllerListener<ImageInfo> imageListener =
            new ControllerListener<ImageInfo>() {
                @Override
                public void onRelease(String id) {
                }

                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    CropImageView.this.imageInfo = imageInfo;
                    CropImageView.this.updateAspectRatio();
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };

    private class CropTransform implements ScalingUtils.ScaleType {
        protected RectF cropRect;

        CropTransform(RectF cropRect) {
            this.cropRect = cropRect;
        }

        @Override
        public Matrix getTransform(Matrix outTransform, Rect parentBounds, int imageWidth,
                               int imageHeight, float focusX, float focusY) {
            // Scales so the crop region covers the parent in both directions, then shifts the crop
            // centre onto the parent centre. Example: a 1000x500 image, crop (0.25,0,0.75,1),
            // 200x200 view. The region is 500x500 and scaling is 0.4, so offsetX = 100 -
            // 1000*0.4*0.5 = -100 and image columns 250 to 750 fill the view. focusX and focusY
            // are ignored.
            float extendedWidth = imageWidth * this.cropRect.width();
            float extendedHeight = imageHeight * this.cropRect.height();
            float scaling = Math.max(parentBounds.width() / extendedWidth,
                    parentBounds.height() / extendedHeight);
            float offsetX = parentBounds.left +
                    ((parentBounds.width() / 2.0F) - (imageWidth * scaling) * this.cropRect.centerX());
            float offsetY = parentBounds.top +
                    ((parentBounds.height() / 2.0F) - (imageHeight * scaling) * this.cropRect.centerY());
            outTransform.setScale(scaling, scaling);
            // The translation is rounded to whole pixels.
            outTransform.postTranslate((int)(offsetX + 0.5f), (int)(offsetY + 0.5f));
            return outTransform;
        }
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getControllerBuilder().setControllerListener(imageListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float ratio = getAspectRatio();
        // Without a fixed aspect or a positive ratio, measuring is left entirely to the
        // superclass.
        if (!fixedAspect || !(ratio > 0)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float r = width / (height * 1.0f);
        // Shrinks whichever side is too long for the ratio and measures both sides exactly:
        // 400x400 with ratio 2 becomes 400x200.
        if (r > ratio) {
            width = (int)(ratio * height);
        } else if (r < ratio) {
            height = (int)(width / ratio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setCropInfo(RectF rect) {
        if (rect == null) {
            cropRect.set(0, 0, 1, 1);
        } else {
            cropRect.set(rect);
        }
        // Recomputes the ratio for the new crop, then installs a transform over the shared
        // rectangle.
        updateAspectRatio();
        getHierarchy().setActualImageScaleType(new CropTransform(cropRect));
    }

    void updateAspectRatio() {
        if (fixedAspect && imageInfo != null) {
            // Uses the cropped region's size in image pixels: half the width of a 1000x500 image
            // gives 500/500 = 1. Skipped until the final image's info has arrived.
            setAspectRatio(imageInfo.getWidth() * cropRect.width()
                    / (imageInfo.getHeight() * cropRect.height()));
        }
    }
}
