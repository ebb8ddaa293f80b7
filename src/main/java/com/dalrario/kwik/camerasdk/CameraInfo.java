/*
 * Mutable holder for a camera's label, rotation, width and height.
 */
package com.dalrario.kwik.camerasdk;

public class CameraInfo {
    public String label;
    public int rotation;
    public int width;
    public int height;
}
