/*
 * Wraps a native data-extraction processor whose handle is created in the constructor from the
 * numeric value of the extract type and stored in the inherited nativeProcessor field. The trigger
 * mode and one-frame requests go straight to that handle. createNativeResource returns 0 because
 * the handle already exists by then, and releaseNativeResource frees it. Subclasses must implement
 * onReceiveRawData.
 */
package com.kwai.camerasdk.preprocess;

import androidx.annotation.Keep;

import com.kwai.camerasdk.models.DataExtractTriggerMode;
import com.kwai.camerasdk.models.DataExtractType;
import com.kwai.camerasdk.video.VideoFrame;

@Keep
public abstract class DataExtractProcessor extends NativeProcessor {
    private static final String TAG = "DataExtractProcessor";
    public DataExtractProcessor(DataExtractType type) {
        nativeProcessor = nativeCreateDataExtractProcessor(type.getNumber());
    }

    public abstract void onReceiveRawData(VideoFrame videoFrame);

    /**
     * The trigger-mode enum reaches native code only as its getNumber() value.
     */
    public void setTriggerMode(DataExtractTriggerMode triggerMode) {
        nativeSetTriggerMode(nativeProcessor, triggerMode.getNumber());
    }


    public void extractOneFrame() {
        nativeExtractOneFrame(nativeProcessor);
    }


    @Override
    protected long createNativeResource() {
        return 0;
    }

    @Override
    protected void releaseNativeResource() {
        nativeReleaseDataExtractProcessor(nativeProcessor);
    }

    private native long nativeCreateDataExtractProcessor(int dataExtractType);

    private native void nativeSetTriggerMode(long nativeProcessor, int triggerMode);

    private native void nativeExtractOneFrame(long nativeProcessor);

    private native void nativeReleaseDataExtractProcessor(long nativeProcessor);
}
