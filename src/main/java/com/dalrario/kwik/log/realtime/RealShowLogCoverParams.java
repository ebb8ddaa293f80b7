package com.dalrario.kwik.log.realtime;

/**
 * How a feed cover was loaded, as the real-show log reports it: fetch and decode times in ms, the
 * image format, the decoded resolution ("WxH") and the size in bytes.
 */
public class RealShowLogCoverParams {
    public long mDecodeMs;
    public String mCoverFormat;
    public String mCoverResolution;
    public long mFetchMs;
    public long mCoverSize;
}
