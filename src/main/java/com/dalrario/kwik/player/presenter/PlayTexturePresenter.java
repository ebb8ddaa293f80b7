/*
 * Connects a texture view to the player's surface and sizes the view from a ProgressSource model.
 * Each bind sets the view height from the model's ratio. The first bind adds a player listener
 * that passes the current surface texture on play, and a texture listener that passes it as soon
 * as it becomes available, so the player gets a surface whichever event comes first.
 */
package com.dalrario.kwik.player.presenter;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.kwik.player.view.progress.ProgressSource;
import com.dalrario.util.ScreenUtils;
import com.dalrario.widget.SafeTextureView;

public abstract class PlayTexturePresenter<CONTEXT> extends Presenter<ProgressSource, CONTEXT> {
    protected SafeTextureView textureView;

    protected abstract FeedPlayer getPlayer();

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.textureView = (SafeTextureView) findView(R.id.play_texture_view);
    }

    @Override
    protected void onModelBound(ProgressSource model, CONTEXT context) {
        super.onModelBound(model, context);
        int maxProgress = model.getMaxProgress();
        int currentProgress = model.getCurrentProgress();
        // Height is screen width times current over max. For example, width 1080, current 1280 and
        // max 720 give 1920. A zero in either value leaves the layout untouched.
        if (currentProgress > 0 && maxProgress > 0) {
            this.textureView.getLayoutParams().height = (ScreenUtils.getScreenWidth() * currentProgress) / maxProgress;
        }
        if (!isModelBound()) {
            getPlayer().addPlayerListener(new PlayerListener() {
                @Override
                public void onPlay(MediaSource source) {
                    super.onPlay(source);
                    // This covers a texture that already exists when play begins. A texture that
                    // appears later is handled by onSurfaceTextureAvailable.
                    if (PlayTexturePresenter.this.textureView.getSurfaceTexture() != null && PlayTexturePresenter.this.getPlayer() != null) {
                        PlayTexturePresenter.this.getPlayer().setSurface(new Surface(PlayTexturePresenter.this.textureView.getSurfaceTexture()));
                    }
                }
            });
            setupTextureListener();
        }
    }

    private void setupTextureListener() {
        this.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                FeedPlayer player = PlayTexturePresenter.this.getPlayer();
                if (player != null) {
                    player.setSurface(new Surface(surface));
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets TextureView release the SurfaceTexture itself once it is
                // destroyed.
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }
}
