package com.kwai.video.clipkit;

import java.util.UUID;

/**
 * Ids that tie the logs of one clip session together.
 */
public class ClipIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
