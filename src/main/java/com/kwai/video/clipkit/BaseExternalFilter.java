/*
 * Declares the hooks an external frame filter implements: an activity check, init and release
 * callbacks, per-frame processing against an FboManager's buffers, and input and output format
 * queries. Every default here does nothing and returns false or null, so a subclass overrides only
 * the hooks it needs.
 */
package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.ExternalFilterDataFormatConfig;
import com.kwai.video.editorsdk2.ExternalFilterFrameInfo;
import com.kwai.video.editorsdk2.ExternalFilterInitParams;
import com.kwai.video.editorsdk2.ExternalFilterReleaseParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;

public abstract class BaseExternalFilter {
    public abstract boolean isActive();

    protected boolean handleFrame(ExternalFilterRequest externalFilterRequest, FboManager fboManager) {
        return false;
    }

    protected ExternalFilterDataFormatConfig getInputFormat(ExternalFilterFrameInfo externalFilterFrameInfo) {
        return null;
    }

    protected ExternalFilterDataFormatConfig getOutputFormat(ExternalFilterFrameInfo externalFilterFrameInfo) {
        return null;
    }

    protected void onInit(ExternalFilterInitParams externalFilterInitParams) {
    }

    protected void onRelease(ExternalFilterReleaseParams externalFilterReleaseParams) {
    }

    /**
     * Subclasses that skip or finish a frame return super.processFrame or super.handleFrame, which
     * both yield false.
     */
    protected boolean processFrame(ExternalFilterRequest externalFilterRequest, FboManager fboManager) {
        return false;
    }
}
