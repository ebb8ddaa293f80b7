package com.kwai.player.debuginfo.model;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One snapshot of a player for the debug overlay: vod playback fills qosDebugInfo, live playback
 * fills liveInfo and sets isLive.
 */
public class AppVodDebugInfo {
    public String sdkVersion;
    public PlayerConfig playerConfig = new PlayerConfig();
    public AppVodQosDebugInfoNew qosDebugInfo;
    public AppLiveQosDebugInfoNew liveInfo;
    private boolean isLive;

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    /**
     * The url given to the player and the options it was started with, in the order they were set.
     */
    public static class PlayerConfig {
        public String inputUrl;
        public final Map<String, Object> options = new LinkedHashMap<>();

        /** One "name: value" line per option, e.g. "loop: true\nspeed: 1.0". */
        public String getPrettySingleText() {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, Object> option : options.entrySet()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(String.format(Locale.US, "%s: %s", option.getKey(), option.getValue()));
            }
            return text.toString();
        }
    }
}
