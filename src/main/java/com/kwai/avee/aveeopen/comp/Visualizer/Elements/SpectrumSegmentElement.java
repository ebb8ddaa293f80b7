/*
 * Draws the current spectrum as a chain of segments, repeated at five positions set by
 * radialOffsets and ringRadius. Each pair of consecutive samples is handed to up to three
 * SegmentDrawer objects. For each position it first computes bounds and an anchor point with the
 * pivot at (originX, originY), plus a second point with the pivot's y negated for the mirror
 * drawer. Per sample it gets outer and inner points from SegmentGeometry and can smooth the value.
 * It then passes the previous and current levels and points, so each drawer sees one segment at a
 * time. Drawing needs a spectrum, a SegmentGeometry and an outer or inner drawer.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.PointF;
import android.graphics.RectF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentDrawer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentGeometry;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentIndexProvider;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumSource;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.render.opengl.objects.RenderState;

public class SpectrumSegmentElement extends VisualElement {
	/**
	 * Outer and inner drawers use pointA and their own index ranges. mirrorSegment uses pointB
	 * with the inner range and is drawn only when outer or inner is also set.
	 */
	private SegmentDrawer outerSegment = null;
	private SegmentDrawer innerSegment = null;
	private SegmentDrawer mirrorSegment = null;

	private SegmentGeometry pointCalculator = null;
	/**
	 * Used only while dirty is true; it then replaces both index ranges per sample with mapIndex.
	 */
	private SegmentIndexProvider timeWarp = null;
	private int outerStart = -1;
	private int outerEnd = -1;
	private int innerStart = -1;
	private int innerEnd = -1;
	private float scale = 1.0F;
	private float phaseOffset = 0.0F;
	/**
	 * A positive value rotates the position at which each sample is drawn; 0 leaves positions
	 * unrotated.
	 */
	private float loopPeriod = 0.0F;
	private boolean dirty = false;
	/**
	 * When positive, samples whose index is a multiple of it are skipped entirely, and the next
	 * kept sample joins onto the last kept one.
	 */
	private int skipStep = 0;
	/**
	 * Divides count to give the length of the band range the smoothing reads from; with 1 the
	 * whole spectrum is used.
	 */
	private int bandDivisor = 1;
	/**
	 * Level of sample 0, kept so the last sample's segment can close back onto it.
	 */
	private float startLevel = 0.0F;
	private float smoothRange = 0.0F;
	/**
	 * One entry per segment position, five in all; setRingLayout copies into it.
	 */
	private float[] radialOffsets = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
	private float ringRadius = 0.0F;
	private float originX = 0.0F;
	private float originY = 0.0F;
	private boolean enabled = true;
	private boolean ready = true;
	private float threshold = 0.0F;

	public void setOrigin(float x, float y) {
		originX = x;
		originY = y;
	}

	/**
	 * Copies exactly five offsets; an array shorter than five makes arraycopy throw.
	 */
	public void setRingLayout(float[] offsets, float x) {
		ringRadius = x;
		System.arraycopy(offsets, 0, radialOffsets, 0, radialOffsets.length);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setOuterSegment(SegmentDrawer outerSegment) {
		this.outerSegment = outerSegment;
	}

	public void setInnerSegment(SegmentDrawer innerSegment) {
		this.innerSegment = innerSegment;
	}

	public void setMirrorSegment(SegmentDrawer mirrorSegment) {
		this.mirrorSegment = mirrorSegment;
	}

	public void setPointCalculator(SegmentGeometry pointCalculator) {
		this.pointCalculator = pointCalculator;
	}

	/**
	 * Setting a range clears dirty, so this fixed range is used instead of timeWarp.
	 */
	public void setOuterRange(int outerStart, int outerEnd) {
		this.outerStart = outerStart;
		this.outerEnd = outerEnd;
		this.dirty = false;
	}

	public void setInnerRange(int innerStart, int innerEnd) {
		this.innerStart = innerStart;
		this.innerEnd = innerEnd;
		this.dirty = false;
	}

	public void setSmoothRange(float smoothRange) {
		this.smoothRange = smoothRange;
	}

	public void setPhaseOffset(float phaseOffset) {
		this.phaseOffset = phaseOffset;
	}

	@Override
	protected void onInit(RenderContext ctx) {
		super.onInit(ctx);
	}

	@Override
	public void draw(RenderContext ctx, RenderState state) {
		super.draw(ctx, state);
		SpectrumSource spectrum = ctx.resources.elements.getSegment();
		if (spectrum != null && (outerSegment != null || innerSegment != null) && pointCalculator != null) {
			RectF[] segmentBounds = new RectF[5];
			PointF[] pointA = new PointF[5];
			PointF[] pointB = new PointF[5];
			// Pivot and anchor are the element's own layout state and are overwritten here on
			// every frame. After draw they are left at the mirrored pivot and the last anchor.
			setPivot(originX, originY);
			for (int segIndex = 0; segIndex < 5; segIndex++) {
				setAnchor(radialOffsets[segIndex], ringRadius);
				segmentBounds[segIndex] = computeBounds(ctx.resources.elements);
				pointA[segIndex] = computePoint(ctx.resources.elements);
			}
			setPivot(originX, -originY);
			for (int segIndex = 0; segIndex < 5; segIndex++) {
				setAnchor(radialOffsets[segIndex], ringRadius);
				pointB[segIndex] = computePoint(ctx.resources.elements);
			}
			// Audio is pulled into the spectrum only after both layout passes, and before the
			// values are read.
			spectrum.updateFromAudio(ctx.resources.host);
			pointCalculator.prepare(ctx);
			float[] values = spectrum.getValues();
			int count = values.length;
			for (int segIndex = 0; segIndex < 5; segIndex++) {
				PointF curOuter = new PointF();
				PointF curInner = new PointF();
				// waveOffset is phaseOffset scaled along x and is added to every level passed to
				// the drawers.
				float waveOffset = ctx.resources.elements.scaleX(phaseOffset, true);
				float segmentScale = pointCalculator.computeLength(segmentBounds[segIndex], count / 2);
				// Seeds the previous level with the last sample; 0 when the spectrum is empty.
				float prevValue = count > 0 ? values[count - 1] : 0.0F;
				PointF lastOuter = new PointF();
				PointF lastInner = new PointF();
				// Seeded with the last sample's points, so the first segment starts from the end
				// of the chain and the shape closes.
				pointCalculator.computePoints(count - 1, count, segmentBounds[segIndex], lastOuter, lastInner);
				int outStart = outerStart;
				int outEnd = outerEnd;
				int innerStart = this.innerStart;
				int innerEnd = this.innerEnd;
				float time = ctx.getTime();
				for (int i = 0; i < count; i++) {
					if (skipStep <= 0 || i % skipStep != 0) {
						if (dirty && timeWarp != null) {
							outStart = timeWarp.mapIndex(i, count, ctx.getTime());
							innerStart = timeWarp.mapIndex(i, count, ctx.getTime());
							outEnd = outStart;
							innerEnd = innerStart;
						}
						int drawIndex = i;
						// E.g. count 64, loopPeriod 2000 and time 500 give a phase of 16, so
						// sample 50 is drawn at position (50+16)%64 = 2.
						if (loopPeriod > 0.0F) {
							float phase = time % loopPeriod / loopPeriod * count;
							drawIndex = (int) ((i + phase) % count);
						}
						float curValue = values[i];
						// Interpolate between band samples to smooth the spectrum
						if (smoothRange > 0.0F) {
							// The first half reads the band range at double stride and the second
							// half reads it backwards, so the smoothed curve mirrors about the
							// middle. E.g. with count 64, i 10 reads 20, i 40 reads min(46, 63) =
							// 46, and i 63 reads 0.
							if (i < count / 2) {
								int start = (int) (2 * i) % (count / bandDivisor);
								// Snaps the band down to the start of its smoothing window; e.g.
								// count 64, bandDivisor 1, smoothRange 0.25 gives a window of 16,
								// so band 20 uses samples 16..32. A window smaller than one sample
								// snaps with a step of one sample.
								int startIndex = Math.max(start - start % Math.max((int) (smoothRange * (count / bandDivisor)), 1), 0);
								int endIndex = Math.min(startIndex + (int) (smoothRange * (count / bandDivisor)), count / bandDivisor - 1);
								if (endIndex > startIndex) {
									// With a 16..32 window and start 20, the fraction 0.25 eases
									// to 0.125, so the value is values[16] + 0.125·(values[32] −
									// values[16]), floored at 0. When the window collapses,
									// values[i] is kept unsmoothed.
									float t = easeInOut((float) (start - startIndex) / (endIndex - startIndex), 2.0D);
									curValue = (float) Math.max(values[startIndex] + t * (values[endIndex] - values[startIndex]), 0.0D);
								}
							} else {
								int mirror = Math.min((count - i - 1) * 2, count - 1) % (count / bandDivisor);
								int startIndex = Math.max(mirror - mirror % Math.max((int) (smoothRange * (count / bandDivisor)), 1), 0);
								int endIndex = Math.min(startIndex + (int) (smoothRange * (count / bandDivisor)), count / bandDivisor - 1);
								if (endIndex > startIndex) {
									float t = easeInOut((float) (mirror - startIndex) / (endIndex - startIndex), 2.0D);
									curValue = (float) Math.max(values[startIndex] + t * (values[endIndex] - values[startIndex]), 0.0D);
								}
							}
						}
						float curValue2 = curValue;
						pointCalculator.computePoints(drawIndex, count, segmentBounds[segIndex], curOuter, curInner);
						if (i == 0) {
							startLevel = waveOffset + scale * curValue2;
						}
						// Each level is waveOffset + scale·value. Sample 0 passes its own level
						// twice. The last sample passes startLevel as its second level, closing
						// the chain. Every other sample passes the previous level, then the
						// current one.
						if (outerSegment != null) {
							if (i == count - 1) {
								outerSegment.draw(ctx, i, count, waveOffset + scale * prevValue,
										startLevel, segmentScale, lastOuter, lastInner, curOuter, curInner, pointA[segIndex], outStart, outEnd);
							} else if (i == 0) {
								outerSegment.draw(ctx, i, count, waveOffset + scale * curValue2, waveOffset + scale * curValue2,
										segmentScale, lastOuter, lastInner, curOuter, curInner, pointA[segIndex], outStart, outEnd);
							} else {
								outerSegment.draw(ctx, i, count, waveOffset + scale * prevValue, waveOffset + scale * curValue2,
										segmentScale, lastOuter, lastInner, curOuter, curInner, pointA[segIndex], outStart, outEnd);
							}
						}
						if (innerSegment != null) {
							if (i == count - 1) {
								innerSegment.draw(ctx, i, count, waveOffset + scale * prevValue, startLevel,
										segmentScale, lastOuter, lastInner, curOuter, curInner, pointA[segIndex], innerStart, innerEnd);
							} else if (i == 0) {
								innerSegment.draw(ctx, i, count, waveOffset + scale * curValue2, waveOffset + scale * curValue2,
										segmentScale, lastOuter, lastInner, curOuter, curInner, pointA[segIndex], innerStart, innerEnd);
							} else {
								innerSegment.draw(ctx, i, count, waveOffset + scale * prevValue, waveOffset + scale * curValue2,
										segmentScale, lastOuter, lastInner, curOuter, curInner, pointA[segIndex], innerStart, innerEnd);
							}
						}
						if (mirrorSegment != null) {
							if (i == count - 1) {
								mirrorSegment.draw(ctx, i, count, waveOffset + scale * prevValue, startLevel,
										segmentScale, lastOuter, lastInner, curOuter, curInner, pointB[segIndex], innerStart, innerEnd);
							} else if (i == 0) {
								mirrorSegment.draw(ctx, i, count, waveOffset + scale * curValue2, waveOffset + scale * curValue2,
										segmentScale, lastOuter, lastInner, curOuter, curInner, pointB[segIndex], innerStart, innerEnd);
							} else {
								mirrorSegment.draw(ctx, i, count, waveOffset + scale * prevValue, waveOffset + scale * curValue2,
										segmentScale, lastOuter, lastInner, curOuter, curInner, pointB[segIndex], innerStart, innerEnd);
							}
						}
						// Copied field by field because curOuter and curInner are reused as
						// outputs. These values become the previous points and level for the next
						// kept sample.
						lastOuter.x = curOuter.x;
						lastOuter.y = curOuter.y;
						lastInner.x = curInner.x;
						lastInner.y = curInner.y;
						prevValue = curValue2;
					}
				}
			}
		}
	}

	// Symmetric ease-in/ease-out curve over [0, 1]
	private static float easeInOut(float t, double exponent) {
		// Maps t to 0.5·(2t)^exponent on the first half and mirrors that on the second half. With
		// exponent 2, 0.25 gives 0.125, 0.5 gives 0.5 and 0.75 gives 0.875.
		t = t * 2.0F;
		return (float) (t < 1.0D
				? 0.5D * Math.pow(t, exponent)
				: 1.0D - 0.5D * Math.abs(Math.pow(2.0F - t, exponent)));
	}
}
