package com.kwai.camerasdk;

import android.graphics.Bitmap;

import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.video.VideoFrame;

import java.nio.ByteBuffer;

/**
 * Conversions shared by the recorder and its listeners.
 */
public class DaenerysUtils {
    /**
     * An RGBA frame becomes a bitmap of its size; other frames, whose pixels are not at hand as
     * RGBA, give null.
     */
    public static Bitmap convertVideoFrameToBitmap(VideoFrame frame) {
        if (frame.type != VideoFrame.RGBA || frame.data == null || frame.width <= 0 || frame.height <= 0) {
            return null;
        }
        ByteBuffer pixels = frame.data.byteBuffer.duplicate();
        pixels.position(0);
        Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    public static String getErrorMessage(int errorCode) {
        ErrorCode code = ErrorCode.forNumber(errorCode);
        return code != null ? code.name() : "unknown error " + errorCode;
    }
}
