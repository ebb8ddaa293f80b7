package com.kwai.video.editorsdk2;

/**
 * What a generator lets go of: its decoders always, and the effect engine too when asked.
 */
public class ReleaseResourceRequest {
    private final boolean releaseWesteros;

    public ReleaseResourceRequest(boolean releaseWesteros) {
        this.releaseWesteros = releaseWesteros;
    }

    public boolean getReleaseWesteros() {
        return releaseWesteros;
    }
}
