package com.kwai.camerasdk;

/**
 * Failures of the camera sessions, thrown unchecked; each kind names the step that failed.
 */
public class KSCameraSDKException extends RuntimeException {
    public KSCameraSDKException(String message) {
        super(message);
    }

    public static class IllegalStateException extends KSCameraSDKException {
        public IllegalStateException(String message) {
            super(message);
        }
    }

    public static class CreateCaptureRequestFailedException extends KSCameraSDKException {
        public CreateCaptureRequestFailedException(String message) {
            super(message);
        }
    }

    public static class SetCaptureRequestFailedException extends KSCameraSDKException {
        public SetCaptureRequestFailedException(String message) {
            super(message);
        }
    }
}
