/*
 * Keeps two same-sized RGBA textures, each attached to its own framebuffer, as a front and back
 * pair for ping-pong rendering. setSize creates the pair on first use and gives the textures new
 * storage when the size changes. swapBuffers exchanges the pairs' GL names so the roles of front
 * and back flip. The getters return 0 while a pair is absent. Every GL call here needs a current
 * GLES 2.0 context on the calling thread.
 */
package com.kwai.video.clipkit;

import android.opengl.GLES20;

public class FboManager {
    private static String TAG = "FboManager";
    private static boolean debugEnabled = false;
    /**
     * Null until setSize first runs with a size different from the stored one;
     * bindBackFramebuffer, swapBuffers and release need both set.
     */
    private FboTexture back;
    private FboTexture front;
    private int height;
    private boolean valid;
    private int width;

    /**
     * Holder for one buffer's GL names; width and height are fixed at creation, so after a resize
     * that reuses the holder they keep the old size while the manager's fields hold the new one.
     */
    private class FboTexture {
        public int framebuffer;
        public final int height;
        private int reserved;
        public int texture;
        public final int width;

        public FboTexture(int w, int h, int framebuffer, int texture) {
            this.width = w;
            this.height = h;
            this.framebuffer = framebuffer;
            this.texture = texture;
            this.reserved = 0;
        }
    }

    public int getFrontTexture() {
        // 0 is GL's reserved "no texture" name and, for framebuffers, selects the default
        // framebuffer, so callers get those while no buffer exists.
        return this.front != null ? this.front.texture : 0;
    }

    public int getBackTexture() {
        return this.back != null ? this.back.texture : 0;
    }

    public int getBackFramebuffer() {
        return this.back != null ? this.back.framebuffer : 0;
    }

    public int getFrontFramebuffer() {
        return this.front != null ? this.front.framebuffer : 0;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Allocates nothing; buffers appear on the first setSize whose width or height differs from 0.
     */
    public FboManager() {
        this.width = 0;
        this.height = 0;
    }

    /**
     * Example: new FboManager(720, 1280) allocates both buffers at once, while new FboManager(0,
     * 0) matches the stored 0x0 and allocates nothing.
     */
    public FboManager(int width, int height) {
        this.width = 0;
        this.height = 0;
        setSize(width, height);
    }

    /**
     * Binds GL_FRAMEBUFFER to the back buffer and sets the viewport to the manager's full size, so
     * the next draw covers the whole back texture.
     */
    public void bindBackFramebuffer() {
        GLES20.glBindFramebuffer(36160, this.back.framebuffer);
        GLES20.glViewport(0, 0, this.width, this.height);
    }

    /**
     * Swaps the framebuffer and texture names between the two holders rather than the holders
     * themselves, so each framebuffer stays attached to its own texture and only the front/back
     * roles change.
     */
    public void swapBuffers() {
        int t = this.front.framebuffer;
        this.front.framebuffer = this.back.framebuffer;
        this.back.framebuffer = t;
        t = this.front.texture;
        this.front.texture = this.back.texture;
        this.back.texture = t;
    }

    public void setSize(int width, int height) {
        // A call with the current size does nothing, so it can be made every frame.
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            this.valid = true;
            // A holder with a zero name is treated as missing and replaced by a fresh pair;
            // otherwise the existing texture gets new, uninitialized storage of the new size and
            // is reattached to its framebuffer, so the GL names stay the same.
            if (this.front == null || this.front.texture == 0 || this.front.framebuffer == 0) {
                this.front = createFramebufferTexture(this.width, this.height);
            } else {
                GLES20.glBindTexture(3553, this.front.texture);
                GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
                GLES20.glBindFramebuffer(36160, this.front.framebuffer);
                GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.front.texture, 0);
            }
            if (this.back == null || this.back.texture == 0 || this.back.framebuffer == 0) {
                this.back = createFramebufferTexture(this.width, this.height);
            } else {
                GLES20.glBindTexture(3553, this.back.texture);
                GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
                GLES20.glBindFramebuffer(36160, this.back.framebuffer);
                GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.back.texture, 0);
            }
            if (GLES20.glCheckFramebufferStatus(36160) != 36053) {
                this.valid = false;
            }
            this.valid = true;
            if (GLES20.glGetError() != 0) {
                this.valid = false;
            }
        }
    }

    /**
     * Generates one framebuffer and one texture, gives the texture uninitialized 8-bit RGBA
     * storage of w by h, attaches it as GL_COLOR_ATTACHMENT0 and wraps both names in a holder.
     */
    private FboTexture createFramebufferTexture(int w, int h) {
        int[] framebuffers = new int[1];
        int[] textures = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(3553, textures[0]);
        GLES20.glTexImage2D(3553, 0, 6408, w, h, 0, 6408, 5121, null);
        // Linear magnification and minification filtering with clamp-to-edge wrapping; a GLES 2.0
        // texture without mipmaps is incomplete unless its min filter is a non-mipmap one like
        // this.
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, framebuffers[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, textures[0], 0);
        if (GLES20.glCheckFramebufferStatus(36160) != 36053) {
            this.valid = false;
        }
        // Restores the default texture and framebuffer bindings so the caller's later draws do not
        // land in the new buffer.
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
        return new FboTexture(w, h, framebuffers[0], textures[0]);
    }

    public void deleteFramebufferTexture(FboTexture fboTexture) {
        int[] textures = new int[]{fboTexture.texture};
        int[] framebuffers = new int[]{fboTexture.framebuffer};
        GLES20.glDeleteTextures(1, textures, 0);
        GLES20.glDeleteFramebuffers(1, framebuffers, 0);
    }

    /**
     * Deletes both pairs' GL objects; the front and back holders are left in place with their old
     * names.
     */
    public void release() {
        deleteFramebufferTexture(this.front);
        deleteFramebufferTexture(this.back);
    }
}
