/*
 * Starts preloading the next page's video once the current one has buffered enough. On the first
 * binding it adds player listeners that call preloadNext in three cases: a progress report that is
 * buffered enough, completion, or a start for a photo already marked loaded. onPlay and onPrepare
 * reset the preloading flag, so each new playback can trigger one preload. preloadNext marks the
 * photo loaded and requests position + 1 only when this is the current page.
 */
package com.dalrario.kwik.detail.pager.scroll;

import android.util.Log;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.pager.DetailPageAdapter;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.detail.preload.DetailPreloader;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerEventAdapter;
import com.dalrario.kwik.player.PlayerListener;
import com.kwai.video.ksvodplayerkit.CacheReceipt;

public class PreloadPresenter extends DetailPresenter {
    /**
     * True once a preload has been requested for the current playback; onPlay and onPrepare clear
     * it.
     */
    private boolean preloading;

    @Override
    protected void onModelBound(DetailFeed model, final DetailPageComponents components) {
        super.onModelBound(model, components);
        Log.i("DetailPlay", "onBind()" + getContext2().getPosition());
        if (!isModelBound()) {
            getContext2().player.addEventListener(new PlayerEventAdapter() {
                @Override
                public void onProgress(CacheReceipt receipt) {
                    super.onProgress(receipt);
                    if (DetailPreloader.isBufferedEnough(receipt)) {
                        Log.i("DetailPlay", "match preload condition in onProgress: " + getContext2().getPosition());
                        preloadNext();
                    }
                }

                @Override
                public void onCompleted(CacheReceipt receipt) {
                    super.onCompleted(receipt);
                    // Completion still preloads even when the receipt is not buffered enough; that
                    // mismatch is logged and posted to Bugly with both byte counts.
                    if (!DetailPreloader.isBufferedEnough(receipt)) {
                        Log.e("DetailPlay", receipt.mBytesReadFromSource + " != " + receipt.mBytesTotal);
                        Bugly.postCaughtException(new Exception("cacheReceipt onCompleted bug: " + receipt.mBytesReadFromSource + " != " + receipt.mBytesTotal));
                    }
                    Log.i("DetailPlay", "match preload condition in onCompleted: " + getContext2().getPosition());
                    preloadNext();
                }
            });

            getContext2().player.addPlayerListener(new PlayerListener() {
                @Override
                public void onStart() {
                    super.onStart();
                    // A photo marked loaded by an earlier preloadNext can preload on a restart
                    // without waiting for buffer progress.
                    if (DetailPreloader.isPhotoLoaded(((DetailFeed) getModel()).feed.mPhoto.mId)) {
                        Log.i("DetailPlay", "match preload condition in onStart: " + getContext2().getPosition());
                        preloadNext();
                    }
                }

                @Override
                public void onPlay(MediaSource mediaSource) {
                    super.onPlay(mediaSource);
                    preloading = false;
                }

                @Override
                public void onPrepare(FeedPlayer.Hook hook, MediaSource mediaSource) {
                    super.onPrepare(hook, mediaSource);
                    preloading = false;
                }
            });
        }
    }

    // Marks the current photo as loaded and preloads the next page once per playback.
    void preloadNext() {
        // The photo is marked loaded even when the flag below stops a second preload.
        if (getModel() != null && ((DetailFeed) getModel()).feed != null) {
            DetailPreloader.addLoadedPhoto(((DetailFeed) getModel()).feed.mPhoto.mId);
        }

        if (preloading) {
            return;
        }
        DetailPageComponents components = getContext2();
        // Off-screen pages never preload, so only the visible page's player queues the next one.
        if (!components.isOnCurrentPage()) {
            return;
        }
        preloading = true;
        // Both casts assume the host is a BaseRecyclerFragment with a DetailPageAdapter; any other
        // type throws ClassCastException.
        BaseRecyclerFragment fragment = (BaseRecyclerFragment) components.getFragment();
        DetailPageAdapter adapter = (DetailPageAdapter) fragment.getAdapter2();
        // Example: at position 5 the preload targets position 6.
        DetailPreloader.preloadVideo(adapter, components.getPosition() + 1);
    }
}
