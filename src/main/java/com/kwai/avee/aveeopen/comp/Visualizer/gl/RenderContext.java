/*
 * Holds the visualizer's GL drawing state: frame timing, viewport sizes, the screen projection,
 * the current blend mode, and a ResourceCache of shaders, textures and the batching
 * GeometryRenderer. First, loadResources reads shader text and bitmaps, without touching GL. Each
 * frame then runs in order: beginFrame enables blending and builds GL objects on first use;
 * updateTiming computes the delta and starts a pipeline batch; drawing happens; endFrame flushes.
 * Changing blend mode or target flushes the batch first, as does binding any program other than
 * bufferProgram. This keeps queued geometry drawn under the state it was queued with.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.gl;

import static com.kwai.avee.aveeopen.comp.Visualizer.gl.ShaderUtils.readRawResource;
import static com.kwai.avee.aveeopen.util.Logger.warn;
import static com.kwai.avee.aveeopen.util.Logger.warnLocated;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.kwai.avee.R;
import com.kwai.avee.aveeopen.comp.Visualizer.ElementHost;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementContext;
import com.kwai.avee.aveeopen.util.IntPoint;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.render.opengl.ReleasableTexture;
import com.kwai.avee.render.opengl.objects.BaseShaderProgram;
import com.kwai.avee.render.opengl.objects.RenderState;

import javax.microedition.khronos.opengles.GL10;

public class RenderContext {

    /**
     * Owns the GL objects the visualizer draws with and the data needed to build them.
     * loadResources fills the source strings and bitmaps, initialize turns them into programs,
     * textures and the pipeline, and release frees them. Every getter returns null until
     * initialize has run.
     */
    public static class ResourceCache {

        // resources

        public final ElementHost host;

        /**
         * blurH, blurV and blurV2 all use blurVertSource; mirror, direction and alphaBuffer all
         * use blurDirectionVertSource.
         */
        private ShaderProgram blurHProgram;
        private ShaderProgram blurVProgram;
        private ShaderProgram blurV2Program;
        private ShaderProgram mirrorProgram;
        private ShaderProgram directionProgram;
        private ShaderProgram fxaaProgram;

        /**
         * The pipeline is built on bufferProgram, which is why bindProgram skips the flush when
         * this program is bound again.
         */
        private ShaderProgram bufferProgram;
        private ShaderProgram alphaBufferProgram;
        private GeometryRenderer pipeline;
        /**
         * Holds only a reference to the pipeline.
         */
        private TextureRef trackerRef;

        private QuadRenderer quadRenderer;

        /**
         * These sources wrap solid 2x2 white and black textures.
         */
        private RenderTarget whiteSource;
        private RenderTarget blackSource;

        private ReleasableTexture whiteTexture;
        private ReleasableTexture blackTexture;

        private ReleasableTexture particleBlur0Texture;
        private ReleasableTexture particleBlur1Texture;
        private ReleasableTexture particleRectTexture;
        private ReleasableTexture particleBlur2Texture;

        private RenderTarget particleBlur0Source;
        private RenderTarget particleBlur1Source;
        private RenderTarget particleRectSource;
        private RenderTarget particleBlur2Source;

        private Bitmap particleBlur0Bitmap;
        private Bitmap particleBlur1Bitmap;
        private Bitmap particleRectBitmap;
        private Bitmap particleBlur2Bitmap;

        /**
         * Parallel arrays of 20 entries. Bitmap i is decoded from imageResources[i], texture i is
         * built from bitmap i, and source i wraps texture i.
         */
        private ReleasableTexture[] particleTextures;
        private RenderTarget[] particleSources;
        private Bitmap[] particleBitmaps;

        // named targets of single presets, in the order of namedImages in loadResources
        private final ReleasableTexture[] namedTextures = new ReleasableTexture[9];
        private final RenderTarget[] namedSources = new RenderTarget[9];
        private final Bitmap[] namedBitmaps = new Bitmap[9];

        // shared elements resources

        public final ElementContext elements;

        // loading parameters

        private String blurVertSource;
        /**
         * Together with blurVertSource, these hold GLSL text read by loadResources and compiled by
         * initialize. They are null until loadResources runs.
         */
        private String blurHFragSource;
        private String blurVFragSource;
        private String blurVFragSource2;
        private String blurDirectionMirrorSource;
        private String blurDirectionSource;
        private String blurDirectionVertSource;
        private String bufferVertSource;
        private String bufferFragSource;
        private String bufferFragAlphaSource;
        private String fxaaVertSource;
        private String fxaaFragSource;

        /**
         * The array size of 20 must match the imageResources list in loadResources and the fixed
         * loop bounds in initialize and release.
         */
        ResourceCache(RenderContext renderContext, ElementHost host) {
            this.host = host;
            elements = new ElementContext(renderContext);
            particleTextures = new ReleasableTexture[20];
            particleSources = new RenderTarget[20];
            particleBitmaps = new Bitmap[20];
        }

        public ShaderProgram getBufferProgram() {
            return bufferProgram;
        }

        public ShaderProgram getFxaaProgram() {
            return fxaaProgram;
        }

        public ShaderProgram getBlurVProgram() {
            return blurVProgram;
        }

        public ShaderProgram getDirectionProgram() {
            return directionProgram;
        }

        public ShaderProgram getAlphaBufferProgram() {
            return alphaBufferProgram;
        }

        public ShaderProgram getBlurHProgram() {
            return blurHProgram;
        }

        public GeometryRenderer getPipeline() {
            return pipeline;
        }

        public QuadRenderer getQuadRenderer() {
            return quadRenderer;
        }

        public RenderTarget getWhiteSource() {
            return whiteSource;
        }

        public RenderTarget getParticleBlur0Source() {
            return particleBlur0Source;
        }

        /**
         * Slot 0 holds the particle_money1 drawable; the numbered getters follow the
         * imageResources order.
         */
        public RenderTarget getParticleSource0() {
            return particleSources[0];
        }

        public RenderTarget getParticleSource1() {
            return particleSources[1];
        }

        public RenderTarget getParticleSource2() {
            return particleSources[2];
        }

        public RenderTarget getParticleBlur1Source() {
            return particleBlur1Source;
        }

        public RenderTarget getParticleRectSource() {
            return particleRectSource;
        }

        public RenderTarget getParticleBlur2Source() {
            return particleBlur2Source;
        }

        public RenderTarget getParticleSource3() {
            return particleSources[3];
        }

        public RenderTarget getParticleSource4() {
            return particleSources[4];
        }

        public RenderTarget getParticleSource5() {
            return particleSources[5];
        }

        public RenderTarget getParticleSource6() {
            return particleSources[6];
        }

        public RenderTarget getParticleSource7() {
            return particleSources[7];
        }

        public RenderTarget getParticleSource8() {
            return particleSources[8];
        }

        public RenderTarget getParticleSource9() {
            return particleSources[9];
        }

        public RenderTarget getParticleSource10() {
            return particleSources[10];
        }

        public RenderTarget getParticleSource11() {
            return particleSources[11];
        }

        public RenderTarget getParticleSource12() {
            return particleSources[12];
        }

        public RenderTarget getParticleSource13() {
            return particleSources[13];
        }

        public RenderTarget getParticleSource14() {
            return particleSources[14];
        }

        public RenderTarget getParticleSource15() {
            return particleSources[15];
        }

        public RenderTarget getParticleSource16() {
            return particleSources[16];
        }

        public RenderTarget getParticleSource17() {
            return particleSources[17];
        }

        public RenderTarget getParticleSource18() {
            return particleSources[18];
        }

        public RenderTarget getParticleSource19() {
            return particleSources[19];
        }

        /**
         * The named getters follow the namedImages order: 0 default, 1 offscreen, 2 tertiary, 3
         * output, 4 particle, 5 target, 6 to 8 the three sparks.
         */
        public RenderTarget getDefaultTarget() {
            return namedSources[0];
        }

        public RenderTarget getOffscreenTarget() {
            return namedSources[1];
        }

        public RenderTarget getTertiaryTarget() {
            return namedSources[2];
        }

        public RenderTarget getOutputTarget() {
            return namedSources[3];
        }

        /**
         * Slot 4 is decoded from particle_blur1, the same drawable as particleBlur1Bitmap, but it
         * gets its own bitmap, texture and source.
         */
        public RenderTarget getParticleTarget() {
            return namedSources[4];
        }

        public RenderTarget getTarget() {
            return namedSources[5];
        }

        public RenderTarget getFirstSparkTarget() {
            return namedSources[6];
        }

        public RenderTarget getSecondSparkTarget() {
            return namedSources[7];
        }

        public RenderTarget getThirdSparkTarget() {
            return namedSources[8];
        }

        /**
         * Reads particle slot 10, whose bitmap is particle_star, so it returns the same object as
         * getParticleSource10.
         */
        public RenderTarget getStarTarget() {
            return particleSources[10];
        }

        /**
         * Builds new GL objects every time it is called and needs a current GL context; beginFrame
         * calls it while the pipeline has not been created.
         */
        public void initialize() {
            // loadResources must run first: the textures are built from the decoded bitmaps and
            // the programs from the source strings.
            quadRenderer = new QuadRenderer();

            // textures
            whiteTexture = new BitmapTexture(0xFFFFFFFF, 2, 2, GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE, false);
            blackTexture = new BitmapTexture(0xFF000000, 2, 2, GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE, false);
            whiteSource = new RenderTarget(whiteTexture);
            blackSource = new RenderTarget(blackTexture);

            particleBlur0Texture = new BitmapTexture(particleBlur0Bitmap, GL10.GL_LINEAR, GL10.GL_LINEAR,
                GL10.GL_CLAMP_TO_EDGE, false);
            particleBlur1Texture = new BitmapTexture(particleBlur1Bitmap, GL10.GL_LINEAR, GL10.GL_LINEAR,
                GL10.GL_CLAMP_TO_EDGE, false);
            particleRectTexture = new BitmapTexture(particleRectBitmap, GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE,
                false);
            particleBlur2Texture = new BitmapTexture(particleBlur2Bitmap, GL10.GL_LINEAR, GL10.GL_LINEAR,
                GL10.GL_CLAMP_TO_EDGE, false);

            particleBlur0Source = new RenderTarget(particleBlur0Texture);
            particleBlur1Source = new RenderTarget(particleBlur1Texture);
            particleRectSource = new RenderTarget(particleRectTexture);
            particleBlur2Source = new RenderTarget(particleBlur2Texture);

            // Each particle texture gets linear filtering and clamp-to-edge wrapping, the same
            // settings as the single textures above.
            for (int i = 0; i < 20; ++i) {
                particleTextures[i] = new BitmapTexture(particleBitmaps[i], GL10.GL_LINEAR, GL10.GL_LINEAR,
                    GL10.GL_CLAMP_TO_EDGE, false);
                particleSources[i] = new RenderTarget(particleTextures[i]);
            }
            for (int i = 0; i < namedSources.length; ++i) {
                namedTextures[i] = new BitmapTexture(namedBitmaps[i], GL10.GL_LINEAR, GL10.GL_LINEAR,
                    GL10.GL_CLAMP_TO_EDGE, false);
                namedSources[i] = new RenderTarget(namedTextures[i]);
            }

            // shaders

            try {
                // A non-empty compiler log is only written out; a program that produced messages
                // is still kept and used.
                blurHProgram = new ShaderProgram(blurVertSource, blurHFragSource);
                if (blurHProgram.getLog().length() != 0) {
                    warn(blurHProgram.getLog());
                }
                blurVProgram = new ShaderProgram(blurVertSource, blurVFragSource);
                if (blurVProgram.getLog().length() != 0) {
                    warn(blurVProgram.getLog());
                }
                blurV2Program = new ShaderProgram(blurVertSource, blurVFragSource2);
                if (blurV2Program.getLog().length() != 0) {
                    warn(blurV2Program.getLog());
                }
                mirrorProgram = new ShaderProgram(blurDirectionVertSource, blurDirectionMirrorSource);
                if (mirrorProgram.getLog().length() != 0) {
                    warn(mirrorProgram.getLog());
                }
                directionProgram = new ShaderProgram(blurDirectionVertSource, blurDirectionSource);
                if (directionProgram.getLog().length() != 0) {
                    warn(directionProgram.getLog());
                }
                fxaaProgram = new ShaderProgram(fxaaVertSource, fxaaFragSource);
                if (fxaaProgram.getLog().length() != 0) {
                    warn(fxaaProgram.getLog());
                }
                alphaBufferProgram = new ShaderProgram(blurDirectionVertSource, bufferFragAlphaSource);
                if (alphaBufferProgram.getLog().length() != 0) {
                    warn(alphaBufferProgram.getLog());
                }
                bufferProgram = new ShaderProgram(bufferVertSource, bufferFragSource);
                if (bufferProgram.getLog().length() != 0) {
                    warn(bufferProgram.getLog());
                }
                // pipeline is set only if all eight programs construct without throwing. If one
                // throws, the catch leaves pipeline null, and beginFrame calls initialize again on
                // the next frame, rebuilding every texture above.
                pipeline = new GeometryRenderer(bufferProgram, 1200);
                trackerRef = new TextureRef(pipeline);
            } catch (Exception e) {
                warn("RenderState error: " + e.getMessage());
            }
        }

        /**
         * Uses only Resources and BitmapFactory, not GL, so it can run before a context exists.
         * Each call replaces the strings and bitmaps held before.
         */
        public void loadResources(Resources resources) {
            blurVertSource = readRawResource(resources, R.raw.blur_vert);
            blurHFragSource = readRawResource(resources, R.raw.blurh_frag);
            blurVFragSource = readRawResource(resources, R.raw.blurv_frag);
            blurVFragSource2 = readRawResource(resources, R.raw.blurv_frag2);
            blurDirectionMirrorSource = readRawResource(resources, R.raw.blur_direction_mirror);
            blurDirectionSource = readRawResource(resources, R.raw.blur_direction);
            blurDirectionVertSource = readRawResource(resources, R.raw.blur_direction_vert);
            bufferVertSource = readRawResource(resources, R.raw.buffer_vert);
            bufferFragSource = readRawResource(resources, R.raw.buffer_frag);
            bufferFragAlphaSource = readRawResource(resources, R.raw.buffer_frag_alpha);
            fxaaVertSource = readRawResource(resources, R.raw.fxaa_vert);
            fxaaFragSource = readRawResource(resources, R.raw.fxaa_frag);

            particleBlur0Bitmap = BitmapFactory.decodeResource(resources, R.drawable.particle_blur0);
            particleBlur1Bitmap = BitmapFactory.decodeResource(resources, R.drawable.particle_blur1);
            particleRectBitmap = BitmapFactory.decodeResource(resources, R.drawable.particle_rect);
            particleBlur2Bitmap = BitmapFactory.decodeResource(resources, R.drawable.particle_blur2);

            // Exactly twenty drawables, one per particle slot; particle_star sits at index 10,
            // which getStarTarget relies on.
            int[] imageResources = new int[] { R.drawable.particle_money1, R.drawable.particle_money12, R.drawable.particle_red_package,
                    R.drawable.particle_yuanbao, R.drawable.particle_33, R.drawable.particle_flower1, R.drawable.particle_flower2,
                    R.drawable.particle_flower3, R.drawable.particle_heart, R.drawable.particle_heart1, R.drawable.particle_star,
                    R.drawable.particle_latern1, R.drawable.particle_latern2, R.drawable.particle_latern3, R.drawable.particle_latern4,
                    R.drawable.particle_love1, R.drawable.particle_love2, R.drawable.particle_love3, R.drawable.particle_fire1,
                    R.drawable.particle_fire2, };
            for (int i = 0; i < 20; ++i) {
                particleBitmaps[i] = BitmapFactory.decodeResource(resources, imageResources[i]);
            }
            // Nine entries, matching the size of the named arrays and the order of the named
            // getters.
            int[] namedImages = new int[] { R.drawable.particle_default, R.drawable.particle_offscreen,
                    R.drawable.particle_tertiary, R.drawable.particle_output, R.drawable.particle_blur1,
                    R.drawable.particle_target, R.drawable.particle_spark1, R.drawable.particle_spark2,
                    R.drawable.particle_spark3, };
            for (int i = 0; i < namedImages.length; ++i) {
                namedBitmaps[i] = BitmapFactory.decodeResource(resources, namedImages[i]);
            }
        }

        /**
         * Every release here is behind a null check, so calling it before initialize, or after
         * initialize failed partway, makes no calls on missing objects.
         */
        public void release() {

            if (blurHProgram != null) {
                blurHProgram.release();
                blurHProgram = null;
            }

            if (blurVProgram != null) {
                blurVProgram.release();
                blurVProgram = null;
            }

            if (mirrorProgram != null) {
                mirrorProgram.release();
                mirrorProgram = null;
            }

            if (fxaaProgram != null) {
                fxaaProgram.release();
                fxaaProgram = null;
            }

            if (bufferProgram != null) {
                bufferProgram.release();
                bufferProgram = null;
            }

            if (whiteTexture != null) {
                whiteTexture.release();
                whiteTexture = null;
            }

            if (blackTexture != null) {
                blackTexture.release();
                blackTexture = null;
            }

            if (particleBlur0Texture != null) {
                particleBlur0Texture.release();
                particleBlur0Texture = null;
            }

            if (pipeline != null) {
                pipeline.release();
            }

            for (int i = 0; i < 20; ++i) {
                if (particleTextures[i] != null) {
                    particleTextures[i].release();
                }
                if (particleSources[i] != null) {
                    particleSources[i].release();
                }
            }
            for (int i = 0; i < namedSources.length; ++i) {
                if (namedSources[i] != null) {
                    namedSources[i].release();
                }
            }
        }

    }

    // matrix data

    private final float[] mvpMatrix = new float[16];
    /**
     * projectionMatrix and mvpMatrix are filled only by bindTarget(null); until then mvpMatrix
     * holds Java's default zeros.
     */
    private final float[] projectionMatrix = new float[16];
    /**
     * Set once in the constructor and reused by every bindTarget(null).
     */
    private final float[] viewMatrix = new float[16];

    // time data

    private float timeSeconds;
    /**
     * updateTiming limits this to 0 through 1.0.
     */
    private float deltaSeconds;
    private float smoothedDelta;

    // fps data

    private int fps;
    /**
     * Raw time difference between the last two updateTiming calls, clamped to 0 through 1000.
     */
    private int frameTimeMs;
    private int frameCount;
    /**
     * lastFpsTime and lastTime are in the units of timeSeconds cast to long.
     */
    private long lastFpsTime;
    private long lastTime;

    // view port size

    private int viewWidth;
    private int viewHeight;

    /**
     * setSize keeps these equal to the view size; getMaxRenderSize clamps them to the GPU limit.
     */
    private int fullWidth;
    private int fullHeight;

    // block blending setting
    private int currentBlend = -1;

    // engine elements resource

    public ResourceCache resources;

    public RenderContext(ElementHost host) {
        timeSeconds = 0f;
        deltaSeconds = 0f;
        smoothedDelta = 0f;
        fps = 0;
        frameTimeMs = 0;
        frameCount = 0;
        lastFpsTime = 0;
        lastTime = 0;

        resources = new ResourceCache(this, host);

        // With bindTarget's ortho near plane of 0.01 and far plane of 100, moving the camera 10
        // units back puts geometry at z=0 at depth 10, inside the clip range.
        Matrix.setIdentityM(viewMatrix, 0);
        // camera position (far view)
        Matrix.translateM(viewMatrix, 0, 0f, 0f, -10f);
    }

    /**
     * Sets resources to null, so a second call does nothing.
     */
    public void release() {

        if (resources != null) {
            resources.release();
            resources = null;
        }
    }

    /**
     * Returns currently used model-view-projection matrix
     * 
     * @return float[16] matrix
     */
    public float[] getMvpMatrix() {
        // Returns the field itself, which bindTarget(null) overwrites in place.
        return mvpMatrix;
    }

    /**
     * delta time in seconds from previous frame
     */
    public float getDeltaSeconds() {
        return deltaSeconds;
    }

    /**
     * Smoothed delta time
     */
    public float getSmoothedDelta() {
        return smoothedDelta;
    }

    public int getFullWidth() {
        return fullWidth;
    }

    public int getFullHeight() {
        return fullHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void loadResources(Resources resources) {
        this.resources.loadResources(resources);
    }

    /**
     * resetBlend makes the next setBlendMode call glBlendFunc even if the mode equals last
     * frame's, since blend state may have been changed between frames.
     */
    public void beginFrame() {
        resetBlend();
        // setup blending
        GLES20.glEnable(GLES20.GL_BLEND);
        // Lazy creation here ties GL object building to the first frame, when a context is
        // current.
        if (resources.pipeline == null) {
            resources.initialize();
        }
    }

    public void setSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        fullWidth = this.viewWidth;
        fullHeight = this.viewHeight;
    }

    /**
     * updateTiming truncates this value to a long and treats it as milliseconds.
     */
    public void setTime(float timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public float getTime() {
        return this.timeSeconds;
    }

    /**
     * Example: lastTime 1000 and timeSeconds 1016.7 give tms 1016, so frameTimeMs is 16 and
     * deltaSeconds is 0.016. On the very first call lastTime is 0, so a large tms is clamped to
     * 1000 and the delta becomes 1.0.
     */
    public void updateTiming() {

        long tms = (long) timeSeconds;
        frameTimeMs = (int) (tms - lastTime);
        ++frameCount;
        // Counts frames until at least 1000 units have passed, then publishes the count as fps and
        // starts a new count from this frame.
        if (tms - lastFpsTime >= 1000) {
            fps = frameCount;
            frameCount = 0;
            lastFpsTime = tms;
        }
        lastTime = tms;

        // The clamp keeps a backwards time step from giving a negative delta, and a long stall
        // from giving a delta over one second.
        if (frameTimeMs < 0) {
            frameTimeMs = 0;
        }
        if (frameTimeMs > 1000) {
            frameTimeMs = 1000;
        }
        deltaSeconds = frameTimeMs * 0.001f;
        // An exponential moving average that gives the new frame a weight of 0.1; a steady 0.016
        // delta pulls the smoothed value toward 0.016.
        smoothedDelta = smoothedDelta * 0.9f + deltaSeconds * 0.1f;

        // Needs resources.pipeline to be non-null, which beginFrame arranges.
        resources.pipeline.begin(this);
    }

    public void endFrame() {
        // Draws everything batched since the last flush.
        resources.pipeline.flush(this);
    }

    public void resetBlend() {
        currentBlend = -1;
    }

    public void setBlendMode(int mode) {
        // Skipping a repeated mode avoids a flush; that is why currentBlend must be reset whenever
        // the GL blend state may be out of step.
        if (currentBlend == mode) {
            return;
        }
        // Geometry already queued must be drawn under the old blend function before it changes.
        resources.pipeline.flush(this);

        switch (mode) {
        // Mode 0 is standard alpha blending, 1 is a screen-like ONE with ONE_MINUS_SRC_COLOR, 2 is
        // additive, 3 replaces the destination, 4 is premultiplied alpha, 5 darkens the
        // destination by source alpha, and 6 is additive weighted by source alpha.
        case 0:
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            break;
        case 1:
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
            break;
        case 2:
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
            break;
        case 3:
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
            break;
        case 4:
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            break;
        case 5:
            GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            break;
        case 6:
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
            break;
        // An unknown mode leaves glBlendFunc as it was, but it is still stored as the current
        // mode.
        default:
        }
        currentBlend = mode;
    }

    public void bindTarget(RenderState target) {
        // Pending geometry is drawn into the previously bound target before switching.
        resources.pipeline.flush(this);
        if (target == null) {
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Passing bottom = viewHeight and top = 0 puts the origin at the top left with y
            // pointing down. With a height of 800, y=0 maps to the top edge and y=800 to the
            // bottom edge.
            Matrix.orthoM(projectionMatrix, 0, 0, viewWidth, viewHeight, 0, 0.01f, 100.0f);
            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        } else {
            // An offscreen target sets its own viewport when it binds; the screen matrices are
            // left unchanged.
            target.bind();
        }
    }

    public void bindProgram(BaseShaderProgram program) {
        // Only bufferProgram can share a batch with the pipeline; binding any other program
        // flushes first.
        if (resources.bufferProgram != program) {
            resources.pipeline.flush(this);
        }
        program.use();
    }

    /**
     * Clamps each dimension separately to GL_MAX_RENDERBUFFER_SIZE. A 4096x2160 screen with a
     * limit of 2048 gives 2048x2048, so the aspect ratio is not kept.
     */
    public IntPoint getMaxRenderSize() {

        int[] ints = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_RENDERBUFFER_SIZE, ints, 0);
        int maxSize = ints[0];
        warnLocated("OGL Max render buffer size: " + maxSize);
        warnLocated("fullscreen size: " + fullWidth + "; " + fullHeight);
        return new IntPoint(Math.min(fullWidth, maxSize), Math.min(fullHeight, maxSize));
    }

    public void drawQuad(int renderMode, ReleasableTexture texture) {
        // Wraps the texture in a new RenderTarget on each call and passes ZERO and ONE where
        // drawQuadWithRange passes texMin and texScale.
        resources.pipeline.drawQuad(this, 0, viewHeight, 0, viewWidth, -viewHeight, renderMode, Vec2.ZERO, Vec2.ONE, new RenderTarget(texture));
    }

    public void drawQuadWithRange(int renderMode, ReleasableTexture texture, Vec2 texMin, Vec2 texScale) {
        resources.pipeline.drawQuad(this, 0, viewHeight, 0, viewWidth, -viewHeight, renderMode, texMin, texScale, new RenderTarget(texture));
    }

    /**
     * Ignores position and size and always returns true, so no element is culled.
     */
    public boolean shouldRender(Vec2 pos, float size) {
        return true;
    }

}
