package com.kwai.video.clipkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.kwai.video.editorsdk2.ExternalAnimatedSubAssetData;
import com.kwai.video.editorsdk2.ExternalFilterFrameData;
import com.kwai.video.editorsdk2.ExternalFilterInitParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.ExternalFilterRequestType;
import com.kwai.video.editorsdk2.ExternalRequestRenderStage;
import com.kwai.video.editorsdk2.FrameCpuData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterChainTest {

    /** Records the front texture it was given; returns drawsIntoBack from processFrame. */
    static class RecordingFilter extends BaseExternalFilter {
        final boolean drawsIntoBack;
        final List<Integer> frontTextures = new ArrayList<>();
        int inits;
        boolean active = true;

        RecordingFilter(boolean drawsIntoBack) {
            this.drawsIntoBack = drawsIntoBack;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        protected void onInit(ExternalFilterInitParams params) {
            inits++;
        }

        @Override
        protected boolean processFrame(ExternalFilterRequest request, FboManager fboManager) {
            frontTextures.add(fboManager.getFrontTexture());
            return drawsIntoBack;
        }
    }

    @Test
    public void filtersRunInOrderAndSwapAfterDrawingIntoTheBackBuffer() {
        FilterChain chain = new FilterChain();
        RecordingFilter mosaic = new RecordingFilter(true);
        RecordingFilter inactive = new RecordingFilter(true);
        inactive.active = false;
        RecordingFilter subtitles = new RecordingFilter(false);
        chain.addFilter(mosaic);
        chain.addFilter(subtitles);
        chain.addFilter(inactive, 1);
        chain.init(null);

        assertNull(chain.filterProcessedFrame(frameRequest()));
        assertNotEquals(mosaic.frontTextures.get(0), subtitles.frontTextures.get(0));
        assertEquals(0, inactive.frontTextures.size());

        RecordingFilter late = new RecordingFilter(false);
        chain.replaceFilter(late, 1);
        assertEquals(1, late.inits);
        chain.filterProcessedFrame(frameRequest());
        assertEquals(1, late.frontTextures.size());
        assertEquals(1, mosaic.inits);
    }

    private static ExternalFilterRequest frameRequest() {
        final ExternalFilterFrameData frame = new ExternalFilterFrameData() {
            public int getTargetFbo() { return 0; }
            public int getTexture() { return 7; }
            public double getTextureOriginalPts() { return 0; }
            public int getTextureWidth() { return 720; }
            public int getTextureHeight() { return 1280; }
            public int getTrackIndex() { return 0; }
            public double getTrackStartRenderPos() { return 0; }
            public double getTrackRenderPosDuration() { return 1; }
            public FrameCpuData getFrameCpuData() { return null; }
        };
        return new ExternalFilterRequest() {
            public ExternalFilterRequestType getRendererId() { return null; }
            public double getRenderPos() { return 0.5; }
            public int getTargetFbo() { return 3; }
            public ExternalRequestRenderStage getRenderStage() { return null; }
            public boolean isFirstRequestAfterSeek() { return false; }
            public List<ExternalFilterFrameData> getFrameData() { return Collections.singletonList(frame); }
            public List<ExternalAnimatedSubAssetData> getAnimatedSubAssetData() { return Collections.emptyList(); }
        };
    }
}
