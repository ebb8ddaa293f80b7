/*
 * Starts playback of the model's video on the shared player and keeps play and pause in step with
 * the fragment's resume and pause. The wasPlaying flag links the two: setVisibleToUser records the
 * last requested state, and the prepared callback uses it to start playback. This presenter also
 * destroys the shared player in onDestroy.
 */
package com.dalrario.kwik.mediapick.presenter.preview;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.player.KsPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.util.FragmentCallbackDispatcher;

public final class CoverPresenter extends AbstractPreviewPresenter {

    private KwaiImageView coverView;
    private boolean wasPlaying;
    private PlayerListener playerListener;

    @Override
    protected void onModelBound(PreviewModel model, PreviewContext context) {
        super.onModelBound(model, context);

        // Found here rather than in onViewBound, so hideCover relies on a bind having happened.
        coverView = (KwaiImageView) findView(R.id.cover_view);
        final KsPlayer player = context.player;
        player.setLooping(true);
        playerListener = new PlayerListener() {
            @Override
            public void onPrepared() {
                super.onPrepared();
                if(isDestroyed()) {
                    return;
                }
                // Playback starts only if the last request was to play and the fragment is visible
                // when the player becomes prepared.
                if(wasPlaying && getContext2().fragment.isVisible()) {
                    player.start();
                }
            }
        };
        player.addPlayerListener(playerListener);

        addListener(new FragmentCallbackDispatcher(context.fragment) {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                super.onFragmentResumed(fm, f);

                setVisibleToUser(true);
            }

            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                super.onFragmentPaused(fm, f);

                setVisibleToUser(false);
            }
        });

        initPlayer();
    }

    private void initPlayer() {
        // The URL serves as both builder arguments and the cache key.
        MediaSource source = new MediaSource.MediaSourceBuilder(getVideoUrl(), getVideoUrl())
                .setCacheKey(getVideoUrl())
                .build();
        getContext2().player.play(source);
        // The cover is hidden as soon as playback is requested, not when the first frame renders.
        hideCover();
    }

    private String getVideoUrl() {
        return getModel().videoUrl;
    }

    void setVisibleToUser(boolean visible) {
        if(isDestroyed()) {
            return;
        }

        final KsPlayer player = getContext2().player;
        if (visible && getContext2().fragment.isVisible()) {
            player.start();
        } else {
            player.pause();
        }
        // Records the request, not the outcome: a resume while the fragment is not yet visible
        // still sets it, so a later prepared callback can start playback.
        wasPlaying = visible;
    }

    @Override
    protected void onUnbind() {
        // The listener added at bind is removed, so a rebind leaves none behind.
        getContext2().player.removePlayerListener(playerListener);
        super.onUnbind();
    }

    @Override
    protected void onDestroy() {
        if(getContext2() != null) {
            getContext2().player.destroy();
        }
        super.onDestroy();
    }

    void hideCover() {
        coverView.setVisibility(View.INVISIBLE);
    }
}
