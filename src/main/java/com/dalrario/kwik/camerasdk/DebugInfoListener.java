/*
 * Listener that receives camera debug information delivered as one string.
 */
package com.dalrario.kwik.camerasdk;

public interface DebugInfoListener {
    void onDebugInfoCallback(String debugInfo);
}
