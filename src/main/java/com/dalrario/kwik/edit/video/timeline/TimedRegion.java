/*
 * Mutable record of a labelled time span with its layout data; getDuration returns endTime minus
 * startTime, which is negative if the end comes before the start.
 */
package com.dalrario.kwik.edit.video.timeline;

import android.graphics.RectF;

public class TimedRegion {
	public String label;
	public long startTime;
	public long endTime;
	public int index;
	public int width;
	public RectF bounds;

	public float ratio;
	public float scale;

	public long getDuration() {
		return endTime - startTime;
	}
}
