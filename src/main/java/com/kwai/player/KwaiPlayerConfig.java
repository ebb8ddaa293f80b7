package com.kwai.player;

/**
 * Settings a player takes for a live stream. The Builder starts from the player's defaults.
 */
public class KwaiPlayerConfig {

    private KwaiPlayerConfig() {
    }

    public static class Builder {
        public KwaiPlayerConfig build() {
            return new KwaiPlayerConfig();
        }
    }
}
