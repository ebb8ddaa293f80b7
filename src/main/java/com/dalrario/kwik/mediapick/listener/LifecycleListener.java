/*
 * A callback that PickState.release invokes on each registered listener after clearing the current
 * album.
 */
package com.dalrario.kwik.mediapick.listener;

public interface LifecycleListener {
    void onRelease();
}
