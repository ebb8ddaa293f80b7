/*
 * Maps a slot index to a packed colour. In repeat mode it cycles through the stops in order.
 * Otherwise it places the index on a 0..1 scale, optionally shifts it by a phase taken from scale
 * and period, and blends the two stops around that position. Stops stay in insertion order, and a
 * position only matches a pair of adjacent stops whose positions increase. blendColors is also
 * called by the bar drawers to mix two colours.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import java.util.ArrayList;
import java.util.List;

public class GradientColorPicker implements SegmentIndexProvider {
    private boolean reverse = false;
    private float period = 0;
    private List<ColorStop> stops = new ArrayList<>();
    private boolean repeating = false;

    public GradientColorPicker addStop(int color, float position) {
        stops.add(new ColorStop(color, position));
        return this;
    }

    public GradientColorPicker setPeriod(float period) {
        this.period = period;
        return this;
    }

    public GradientColorPicker setReverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    public GradientColorPicker enableRepeat() {
        repeating = true;
        return this;
    }

    @Override
    public int mapIndex(int index, int count, float scale) {
        float t;
        int c1 = -1;
        int c2 = -1;
        float f = 0.0f;
        // With no stops, -1 is returned instead of a colour.
        if (stops.size() == 0) {
            return -1;
        }
        if (repeating) {
            // Repeat mode ignores period and positions. With 3 stops, index 4 picks stop 1;
            // reversed with count 10, it picks (10-4) % 3 = 0.
            int i = index % stops.size();
            if (reverse) {
                i = (count - index) % stops.size();
            }
            return stops.get(i).color;
        }
        // t is the index's share of count. period adds (scale mod period)/period as a phase, and
        // the floor keeps t in [0, 1). Index 5 of 10 with scale 7 and period 4 gives 0.5 + 0.75 =
        // 1.25, which wraps to 0.25.
        t = ((float) index) / count;
        if (period > 0) {
            t += (reverse ? 1 - ((scale % period) / period) : (scale % period) / period);
            t -= (float) Math.floor(t);
        }
        if (reverse) {
            t = 1 - t;
        }
        if (stops.size() > 0) {
            // These are the defaults for a t outside every stop pair; f stays 0 in that case, so
            // the first stop's colour is returned.
            c1 = stops.get(0).color;
            c2 = stops.get(stops.size() - 1).color;
        }
        for (int i = 1; i < stops.size(); i++) {
            ColorStop t1 = stops.get(i - 1);
            ColorStop t2 = stops.get(i);
            if (t1.position <= t && t < t2.position) {
                c1 = t1.color;
                c2 = t2.color;
                // f is t's fraction of the way between the two stops; stops at 0.2 and 0.6 with t
                // = 0.3 give 0.25.
                f = (t - t1.position) / (t2.position - t1.position);
                break;
            }
        }
        return blendColors(c1, c2, f);
    }


    /**
     * Mixes each 8-bit channel linearly and truncates the result. t above 1 returns endColor and t
     * below 0 returns startColor. At t = 0.5, channels of 255 and 1 give 128. The & 255 after each
     * shift drops the sign bits that >> copies down from a colour whose top byte is above 127.
     */
    public static int blendColors(int startColor, int endColor, float t) {
        int multi = 255;
        if (t > 1) {
            return endColor;
        }
        if (t < 0) {
            return startColor;
        }
        float startWeight = 1 - t;
        return (multi & ((int) ((startColor & multi) * startWeight + (endColor & multi) * t))) |
                (multi & ((int) ((((startColor >> 24) & multi) * startWeight + (((endColor >> 24) & multi) * t)))) << 24) |
                (multi & ((int) ((((startColor >> 16) & multi) * startWeight + (((endColor >> 16) & multi) * t)))) << 16) |
                (multi & ((int) ((((startColor >> 8) & multi) * startWeight + (((endColor >> 8) & multi) * t)))) << 8);
    }

    /**
     * Pairs a packed colour with the gradient position at which it applies fully.
     */
    private class ColorStop {
        int color;
        float position;

        ColorStop(int color, float position) {
            this.color = color;
            this.position = position;
        }
    }
}
