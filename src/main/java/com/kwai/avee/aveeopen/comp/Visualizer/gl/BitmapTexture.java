package com.kwai.avee.aveeopen.comp.Visualizer.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.kwai.avee.render.opengl.ReleasableTexture;

/**
 * A 2D texture made from a bitmap, a solid colour, or left empty to render into.
 */
public class BitmapTexture implements ReleasableTexture {
    private int id;
    private int width;
    private int height;

    /**
     * A width x height texture filled with one ARGB colour.
     */
    public BitmapTexture(int argb, int width, int height, int minFilter, int magFilter, int wrap, boolean mipmap) {
        this(solid(argb, width, height), minFilter, magFilter, wrap, mipmap);
    }

    /**
     * Uploads the bitmap; a null bitmap gives an empty 0x0 texture.
     */
    public BitmapTexture(Bitmap bitmap, int minFilter, int magFilter, int wrap, boolean mipmap) {
        create(minFilter, magFilter, wrap);
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            if (mipmap) {
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            }
        }
    }

    /**
     * An empty RGBA texture used as a framebuffer attachment.
     */
    public BitmapTexture(int width, int height, int filter, int wrap, boolean mipmap) {
        create(filter, filter, wrap);
        this.width = width;
        this.height = height;
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
    }

    private static Bitmap solid(int argb, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(argb);
        return bitmap;
    }

    private void create(int minFilter, int magFilter, int wrap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        id = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
    }

    /**
     * Returns this texture, or null (after releasing it) when GL gave no texture name.
     */
    public BitmapTexture validate() {
        if (id == 0) {
            release();
            return null;
        }
        return this;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void bind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
    }

    @Override
    public void release() {
        if (id != 0) {
            GLES20.glDeleteTextures(1, new int[] {id}, 0);
            id = 0;
        }
    }
}
