package com.kwai.video.clipkit;

import android.opengl.GLES20;

import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.ExternalFilterFrameData;
import com.kwai.video.editorsdk2.ExternalFilterInitParams;
import com.kwai.video.editorsdk2.ExternalFilterReleaseParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;
import com.kwai.video.editorsdk2.ExternalFilterResult;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.ThumbnailGenerator;

import org.wysaid.a.TextureDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs external filters in order over each processed frame of a preview player or an export task.
 * The frame is copied into the front buffer of an FboManager; each active filter draws into the
 * front buffer in place, or into the back buffer and returns true, which swaps the two. The front
 * buffer then goes to the request's target framebuffer. Preview players, export tasks and
 * thumbnail generators take it as their external filter.
 */
public class FilterChain extends ExternalFilterRequestListenerV2 implements ThumbnailGeneratorConfigurator, EncoderCallback {
    private static final String TAG = "FilterChain";

    private final List<BaseExternalFilter> filters = new ArrayList<>();
    private final Object lock = new Object();
    /** Between init and releaseFilter, filters are initialised as they are added. */
    private boolean initialized;
    private ExternalFilterInitParams initParams;
    private FboManager fboManager;
    private TextureDrawer drawer;

    /**
     * As an encode request's encoder: the chain takes the export over when it has filters to draw.
     */
    @Override
    public boolean isSupported() {
        synchronized (lock) {
            return !filters.isEmpty();
        }
    }

    /**
     * Draws the export's frames through the chain.
     */
    @Override
    public void onExportTaskCreated(ExportTask exportTask) {
        exportTask.setExternalFilterRequestListenerV2(this);
    }

    public void addFilter(BaseExternalFilter filter) {
        synchronized (lock) {
            addFilter(filter, filters.size());
        }
    }

    /**
     * Inserts the filter at the index, or last when the index is past the end.
     */
    public void addFilter(BaseExternalFilter filter, int index) {
        synchronized (lock) {
            filters.add(Math.min(index, filters.size()), filter);
            if (initialized) {
                filter.onInit(initParams);
            }
        }
    }

    /**
     * Puts the filter in place of the one at the index; the one replaced is released if the chain
     * had initialised it.
     */
    public void replaceFilter(BaseExternalFilter filter, int index) {
        synchronized (lock) {
            BaseExternalFilter old = filters.set(index, filter);
            if (initialized) {
                if (old != null && old != filter) {
                    old.onRelease(null);
                }
                filter.onInit(initParams);
            }
        }
    }

    public void setPreviewPlayer(PreviewPlayer player) {
        player.setExternalFilterRequestListenerV2(this);
    }

    public void setExportTask(ExportTask task) {
        task.setExternalFilterRequestListenerV2(this);
    }

    @Override
    public void configure(ThumbnailGenerator generator) {
        generator.setExternalFilterRequestListerV2(this);
    }

    @Override
    public void init(ExternalFilterInitParams params) {
        synchronized (lock) {
            initialized = true;
            initParams = params;
            for (BaseExternalFilter filter : filters) {
                filter.onInit(params);
            }
        }
    }

    @Override
    public ExternalFilterResult filterProcessedFrame(ExternalFilterRequest request) {
        synchronized (lock) {
            if (request.getFrameData() == null || request.getFrameData().isEmpty()) {
                ClipLogger.logError(TAG, "request without frame data");
                return new ExternalFilterResult(-1);
            }
            ExternalFilterFrameData frame = request.getFrameData().get(0);
            int width = frame.getTextureWidth();
            int height = frame.getTextureHeight();
            if (drawer == null) {
                drawer = TextureDrawer.create();
            }
            if (fboManager == null) {
                fboManager = new FboManager(width, height);
            } else {
                fboManager.setSize(width, height);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboManager.getFrontFramebuffer());
            GLES20.glViewport(0, 0, width, height);
            drawer.drawTexture(frame.getTexture());
            for (BaseExternalFilter filter : filters) {
                if (filter.isActive() && filter.processFrame(request, fboManager)) {
                    fboManager.swapBuffers();
                }
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, request.getTargetFbo());
            GLES20.glViewport(0, 0, width, height);
            drawer.drawTexture(fboManager.getFrontTexture());
            return null;
        }
    }

    @Override
    public void releaseFilter(ExternalFilterReleaseParams params) {
        synchronized (lock) {
            for (BaseExternalFilter filter : filters) {
                filter.onRelease(params);
            }
            initialized = false;
            initParams = null;
            if (fboManager != null) {
                fboManager.release();
                fboManager = null;
            }
            if (drawer != null) {
                drawer.release();
                drawer = null;
            }
        }
    }
}
