package com.viktorpih.VPCFiltersPlatform.android.FaceColorFilter;

import java.nio.FloatBuffer;

/**
 * Stand-in for the skin-smoothing GL filter library that the editor's beauty pass draws with; a
 * renderer is not rebuilt here. It keeps its settings and draws nothing, so the frame in the
 * target framebuffer stays as it was.
 */
public class FCSkinSmootherFilter {
    private float bright;
    private float soften;
    private float quality;
    private String lookupPath;
    private int outputWidth;
    private int outputHeight;

    public void setBright(float bright) {
        this.bright = bright;
    }

    public void setSoften(float soften) {
        this.soften = soften;
    }

    public void setQuality(float quality) {
        this.quality = quality;
    }

    public void loadLookupFromPath(String path) {
        this.lookupPath = path;
    }

    public void onInit() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw(int textureId, FloatBuffer positions, FloatBuffer texCoords) {
    }

    public void onDestroy() {
    }
}
