/*
 * Paints the background behind the player area of a feed item. When a different feed is bound, it
 * first gets a flat cover color. Once a FeedCoverSetEvent for the same feed arrives on the event
 * bus, a blurred, half-size copy of the cover replaces that color. FeedCoverPresenter posts that
 * event after its cover image is set, and this class then fetches the cover from the image cache.
 * The fetch and blur run on the async scheduler and the result is applied on the main scheduler.
 * playerLayout is found in onViewBound, so the view must be bound before any model or event
 * reaches this holder.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.ViewGroup;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.loader.ImageConverter;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.log.realtime.FeedCoverSetEvent;
import com.dalrario.kwik.media.util.QEffect;
import com.dalrario.kwik.model.Feed;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverBackgroundPresenter extends BaseViewHolder<Feed> {
    /**
     * Feed seen on the previous bind, kept only to skip recoloring when the same feed is bound
     * again.
     */
    private Feed feed;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Guarded because binding the view again would otherwise register the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        playerLayout = findView(R.id.player_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        // The stored feed is replaced only after this comparison, so the next bind compares
        // against this one; the first bind recolors unless the model is null too.
        if (!Objects.equals(model, feed)) {
            updateBackgroundColor();
        }
        feed = model;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final FeedCoverSetEvent event) {
        // Every bound holder of this kind is subscribed, so events for other feeds are ignored
        // here.
        if (Objects.equals(event.mFeed, getModel())) {
            loadBlurredCover();
        }
    }

    private void updateBackgroundColor() {
        // Update default cover layout color.
        playerLayout.setBackgroundColor(FeedUtils.getCoverColor(getModel()));
    }

    private void loadBlurredCover() {
        io.reactivex.Observable.fromCallable(new Callable<Pair<Boolean, Bitmap>>() {
            @Override
            public Pair<Boolean, Bitmap> call() {
                return loadPair();
            }

            public Pair<Boolean, Bitmap> loadPair() {
                // Emitting a Pair keeps the stream item non-null even when nothing is cached,
                // since RxJava 2 does not allow null items; the Boolean records whether a bitmap
                // was found.
                Bitmap src = ImageConverter.fetchBitmap(ImageRequests.findCachedRequest(getModel()));
                return new Pair<>(src != null, src);
            }
        })
                .map(new Function<Pair<Boolean, Bitmap>, Pair<Boolean, Bitmap>>() {
                    @Override
                    public Pair<Boolean, Bitmap> apply(Pair<Boolean, Bitmap> pair) {
                        return blur(pair);
                    }

                    public Pair<Boolean, Bitmap> blur(Pair<Boolean, Bitmap> pair) {
                        Bitmap src = pair.second;
                        Bitmap dest = null;
                        // Scaling truncates toward zero: a 1080x1350 cover becomes 540x675, and a
                        // width of 1081 gives 540; the blur then spans the whole scaled copy.
                        if (pair.first) {
                            // Blur a half-size copy of the cover.
                            dest = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * 0.5f), (int) (src.getHeight() * 0.5f), false);
                            QEffect.applyBlur(dest, 0, 0, dest.getWidth(), dest.getHeight(), 0, 100);
                        }
                        return new Pair<>(dest != null, dest);
                    }
                })
                .subscribeOn(KwaiSchedulers.ASYNC)
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(new Consumer<Pair<Boolean, Bitmap>>() {
                    @Override
                    public void accept(Pair<Boolean, Bitmap> pair) {
                        applyBackground(pair);
                    }

                    public void applyBackground(Pair<Boolean, Bitmap> pair) {
                        // When no bitmap was found, the flat color set by updateBackgroundColor
                        // stays in place.
                        if (pair.first) {
                            playerLayout.setBackground(new BitmapDrawable(Activities.getAppContext().getResources(), pair.second));
                        }
                    }
                });
    }

    private ViewGroup playerLayout;
}
