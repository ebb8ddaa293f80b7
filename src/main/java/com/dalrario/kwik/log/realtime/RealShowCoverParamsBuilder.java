package com.dalrario.kwik.log.realtime;

/**
 * Gathers the cover load figures while the image loads (RealShowRequestListener fills it), then
 * makes the params once the cover is shown.
 */
public class RealShowCoverParamsBuilder {
    private long decodeMs;
    private String coverFormat;
    private String coverResolution;
    private long fetchMs;
    private long coverSize;

    public RealShowCoverParamsBuilder setDecodeMs(long decodeMs) {
        this.decodeMs = decodeMs;
        return this;
    }

    public RealShowCoverParamsBuilder setCoverFormat(String coverFormat) {
        this.coverFormat = coverFormat;
        return this;
    }

    public RealShowCoverParamsBuilder setCoverResolution(String coverResolution) {
        this.coverResolution = coverResolution;
        return this;
    }

    public RealShowCoverParamsBuilder setFetchMs(long fetchMs) {
        this.fetchMs = fetchMs;
        return this;
    }

    public RealShowCoverParamsBuilder setCoverSize(long coverSize) {
        this.coverSize = coverSize;
        return this;
    }

    public RealShowLogCoverParams buildCoverParams() {
        RealShowLogCoverParams params = new RealShowLogCoverParams();
        params.mDecodeMs = decodeMs;
        params.mCoverFormat = coverFormat;
        params.mCoverResolution = coverResolution;
        params.mFetchMs = fetchMs;
        params.mCoverSize = coverSize;
        return params;
    }
}
