/*
 * Global flag passed to the hardware-decode setting on each KsPlayer prepare.
 */
package com.dalrario.kwik.player;

public final class PlayerConfig {
    public static boolean enabled;
}
