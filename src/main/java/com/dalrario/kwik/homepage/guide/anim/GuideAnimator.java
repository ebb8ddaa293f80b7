/*
 * Runs a flip animation on the record tab icon that briefly shows a guide icon and then marks the
 * home guide as shown. showGuide ignores null or already-guided info and resets any earlier run.
 * It starts at once when the icon's bitmap is in Fresco's memory cache, and otherwise after a
 * decode fetch delivers a result on the UI thread. startAnimation chains a shrink rotation and a
 * grow rotation through listeners that share one counter. resetGuide reads the same fields to
 * cancel both animators and the pending delayed flip.
 */
package com.dalrario.kwik.homepage.guide.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.GuideInfo;
import com.dalrario.kwik.util.GuideState;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.UiThreadUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class GuideAnimator {
    ObjectAnimator growAnimator;
    Runnable flipInRunnable;
    Runnable flipOutRunnable;
    ObjectAnimator shrinkAnimator;

    public void showGuide(final KwaiImageView kwaiImageView, final GuideInfo guideInfo) {
        if (guideInfo != null && !guideInfo.mIsGuided) {
            // Resetting first stops an earlier run's animators and delayed flip before a new run
            // drives the same view.
            resetGuide(kwaiImageView);
            Uri parse = Uri.parse(guideInfo.mIcon);
            if (Fresco.getImagePipeline().isInBitmapMemoryCache(parse)) {
                startAnimation(kwaiImageView, guideInfo);
                return;
            }
            final DataSource<CloseableReference<CloseableImage>> fetchDecodedImage = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(parse), null);
            // The immediate UI-thread executor delivers callbacks on the main thread, which the
            // animators and the view need.
            fetchDecodedImage.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // On failure the source is released and no flip runs, so the shoot icon set by
                    // resetGuide stays.
                    fetchDecodedImage.close();
                }

                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // The decoded reference itself is not kept: the view loads the icon by URI
                    // when the first shrink ends, and the source is closed once the flip has
                    // started.
                    GuideAnimator.this.startAnimation(kwaiImageView, guideInfo);
                    fetchDecodedImage.close();
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    private void startAnimation(final KwaiImageView kwaiImageView, final GuideInfo guideInfo) {
        // Shrink turns the icon from face-on to edge-on (-90 degrees) in 500 ms while
        // accelerating, so the image swap happens while the icon is invisible.
        this.shrinkAnimator = ObjectAnimator.ofFloat(kwaiImageView, View.ROTATION_Y, 0.0f, -90.0f);
        this.shrinkAnimator.setDuration(500L);
        this.shrinkAnimator.setInterpolator(new AccelerateInterpolator());
        // Grow starts from the opposite edge (90 degrees) and decelerates back to 0, so the new
        // image seems to turn in from behind.
        this.growAnimator = ObjectAnimator.ofFloat(kwaiImageView, View.ROTATION_Y, 90.0f, 0.0f);
        this.growAnimator.setDuration(500L);
        this.growAnimator.setInterpolator(new DecelerateInterpolator());
        // Counts finished shrinks; one listener uses it to pick the image and the other to decide
        // whether to flip again.
        final AtomicInteger atomicInteger = new AtomicInteger();
        final Drawable shootDrawable = ResourceUtils.getDrawable(R.drawable.ic_tab_shoot);
        this.flipInRunnable = this.growAnimator::start;
        this.shrinkAnimator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animator) {
                // alternate between the guide icon and the default shoot icon on each flip
                if (atomicInteger.getAndIncrement() % 2 == 0) {
                    kwaiImageView.setImageUri(Uri.parse(guideInfo.mIcon));
                } else {
                    kwaiImageView.setImageDrawable(shootDrawable);
                }
                GuideAnimator.this.growAnimator.start();
            }

            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                kwaiImageView.setImageDrawable(shootDrawable);
            }
        });
        this.flipOutRunnable = this.shrinkAnimator::start;
        this.growAnimator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animator) {
                // Trace: the first shrink end reads 0 (guide icon, counter becomes 1), so this
                // check schedules another flip after 3000 ms. The second shrink end reads 1 (shoot
                // icon, counter becomes 2), so this check records the guide as shown. The run ends
                // on the shoot icon.
                if (atomicInteger.get() < 2) {
                    UiThreadUtils.postDelayed(GuideAnimator.this.flipOutRunnable, 3000L);
                } else {
                    GuideState.markHomeGuideShown();
                }
            }

            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                kwaiImageView.setImageDrawable(shootDrawable);
            }
        });
        this.shrinkAnimator.start();
    }

    /**
     * Cancelling a running Android animator calls onAnimationCancel and then onAnimationEnd.
     * Cancelling the shrink can therefore start the grow, and the grow's end can post a delayed
     * flip. Cancelling the grow next and removing the callback last clears both, and the final
     * image and rotation override whatever the listeners set.
     */
    public void resetGuide(KwaiImageView kwaiImageView) {
        ObjectAnimator objectAnimator = this.shrinkAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        ObjectAnimator objectAnimator2 = this.growAnimator;
        if (objectAnimator2 != null) {
            objectAnimator2.cancel();
        }
        Runnable runnable = this.flipOutRunnable;
        if (runnable != null) {
            UiThreadUtils.removeCallbacks(runnable);
        }
        kwaiImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_tab_shoot));
        kwaiImageView.setRotationY(0.0f);
    }
}
