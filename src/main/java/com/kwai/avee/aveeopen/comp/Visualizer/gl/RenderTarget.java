package com.kwai.avee.aveeopen.comp.Visualizer.gl;

import com.kwai.avee.render.opengl.ReleasableTexture;
import com.kwai.avee.render.opengl.Texture;

/**
 * A texture handle that the geometry renderer draws quads with.
 */
public class RenderTarget {
    private Texture texture;

    public RenderTarget(Texture texture) {
        this.texture = texture;
    }

    public Texture getTexture() {
        return texture;
    }

    public int getWidth() {
        return texture == null ? 0 : texture.getWidth();
    }

    public int getHeight() {
        return texture == null ? 0 : texture.getHeight();
    }

    public int getId() {
        return texture == null ? 0 : texture.getId();
    }

    public void bind() {
        if (texture != null) {
            texture.bind();
        }
    }

    /**
     * Releases the texture when the handle owns a releasable one.
     */
    public void release() {
        if (texture instanceof ReleasableTexture) {
            ((ReleasableTexture) texture).release();
        }
    }
}
