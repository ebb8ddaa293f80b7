/*
 * Maps a segment index, a segment count and a time to another index.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

public interface SegmentIndexProvider {
    int mapIndex(int index, int count, float time);
}
