package com.kwai.video.westeros.models;

/**
 * The beautify algorithm the engine runs.
 */
public enum BeautifyVersion {
    kBeautifyVersion3
}
