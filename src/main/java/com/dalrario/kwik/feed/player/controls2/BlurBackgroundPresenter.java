/*
 * Paints the container behind the player controls with a blurred copy of the feed's cover image.
 * updateBackground chooses between the blur and a transparent background when the model is bound
 * and on every fullscreen orientation change. A PhotoDetailEvent whose value is 2 forces the blur.
 * The blur path shows the feed's cover color at once, then loads and blurs the cached cover off
 * the main thread and sets it as the background back on the main thread.
 */
package com.dalrario.kwik.feed.player.controls2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.ViewGroup;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.player.PlayerController;
import com.dalrario.kwik.holder.PhotoDetailEvent;
import com.dalrario.kwik.image.loader.ImageConverter;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.media.util.QEffect;
import com.dalrario.kwik.module.impl.feed.OrientationListener;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlurBackgroundPresenter extends FeedPlayerPresenter {
    private ViewGroup container;
    /**
     * The fullscreen controller this presenter last added its orientation listener to, compared on
     * each bind so the same controller does not get a second listener.
     */
    private PlayerController registeredController;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.container = getView();
    }

    @Override
    protected void onBindFeed(FeedWrapper feed, PlayerContext context) {
        super.onBindFeed(feed, context);
        getContext2().touchHelper.register(this);
        // Rebinding with the same fullscreen controller returns here, so repeated binds do not
        // stack duplicate orientation callbacks. A different controller gets a new listener.
        if (registeredController == getContext2().fullscreenController) {
            return;
        }
        registeredController = getContext2().fullscreenController;
        getContext2().fullscreenController.addScreenListener(new OrientationListener() {
            @Override
            public void onScreenOrientationChanged(boolean fullscreen) {
                BlurBackgroundPresenter.this.updateBackground();
            }
        });
    }

    @Override
    protected void onModelBound(FeedWrapper feed, PlayerContext context) {
        super.onModelBound(feed, context);
        updateBackground();
    }

    private void updateBackground() {
        // Blurs when experiment A is off, when in detail, or when the player is active. The
        // background is cleared only when the flag is on and neither of the other two holds.
        if (!ExperimentFlags.isAlwaysEnabledA() || getContext2().feedPlayer.isInDetail() || isPlayerActive()) {
            loadBlurredBackground();
        } else {
            clearBackground();
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Unbind can run when no context is present, so the unregister is guarded.
        if (getContext2() != null) {
            getContext2().touchHelper.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoDetailEvent event) {
        // Only the value 2 triggers the blur. All other values are ignored.
        if (event.value == 2) {
            loadBlurredBackground();
        }
    }

    private void clearBackground() {
        // Color 0 is fully transparent ARGB, so the views behind the container show through.
        this.container.setBackgroundColor(0);
    }

    @SuppressLint({"CheckResult"})
    private void loadBlurredBackground() {
        // The cover color acts as an immediate placeholder. It stays as the background if no
        // blurred bitmap is produced.
        this.container.setBackgroundColor(FeedUtils.getCoverColor(getModel().feed));
        // subscribeOn makes the load and the blur run on the async scheduler. observeOn delivers
        // applyCover on the main thread, where touching the view is allowed.
        Observable.fromCallable(() -> BlurBackgroundPresenter.this.loadCover())
                .map(pair -> BlurBackgroundPresenter.blurCover(pair))
                .subscribeOn(KwaiSchedulers.ASYNC).observeOn(KwaiSchedulers.MAIN)
                .subscribe(pair -> BlurBackgroundPresenter.this.applyCover(pair));
    }

    private Pair<Boolean, Bitmap> loadCover() {
        Bitmap bitmap = ImageConverter.fetchBitmap(ImageRequests.findCachedRequest(getModel().feed));
        // RxJava 2 does not accept null values from fromCallable or map. The Boolean therefore
        // carries whether a bitmap exists, and the Pair itself is never null.
        return new Pair<>(bitmap != null, bitmap);
    }

    private static Pair<Boolean, Bitmap> blurCover(Pair<Boolean, Bitmap> coverInfo) {
        Bitmap source = coverInfo.second;
        Bitmap blurred = null;
        if (coverInfo.first) {
            // Halving cuts the pixels the blur must process, for example 720x1280 down to 360x640.
            // The false argument turns off filtering while scaling.
            blurred = Bitmap.createScaledBitmap(source, (int) (source.getWidth() * 0.5f), (int) (source.getHeight() * 0.5f), false);
            // The blur runs in place over the whole scaled bitmap. The 0 and 100 arguments are
            // passed as they stand.
            QEffect.applyBlur(blurred, 0, 0, blurred.getWidth(), blurred.getHeight(), 0, 100);
        }
        return new Pair<>(blurred != null, blurred);
    }

    private void applyCover(Pair<Boolean, Bitmap> coverInfo) {
        // When no blurred bitmap exists, the background keeps the cover color set earlier.
        if (coverInfo.first) {
            this.container.setBackground(new BitmapDrawable(Activities.getAppContext().getResources(), coverInfo.second));
        }
    }
}
