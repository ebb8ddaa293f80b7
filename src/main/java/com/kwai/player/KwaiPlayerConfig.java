package com.kwai.player;

/**
 * Settings a player takes for a live stream. The builder a_2 starts from the player's defaults,
 * and a() builds the config.
 */
public class KwaiPlayerConfig {

    private KwaiPlayerConfig() {
    }

    public static class a_2 {
        public KwaiPlayerConfig a() {
            return new KwaiPlayerConfig();
        }
    }
}
