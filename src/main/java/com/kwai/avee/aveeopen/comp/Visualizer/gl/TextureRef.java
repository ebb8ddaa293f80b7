/*
 * Keeps a GeometryRenderer reference passed in at construction and exposes nothing else.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.gl;

public class TextureRef {

    private GeometryRenderer shaderRef;

    public TextureRef(GeometryRenderer t) {
        shaderRef = t;
    }

}
