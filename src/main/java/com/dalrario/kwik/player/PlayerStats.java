/*
 * Plain stats record that KsPlayer copies field by field into the native video context.
 */
package com.dalrario.kwik.player;

public final class PlayerStats {
    public long clickTime;
    public String enterAction;
    public String videoId;
    public String videoProfile;
    public String extra;
}
