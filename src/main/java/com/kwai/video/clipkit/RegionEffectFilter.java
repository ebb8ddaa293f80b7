/*
 * Draws a mosaic over rectangular regions whose time window covers the current render position.
 * Entries live in a map keyed by entryId and guarded by the lock. Each processFrame clears the
 * drawer's regions, adds those of the matching entries and draws the front texture into the back
 * framebuffer, returning true.
 */
package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.ExternalFilterInitParams;
import com.kwai.video.editorsdk2.ExternalFilterReleaseParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;

import java.util.HashMap;
import java.util.Map;

public class RegionEffectFilter extends BaseExternalFilter {
    private Map<Long, RegionEntry> entries = new HashMap();
    private Object lock = new Object();
    private org.wysaid.a.MosaicTextureDrawer renderer;

    public static class RegionRect {
        public float bottom;
        public float left;
        public float right;
        public float top;
    }

    public static class RegionEntry {
        public long entryId;
        public RegionRect region;
        public double duration;
        public double startTime;
    }

    @Override
    public void onInit(ExternalFilterInitParams initParams) {
    }

    /**
     * An entry whose entryId is already present replaces the earlier one.
     */
    public long addEntry(RegionEntry entry) {
        synchronized (this.lock) {
            this.entries.put(Long.valueOf(entry.entryId), entry);
            return entry.entryId;
        }
    }

    public void clearEntries() {
        synchronized (this.lock) {
            this.entries.clear();
        }
    }

    @Override
    public boolean isActive() {
        Map<Long, RegionEntry> map = this.entries;
        return map != null && map.size() > 0;
    }

    @Override
    protected boolean processFrame(ExternalFilterRequest request, FboManager fboManager) {
        synchronized (this.lock) {
            if (this.renderer == null) {
                // Created lazily in the first processFrame call; if creation yields null the frame
                // returns false and the next frame tries again.
                this.renderer = org.wysaid.a.MosaicTextureDrawer.create();
            }
            if (this.renderer == null) {
                return false;
            }
            if (this.entries == null) {
                return false;
            }
            this.renderer.clearRegions();
            for (RegionEntry entry : this.entries.values()) {
                if (entry.region != null) {
                    double endPositionS = entry.startTime + entry.duration;
                    // Both window ends are inclusive and use the render position unscaled: start
                    // 2.0 with duration 1.5 covers positions 2.0 through 3.5.
                    if (entry.startTime <= request.getRenderPos() && endPositionS >= request.getRenderPos()) {
                        renderer.addRegion(entry.region.left, entry.region.top, entry.region.right, entry.region.bottom);
                    }
                }
            }
            // Runs even when no entry matches, after the region list was cleared.
            renderer.drawTexture(fboManager.getFrontTexture(), fboManager.getBackFramebuffer());
            return true;
        }
    }

    @Override
    protected void onRelease(ExternalFilterReleaseParams releaseParams) {
        // Drops the drawer so a later processFrame creates a fresh one; the entries are kept.
        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }
    }
}
