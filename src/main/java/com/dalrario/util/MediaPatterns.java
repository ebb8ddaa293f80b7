/*
 * Lazily compiles and caches case-insensitive patterns that classify file names as image, video or
 * audio by their extension.
 */
package com.dalrario.util;

import java.util.regex.Pattern;

final public class MediaPatterns {

    private static Pattern imagePattern;
    private static Pattern videoPattern;
    private static Pattern audioPattern;

    public static Pattern getImagePattern() {
        if (imagePattern == null) {
            // The pattern is anchored at the end, so only the last extension counts: photo.JPEG
            // matches, but photo.jpg.txt does not.
            imagePattern = Pattern.compile(".*\\.(jpe?g|png|bmp)$", Pattern.CASE_INSENSITIVE);
        }
        return imagePattern;
    }

    public static Pattern getVideoPattern() {
        if (videoPattern == null) {
            videoPattern = Pattern.compile(".*\\.(3gp|asf|avi|avs|flv|m4v|mkv|mov|mp4|mpeg|wav|wmv|jif)$", Pattern.CASE_INSENSITIVE);
        }
        return videoPattern;
    }

    public static Pattern getAudioPattern() {
        if (audioPattern == null) {
            audioPattern = Pattern.compile(".*\\.(mp3)$", Pattern.CASE_INSENSITIVE);
        }
        return audioPattern;
    }

}
