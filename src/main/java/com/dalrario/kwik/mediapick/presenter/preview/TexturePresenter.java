/*
 * Connects the preview TextureView to the shared player's output surface. The surface can be
 * handed over from either side, whichever happens first. When the texture becomes available, the
 * player gets a Surface at once. When the player reports its data source ready, attachSurface
 * checks for an existing texture. On texture destruction, the player's surface is cleared,
 * detaching it before the texture goes away.
 */
package com.dalrario.kwik.mediapick.presenter.preview;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;

public final class TexturePresenter extends AbstractPreviewPresenter {

    private TextureView textureView;
    private PlayerListener playerListener;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        textureView = (TextureView) findView(R.id.texture_view);
    }

    @Override
    protected void onModelBound(final PreviewModel model, final PreviewContext context) {
        super.onModelBound(model, context);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Skipped after destroy, since the shared player is destroyed in CoverPresenter's
                // onDestroy.
                if (isDestroyed()) {
                    return;
                }

                context.player.setSurface(new Surface(surface));
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                context.player.setSurface(null);
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        playerListener = new PlayerListener() {

            @Override
            public void onDataSourceReady(MediaSource source) {
                super.onDataSourceReady(source);

                attachSurface();
            }
        };
        context.player.addPlayerListener(playerListener);
    }

    @Override
    protected void onUnbind() {
        // The listener added at bind is removed, so a rebind leaves none behind.
        getContext2().player.removePlayerListener(playerListener);
        super.onUnbind();
    }

    void attachSurface() {
        if (isDestroyed()) {
            return;
        }

        FeedPlayer player = getContext2().player;
        // Both checks are needed: with no texture there is nothing to draw into yet, and with a
        // surface already set the texture callback got there first, so no second Surface is made.
        if (textureView.getSurfaceTexture() != null && player.getSurface() == null) {
            player.setSurface(new Surface(textureView.getSurfaceTexture()));
        }
    }
}
