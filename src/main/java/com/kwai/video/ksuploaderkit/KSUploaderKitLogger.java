package com.kwai.video.ksuploaderkit;

/**
 * Receives the uploader kit's logs; the kit's default handling applies where nothing is overridden.
 */
public abstract class KSUploaderKitLogger {
}
