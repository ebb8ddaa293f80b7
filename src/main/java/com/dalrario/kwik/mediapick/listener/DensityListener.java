/*
 * A single callback receiving a float density value, which implementers must override.
 */
package com.dalrario.kwik.mediapick.listener;

public interface DensityListener {
    void onDensityResolved(float density);
}
