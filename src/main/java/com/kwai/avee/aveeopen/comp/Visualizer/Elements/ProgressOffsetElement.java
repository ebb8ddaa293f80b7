/*
 * Slides the inherited wave element vertically on a fixed 3000-unit cycle of ctx.getTime by
 * setting its anchor before each draw.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.util.Log;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.render.opengl.objects.RenderState;

public class ProgressOffsetElement extends SegmentWaveElement {

    @Override
    public void draw(RenderContext ctx, RenderState state) {
        float currentTime = ctx.getTime();
        Log.d("VisualizerDebug","currentTime : " + currentTime);
        int totalLengthMs = 3000;
        float progress = ((float)Math.floorMod((int)currentTime, totalLengthMs) )*1.0f;
        Log.d("VisualizerDebug","progress : " + progress);
        // progress runs from 0 to just under 1 in each cycle; floorMod keeps it non-negative even
        // when the time is negative.
        float finalProgress = progress / totalLengthMs;
        Log.d("VisualizerDebug","final progress : " + finalProgress);

        // A linear map: progress 0 gives offset −1.1, 0.8333 gives −0.1, and just under 1 gives
        // about 0.1. So the anchor's y runs from 1.1 down to about −0.1 while x stays at 0.518.
        float offset = (finalProgress - 0.8333333f) * 1.2f - 0.1f;
        setAnchor(0.518f, -offset);

        Log.d("VisualizerDebug","offset : " + offset);
        super.draw(ctx, state);
    }

}
