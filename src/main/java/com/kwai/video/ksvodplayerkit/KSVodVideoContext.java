package com.kwai.video.ksvodplayerkit;

/**
 * What the app knows about a play, carried into the player's stats.
 */
public class KSVodVideoContext {
    public long mClickTime;
    public String mEnterAction;
    public String mVideoId;
    public String mVideoProfile;
    public String mExtra;
}
