/*
 * Applies a native move effect to each frame through a CGEMoveEffectWrapper that exists from
 * onInit until onRelease. onInit configures the wrapper from a MoveEffectConfig; processFrame
 * keeps it sized to the first frame texture and, when enabled, renders at the request's render
 * position using the FboManager's front buffer. The lock serialises wrapper access between the
 * render callbacks and the setters, which do nothing outside that lifetime; the enabled flag is
 * atomic so it changes without the lock.
 */
package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.ExternalFilterFrameData;
import com.kwai.video.editorsdk2.ExternalFilterInitParams;
import com.kwai.video.editorsdk2.ExternalFilterReleaseParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.wysaid.nativePort.CGEMoveEffectWrapper;

public class MoveEffectFilter extends BaseExternalFilter {
    private MoveEffectConfig config;
    private AtomicBoolean enabled;
    private int height;
    private Object lock = new Object();
    private CGEMoveEffectWrapper wrapper;
    private int width;

    public MoveEffectFilter(MoveEffectConfig config) {
        this.config = config;
        this.enabled = new AtomicBoolean(true);
    }

    /**
     * Null or empty points clear the wrapper through setEmptyPoints; calls before onInit or after
     * onRelease are dropped, not stored for later.
     */
    public void setMovePoints(List<CGEMoveEffectWrapper.Point> points) {
        synchronized (this.lock) {
            if (this.wrapper == null) {
                return;
            }
            if (points == null || points.isEmpty()) {
                this.wrapper.setEmptyPoints();
            } else {
                this.wrapper.setMovePoint(points);
            }
        }
    }

    public void setFrameTime(long frameTime) {
        synchronized (this.lock) {
            if (this.wrapper == null) {
                return;
            }
            this.wrapper.setFrameTime(frameTime);
        }
    }

    /**
     * Only gates the render call; size tracking in processFrame continues while disabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    @Override
    public void onInit(ExternalFilterInitParams initParams) {
        super.onInit(initParams);
        synchronized (this.lock) {
            this.wrapper = new CGEMoveEffectWrapper();
            // Without a config the wrapper exists but stays unconfigured, and processFrame still
            // skips rendering because it checks config first.
            if (!(this.wrapper == null || this.config == null)) {
                if (this.config.debugEnabled) {
                    this.wrapper.setDebugLog(true);
                    this.wrapper.setMeshEnable(true);
                    this.wrapper.setMeshColor(1.0f, 1.0f, 1.0f, 1.0f);
                }
                this.wrapper.setBorderWidth(10.0f);
                this.wrapper.setSize(this.config.width, this.config.height);
                this.width = this.config.width;
                this.height = this.config.height;
                // The default frameTime of -1, or 0, leaves the wrapper's own frame time
                // untouched.
                if (this.config.frameTime > 0) {
                    this.wrapper.setFrameTime(this.config.frameTime);
                }
                if (this.config.movePoints == null || this.config.movePoints.isEmpty()) {
                    this.wrapper.setEmptyPoints();
                } else {
                    this.wrapper.setMovePoint(this.config.movePoints);
                }
            }
        }
    }

    /**
     * True from onInit until onRelease, whether or not rendering is enabled or a config was given.
     */
    @Override
    public boolean isActive() {
        return this.wrapper != null;
    }

    @Override
    public boolean processFrame(ExternalFilterRequest request, FboManager fboManager) {
        synchronized (this.lock) {
            if (this.config == null || request == null || request.getFrameData() == null || request.getFrameData().isEmpty()) {
                return super.handleFrame(request, fboManager);
            }
            ExternalFilterFrameData data = request.getFrameData().get(0);
            if (this.wrapper != null) {
                // Example: configured at 720x1280 but fed 1080x1920 textures, the first frame
                // resizes the wrapper and records 1080x1920, and later frames at that size skip
                // this.
                if (!(this.width == data.getTextureWidth() && this.height == data.getTextureHeight())) {
                    this.wrapper.setSize(data.getTextureWidth(), data.getTextureHeight());
                    this.width = data.getTextureWidth();
                    this.height = data.getTextureHeight();
                }
                if (this.enabled.get()) {
                    this.wrapper.render(request.getRenderPos(), fboManager.getFrontTexture(), 0, fboManager.getFrontFramebuffer());
                }
                // The result is the base class's false whether or not anything was drawn.
                return super.processFrame(request, fboManager);
            }
            return super.processFrame(request, fboManager);
        }
    }

    @Override
    public void onRelease(ExternalFilterReleaseParams releaseParams) {
        super.onRelease(releaseParams);
        synchronized (this.lock) {
            if (this.wrapper != null) {
                this.wrapper.release();
            }
            // Clearing the field makes isActive false and turns later setters into no-ops.
            this.wrapper = null;
        }
    }

    /**
     * width and height are only the starting size; processFrame switches to the actual texture
     * size.
     */
    public static class MoveEffectConfig {
        public boolean debugEnabled = false;
        public long frameTime = -1;
        public int height;
        public List<CGEMoveEffectWrapper.Point> movePoints;
        public int width;
    }
}
