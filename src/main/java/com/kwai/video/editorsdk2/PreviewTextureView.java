package com.kwai.video.editorsdk2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that shows a PreviewPlayer; its PreviewSurfaceTextureDelegate runs the GL thread.
 */
public class PreviewTextureView extends TextureView implements IPreviewTexture {
    private final PreviewSurfaceTextureDelegate delegate = new PreviewSurfaceTextureDelegate();

    public PreviewTextureView(Context context) {
        this(context, null);
    }

    public PreviewTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate.bindTextureView(this);
    }

    @Override
    public void setPreviewPlayer(PreviewPlayer player) {
        delegate.setPreviewPlayer(player);
    }

    @Override
    public PreviewPlayer getPlayer() {
        return delegate.getPlayer();
    }

    @Override
    public boolean isKeepLastFrame() {
        return delegate.isKeepLastFrame();
    }

    @Override
    public void setKeepLastFrame(boolean keepLastFrame) {
        delegate.setKeepLastFrame(keepLastFrame);
    }

    @Override
    public void queueEvent(Runnable r) {
        delegate.queueEvent(r);
    }

    @Override
    public void onPause() {
        delegate.onPause();
    }

    @Override
    public void onResume() {
        delegate.onResume();
    }

    /**
     * Ends the GL thread, which detaches the player and releases its EGL context.
     */
    public void release() {
        delegate.onDetachedFromWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        delegate.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }
}
