package org.wysaid.a;

import android.opengl.GLES20;

/**
 * Draws a texture into a framebuffer with mosaic blocks inside the regions that were added. A
 * region's edges are ratios of the frame, measured from its left and top edges.
 */
public class MosaicTextureDrawer extends TextureDrawer {
    private static final int MAX_REGIONS = 16;
    /** Blocks per side of the frame's longer edge. */
    private static final float BLOCKS_PER_FRAME = 48.0f;

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 texCoord;\n" +
            "varying vec2 position;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec4 regions[" + MAX_REGIONS + "];\n" +
            "uniform int regionCount;\n" +
            "uniform vec2 blockSize;\n" +
            "void main() {\n" +
            "  vec2 coord = texCoord;\n" +
            "  for (int i = 0; i < " + MAX_REGIONS + "; i++) {\n" +
            "    if (i >= regionCount) break;\n" +
            "    vec4 r = regions[i];\n" +
            "    if (position.x >= r.x && position.x <= r.z && position.y >= r.y && position.y <= r.w) {\n" +
            "      coord = (floor(texCoord / blockSize) + 0.5) * blockSize;\n" +
            "      break;\n" +
            "    }\n" +
            "  }\n" +
            "  gl_FragColor = texture2D(inputImageTexture, coord);\n" +
            "}";

    private final float[] mRegions = new float[MAX_REGIONS * 4];
    private int mRegionCount;
    private int mRegionsLoc;
    private int mRegionCountLoc;
    private int mBlockSizeLoc;

    private MosaicTextureDrawer() {
    }

    /**
     * @return a mosaic drawer, or null when its program does not build
     */
    public static MosaicTextureDrawer create() {
        MosaicTextureDrawer drawer = new MosaicTextureDrawer();
        if (!drawer.init(FRAGMENT_SHADER)) {
            return null;
        }
        drawer.mRegionsLoc = GLES20.glGetUniformLocation(drawer.mProgram, "regions");
        drawer.mRegionCountLoc = GLES20.glGetUniformLocation(drawer.mProgram, "regionCount");
        drawer.mBlockSizeLoc = GLES20.glGetUniformLocation(drawer.mProgram, "blockSize");
        return drawer;
    }

    /**
     * Removes every region.
     */
    public void clearRegions() {
        mRegionCount = 0;
    }

    /**
     * Adds a region; past the sixteenth, regions are ignored.
     */
    public void addRegion(float left, float top, float right, float bottom) {
        if (mRegionCount >= MAX_REGIONS) {
            return;
        }
        int i = mRegionCount * 4;
        // Stored bottom-up, as GL's coordinates run.
        mRegions[i] = left;
        mRegions[i + 1] = 1.0f - bottom;
        mRegions[i + 2] = right;
        mRegions[i + 3] = 1.0f - top;
        mRegionCount++;
    }

    /**
     * Draws the texture into the framebuffer over the current viewport.
     */
    public void drawTexture(int texture, int framebuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        drawTexture(texture);
    }

    @Override
    protected void setUniforms() {
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        float width = Math.max(viewport[2], 1);
        float height = Math.max(viewport[3], 1);
        float block = Math.max(width, height) / BLOCKS_PER_FRAME;
        GLES20.glUniform2f(mBlockSizeLoc, block / width, block / height);
        GLES20.glUniform4fv(mRegionsLoc, MAX_REGIONS, mRegions, 0);
        GLES20.glUniform1i(mRegionCountLoc, mRegionCount);
    }
}
