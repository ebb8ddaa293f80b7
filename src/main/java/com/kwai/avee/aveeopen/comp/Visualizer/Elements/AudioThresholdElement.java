/*
 * Shows the inherited album-art drawing only on frames where the sampled spectrum level, scaled by
 * bandGain, is strictly above threshold. On every other frame this element draws nothing.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.util.Log;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.render.opengl.objects.RenderState;

public class AudioThresholdElement extends AlbumArtElement {

    private float threshold = 0.0f;

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    @Override
    public void draw(RenderContext ctx, RenderState state) {
        float strength = sampleSpectrum(ctx.resources.elements, bandOffset, bandCount) * bandGain;
        Log.d("VisualizerDebug","audioScale : " + strength);
        if (strength > threshold){
            super.draw(ctx, state);
        }

    }

}
