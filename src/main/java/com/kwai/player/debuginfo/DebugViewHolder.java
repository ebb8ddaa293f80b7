package com.kwai.player.debuginfo;

import com.kwai.player.debuginfo.model.AppVodDebugInfo;

/**
 * One panel of KwaiPlayerDebugInfoView (vod or live); the view shows one holder at a time and
 * feeds it every refresh.
 */
abstract class DebugViewHolder {
    abstract void setVisible(boolean visible);

    abstract boolean isVisible();

    public abstract void reset();

    public abstract void selectTab(int index);

    public abstract void updateDebugInfo(AppVodDebugInfo info);

    abstract void setExtraAppInfo(String extraAppInfo);

    /** Panels without a retry field ignore it. */
    void setRetryInfo(String retryInfo) {
    }

    /** Panels without a speed chart ignore it. */
    public void updateSpeed(long kbytesPerSecond) {
    }
}
