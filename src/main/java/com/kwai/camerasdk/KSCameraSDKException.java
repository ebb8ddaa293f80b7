package com.kwai.camerasdk;

/**
 * Checked failures of the camera sessions; each kind names the step that failed.
 */
public class KSCameraSDKException extends Exception {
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
