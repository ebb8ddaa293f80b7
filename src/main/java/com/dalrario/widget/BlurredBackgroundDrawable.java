/*
 * Builds a three-layer background: the original bitmap at the bottom, a middle layer that starts
 * as a second copy of it and is replaced by a blurred version once an AsyncTask finishes, and an
 * overlay drawable on top. The blur starts from the constructor. When it completes, setProgress(0)
 * hides the blurred and overlay layers and the ready listener is called; setProgress then
 * cross-fades both layers in together. recycle() frees the bitmaps and makes a blur that is still
 * running discard its result.
 */
package com.dalrario.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;

import com.dalrario.kwik.media.util.QEffect;

public class BlurredBackgroundDrawable extends LayerDrawable {

    public interface BlurReadyListener {
        void onReady();
    }

    private final Bitmap sourceBitmap;
    private Bitmap blurredBitmap;

    private final int blurRadius;
    private final float scale;
    private final Resources resources;

    private BlurReadyListener readyListener;

    /**
     * The ids set below let findDrawableByLayerId and setDrawableByLayerId address layers 0, 1 and
     * 2. Until the blur arrives, layer 1 draws the unblurred bitmap at full opacity, so the plain
     * image is what shows.
     */
    public BlurredBackgroundDrawable(Resources resources, Bitmap bitmap, int blurRadius, float resizeFactor, int overlayResId) {
        super(new Drawable[]{new BitmapDrawable(resources, bitmap), new BitmapDrawable(resources, bitmap), resources.getDrawable(overlayResId)});

        sourceBitmap = bitmap;
        this.blurRadius = blurRadius;
        this.scale = resizeFactor;
        this.resources = resources;

        setLayerInset(0, 0, 0, 0, 0);
        setLayerInset(1, 0, 0, 0, 0);
        setLayerInset(2, 0, 0, 0, 0);

        setId(0, 0);
        setId(1, 1);
        setId(2, 2);

        startBlur();
    }

    private void startBlur() {
        findDrawableByLayerId(2).setAlpha(0);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // Shrinking first makes the blur cheaper, and the image is stretched back when
                    // drawn: a 1080x1920 source with scale 0.25 is blurred at 270x480. The return
                    // value of applyBlur is not used; the scaled bitmap itself is handed back.
                    int width = (int) (sourceBitmap.getWidth() * scale);
                    int height = (int) (sourceBitmap.getHeight() * scale);
                    Bitmap bitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
                    if (bitmap == null) {
                        return sourceBitmap;
                    }

                    QEffect.applyBlur(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 0, blurRadius);
                    return bitmap;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }

                // recycle() may have run while the task was in the background; the new bitmap is
                // then freed rather than installed, unless it is the source itself.
                if (sourceBitmap.isRecycled()) {
                    if (sourceBitmap != bitmap) {
                        bitmap.recycle();
                    }
                    return;
                }

                blurredBitmap = bitmap;
                setDrawableByLayerId(1, new BitmapDrawable(resources, blurredBitmap));
                setProgress(0);

                if (readyListener != null) {
                    readyListener.onReady();
                }
            }
        }.execute();
    }

    /**
     * The blurred layer gets alpha 255*progress and the overlay gets 35% of that, so progress 0.5
     * gives 127 and 44.
     */
    public void setProgress(float progress) {
        Drawable drawable = findDrawableByLayerId(1);
        drawable.setAlpha((int) (255 * progress));
        findDrawableByLayerId(2).setAlpha((int) (255 * progress * 0.35F));
    }

    public void setReadyListener(BlurReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void recycle() {
        try {
            sourceBitmap.recycle();
            if (blurredBitmap != null) {
                blurredBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
