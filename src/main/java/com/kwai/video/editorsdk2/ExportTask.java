package com.kwai.video.editorsdk2;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Keep;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;

/**
 * Renders a project into a file on the native encoder. run() starts it, and the listener hears
 * its progress and end on the main thread; release() frees the native task.
 */
public class ExportTask {
    private native long newNativeExportTask(byte[] projectBytes, String outputPath, byte[] optionsBytes);
    private native void deleteNativeExportTask(long nativeAddress);
    private native void runNative(long nativeAddress);
    private native void cancelNative(long nativeAddress);
    private native void suspendNative(long nativeAddress);
    private native void resumeNative(long nativeAddress);
    private native byte[] getErrorNative(long nativeAddress);
    private native void setExternalFilterRequestFlag(long nativeAddress, boolean enabled);

    private final Object lock = new Object();
    private final Handler handler;
    private volatile long nativeAddress;
    private volatile ExportEventListener eventListener;
    private volatile ExternalFilterRequestListenerV2 externalFilterListenerV2;
    private final ExternalFilterFrameStore processedFrameHolder = new ExternalFilterFrameStore();
    private final ExternalFilterFrameStore originalFrameHolder = new ExternalFilterFrameStore();

    public ExportTask(Context context, EditorSdk2.VideoEditorProject project, String outputPath,
                      EditorSdk2.ExportOptions options) throws IOException {
        if (project == null || options == null) {
            throw new IllegalArgumentException("project and options must not be null");
        }
        File parent = new File(outputPath).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Unable to create the folder of " + outputPath);
        }
        this.handler = new Handler(context.getApplicationContext().getMainLooper());
        nativeAddress = newNativeExportTask(MessageNano.toByteArray(project), outputPath,
                MessageNano.toByteArray(options));
    }

    public void setExportEventListener(ExportEventListener listener) {
        eventListener = listener;
    }

    public void setExternalFilterRequestListenerV2(ExternalFilterRequestListenerV2 listener) {
        synchronized (lock) {
            externalFilterListenerV2 = listener;
            if (nativeAddress != 0) {
                setExternalFilterRequestFlag(nativeAddress, listener != null);
            }
        }
    }

    public void run() {
        synchronized (lock) {
            if (nativeAddress == 0) return;
            runNative(nativeAddress);
        }
    }

    public void cancel() {
        synchronized (lock) {
            if (nativeAddress == 0) return;
            cancelNative(nativeAddress);
        }
    }

    public void suspend() {
        synchronized (lock) {
            if (nativeAddress == 0) return;
            suspendNative(nativeAddress);
        }
    }

    public void resume() {
        synchronized (lock) {
            if (nativeAddress == 0) return;
            resumeNative(nativeAddress);
        }
    }

    /**
     * Frees the native task; events still on their way to the listener are dropped.
     */
    public void release() {
        synchronized (lock) {
            eventListener = null;
            if (nativeAddress != 0) {
                deleteNativeExportTask(nativeAddress);
                nativeAddress = 0;
            }
        }
    }

    /**
     * @return the error that ended the export, or null if there is none
     */
    public EditorSdk2.EditorSdkError getError() {
        synchronized (lock) {
            if (nativeAddress == 0) return null;
            try {
                EditorSdk2.EditorSdkError error = EditorSdk2.EditorSdkError.parseFrom(getErrorNative(nativeAddress));
                return error.type == 0 ? null : error;
            } catch (InvalidProtocolBufferNanoException e) {
                EditorSdk2.EditorSdkError error = new EditorSdk2.EditorSdkError();
                error.type = 4;
                error.code = -1;
                error.message = "Unable to parse protobuf bytes. " + e.getMessage();
                return error;
            }
        }
    }

    // Called from native code.
    @Keep
    private void onNativeProgress(final double progress) {
        post(listener -> listener.onProgress(this, progress));
    }

    // Called from native code, with the RenderRange messages of the ranges that failed.
    @Keep
    private void onNativeFinished(byte[][] failedRanges) {
        EditorSdk2.RenderRange[] ranges = new EditorSdk2.RenderRange[failedRanges == null ? 0 : failedRanges.length];
        try {
            for (int i = 0; i < ranges.length; i++) {
                ranges[i] = EditorSdk2.RenderRange.parseFrom(failedRanges[i]);
            }
        } catch (InvalidProtocolBufferNanoException e) {
            EditorSdkLogger.e("ExportTask", "Invalid render range, check your code!", e);
        }
        post(listener -> listener.onFinished(this, ranges));
    }

    // Called from native code.
    @Keep
    private void onNativeError() {
        post(listener -> listener.onError(this));
    }

    // Called from native code.
    @Keep
    private void onNativeCancelled() {
        post(listener -> listener.onCancelled(this));
    }

    // Called from native code.
    @Keep
    private void onNativeSegmentEncoded(byte[] segmentBytes) {
        final EditorSdk2.EncodedSegmentInfo segment;
        try {
            segment = EditorSdk2.EncodedSegmentInfo.parseFrom(segmentBytes);
        } catch (InvalidProtocolBufferNanoException e) {
            EditorSdkLogger.e("ExportTask", "Invalid segment info, check your code!", e);
            return;
        }
        post(listener -> {
            if (listener instanceof ExportEventListenerV2) {
                ((ExportEventListenerV2) listener).onSegmentEncoded(this, new EncodedSegmentInfoAdapter(segment));
            }
        });
    }

    // Called from native code: a frame for the external filter, or its release at the end.
    @Keep
    private void onNativeExternalFilterRequest(byte[] requestBytes, boolean release) {
        ExternalFilterRequestListenerV2 listener = externalFilterListenerV2;
        if (listener == null) return;
        if (release) {
            ExternalFilterReleaseRequest releaseRequest = new ExternalFilterReleaseRequest();
            releaseRequest.setRequestType(ExternalFilterRequestType.EXTERNAL_REQUEST_TYPE_EXPORT_TASK);
            listener.releaseFilter(releaseRequest);
            return;
        }
        EditorSdk2.ExternalFilterRequest request;
        try {
            request = EditorSdk2.ExternalFilterRequest.parseFrom(requestBytes);
        } catch (InvalidProtocolBufferNanoException e) {
            EditorSdkLogger.e("ExportTask", "Invalid filter request, check your code!", e);
            return;
        }
        ExternalFilterFrameRequest frameRequest = ExternalFilterFrameRequest.create(request, processedFrameHolder,
                originalFrameHolder, ExternalFilterDataFormatConfig.CpuDataFormat.CPU_DATA_FORMAT_NONE);
        if (request.privateRequestType == 4) {
            listener.filterProcessedFrame(frameRequest);
        } else if (request.privateRequestType == 2) {
            listener.filterOriginalFrame(frameRequest);
        }
    }

    private interface Event {
        void deliver(ExportEventListener listener);
    }

    private void post(final Event event) {
        handler.post(() -> {
            ExportEventListener listener = eventListener;
            if (listener != null) {
                event.deliver(listener);
            }
        });
    }
}
