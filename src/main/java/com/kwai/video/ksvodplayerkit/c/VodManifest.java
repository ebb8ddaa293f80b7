package com.kwai.video.ksvodplayerkit.c;

import java.util.List;

/**
 * A source in several qualities: the duration in ms and the representations.
 */
public class VodManifest {
    public long mDuration;
    public List<VodRepresentation> mRepresentations;
}
