/*
 * Draws a chain of segments whose heights follow the spectrum values each frame. draw refreshes
 * the spectrum source, prepares the geometry, and walks the values in order. It carries the
 * previous point, direction and value forward, so each drawer call spans one sample to the next.
 * The first segment starts at the last sample's point and value. Side renderer A receives points
 * already displaced by the heights; side renderer B receives raw points and heights.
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

public class WaveSegmentElement extends VisualElement {
    private SegmentDrawer sideRendererA = null;
    private SegmentDrawer sideRendererB = null;
    private SegmentGeometry geometry = null;
    private SegmentIndexProvider indexProvider = null;

    /**
     * Default style indices for both ends, used unless an index provider is set.
     */
    private int startIndex = -1;
    private int endIndex = -1;
    private float scale = 1.0f;
    private float offset = 0.0f;
    /**
     * Zero or less disables rotation over time.
     */
    private float loopPeriod = 0.0f;
    private boolean useIndexProvider = false;
    /**
     * When positive, every sample whose index is a multiple of it is skipped, including index 0.
     */
    private int skipInterval = 0;

    /**
     * Number of sub-blocks the taper splits the values into; blockSize is sampleCount / divisor.
     */
    private int divisor = 1;
    /**
     * Height at index 0, kept so the closing segment ends where the first began; if index 0 is
     * skipped, the value from an earlier frame, or the initial zero, is used.
     */
    private float startHeight = 0.0f;
    private float taper = 0.0f;

    public void setSideRendererA(SegmentDrawer renderer) {
        this.sideRendererA = renderer;
    }

    public void setGeometry(SegmentGeometry geometry) {
        this.geometry = geometry;
    }

    public void setIndexProvider(SegmentIndexProvider indexProvider) {
        this.indexProvider = indexProvider;
        // Setting a provider also enables its use in draw.
        this.useIndexProvider = true;
    }

    public void setTaper(float taper) {
        this.taper = taper;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    protected void onInit(RenderContext context) {
        super.onInit(context);
    }

    @Override
    public void draw(RenderContext context, RenderState state) {
        super.draw(context, state);

        SpectrumSource spectrumSource = context.resources.elements.getSegment();
        // Nothing is drawn without a spectrum source, a geometry and at least one side renderer.
        if (spectrumSource != null
                && (sideRendererA != null || sideRendererB != null)
                && geometry != null) {

            RectF bounds = computeBounds(context.resources.elements);
            PointF upVector = computePoint(context.resources.elements);
            // Updating before getValues, and preparing before computeLength and computePoints,
            // gives this frame's values and geometry.
            spectrumSource.updateFromAudio(context.resources.host);
            geometry.prepare(context);

            float[] spectrumValues = spectrumSource.getValues();
            int sampleCount = spectrumValues.length;

            PointF currentPoint = new PointF();
            PointF currentDirection = new PointF();

            float offsetScaled = context.resources.elements.scaleX(offset, true);
            // The length is requested for half the sample count.
            float segmentLength = geometry.computeLength(bounds, sampleCount / 2);

            // Starting from the last sample's value and point joins the first segment to the end
            // of the chain.
            float previousValue = sampleCount > 0 ? spectrumValues[sampleCount - 1] : 0.0F;
            int lastIndex = sampleCount - 1;

            PointF previousPoint = new PointF();
            PointF previousDirection = new PointF();
            geometry.computePoints(lastIndex, sampleCount, bounds, previousPoint, previousDirection);

            int styleIndexA = startIndex;
            int styleIndexB = endIndex;
            float timeSeconds = context.getTime();

            // The PointF objects are allocated once per frame and overwritten for each sample, so
            // their values are copied, not shared, at the end of each pass.
            PointF segmentPointA = new PointF();
            PointF segmentPointB = new PointF();

            for (int i = 0; i < sampleCount; i++) {
                // A skipped sample leaves the previous state unchanged, so the next drawn segment
                // starts from the last drawn sample.
                if (skipInterval > 0 && i % skipInterval == 0) {
                    continue;
                }

                if (useIndexProvider && indexProvider != null) {
                    styleIndexA = indexProvider.mapIndex(i, sampleCount, context.getTime());
                    styleIndexB = styleIndexA;
                }

                // Rotate the sample position over time when a loop period is set
                int sampleIndex = i;
                if (loopPeriod > 0.0F) {
                    float phase = timeSeconds % loopPeriod / loopPeriod;
                    // Example: loopPeriod 4, time 5 s and 64 samples give phase 0.25, which maps i
                    // = 50 to (50 + 16) % 64 = 2. Only the geometry position moves; the amplitude
                    // still comes from i.
                    sampleIndex = (int) ((i + phase * sampleCount) % sampleCount);
                }

                float amplitude = spectrumValues[i];
                // Taper replaces the raw value with an eased blend between the two ends of a
                // sub-block; divisor must be nonzero, or the modulo throws; a window below one
                // sample snaps with a step of one.
                if (taper > 0.0F) {
                    // In the first half, the local index advances by two per sample. For example,
                    // 64 samples, divisor 1 and taper 0.25 give a window of 16, so i = 10 maps to
                    // 20 and interpolates between values 16 and 32 with ratio 0.25, eased to
                    // 0.125.
                    if (i < sampleCount / 2) {
                        int blockSize = sampleCount / divisor;
                        int localIndex = (2 * i) % blockSize;
                        int localMod = localIndex % Math.max((int) (taper * blockSize), 1);
                        int localStart = Math.max(localIndex - localMod, 0);
                        int localEnd = Math.min(localStart + (int) (taper * blockSize), blockSize - 1);
                        // A window truncated to zero makes localEnd equal to localStart, which
                        // keeps the raw value.
                        if (localEnd > localStart) {
                            float ratio = (float) (localIndex - localStart) / (localEnd - localStart);
                            float eased = easeCurve(ratio, 2.0D);
                            amplitude = Math.max(spectrumValues[localStart] + eased * (spectrumValues[localEnd] - spectrumValues[localStart]), 0.0F);
                        }
                    } else {
                        // The second half reads the values backwards from the end, so its shape
                        // mirrors the first half.
                        int mirroredIndex = Math.min(2 * (sampleCount - i - 1), lastIndex);
                        int blockSize = sampleCount / divisor;
                        int localIndex = mirroredIndex % blockSize;
                        int localMod = localIndex % Math.max((int) (taper * blockSize), 1);
                        int localStart = Math.max(localIndex - localMod, 0);
                        int localEnd = Math.min(localStart + (int) (taper * blockSize), blockSize - 1);
                        if (localEnd > localStart) {
                            float ratio = (float) (localIndex - localStart) / (localEnd - localStart);
                            float eased = easeCurve(ratio, 2.0D);
                            amplitude = Math.max(spectrumValues[localStart] + eased * (spectrumValues[localEnd] - spectrumValues[localStart]), 0.0F);
                        }
                    }
                }

                // segmentPointA receives this sample's point and segmentPointB its direction.
                geometry.computePoints(sampleIndex, sampleCount, bounds, segmentPointA, segmentPointB);

                if (i == 0) {
                    startHeight = scale * amplitude + offsetScaled;
                }

                if (sideRendererA != null) {
                    // A height is the value times scale plus the scaled offset. Points are
                    // displaced along the direction by height times upVector.y times 0.8, and the
                    // heights sent to the drawer are multiplied by 0.02.
                    float baseStartValue = previousValue;
                    float baseEndValue = amplitude;

                    // This branch is checked before i == 0, so a single sample takes it; the
                    // closing segment ends at startHeight to meet the first segment.
                    if (i == lastIndex) {
                        currentPoint.x = previousPoint.x - (baseStartValue * scale + offsetScaled) * upVector.y * 1.0F * previousDirection.x * 0.8F;
                        currentPoint.y = previousPoint.y - (baseStartValue * scale + offsetScaled) * upVector.y * 1.0F * previousDirection.y * 0.8F;
                        // currentDirection holds the displaced end point here and is passed in the
                        // drawer's previousPoint slot, while previousDirection fills its
                        // currentDirection slot.
                        currentDirection.x = segmentPointA.x - startHeight * upVector.y * 1.0F * segmentPointB.x * 0.8F;
                        currentDirection.y = segmentPointA.y - startHeight * upVector.y * 1.0F * segmentPointB.y * 0.8F;
                        sideRendererA.draw(context, i, sampleCount,
                                (baseStartValue * scale + offsetScaled) * 0.02F,
                                startHeight * 0.02F,
                                segmentLength,
                                currentPoint,
                                previousDirection,
                                currentDirection,
                                segmentPointB,
                                upVector,
                                styleIndexA,
                                styleIndexB);
                    } else if (i == 0) {
                        // The first segment uses this sample's height at both ends, because its
                        // previous value belongs to the end of the chain.
                        currentPoint.x = previousPoint.x - (baseEndValue * scale + offsetScaled) * upVector.y * 1.0F * previousDirection.x * 0.8F;
                        currentPoint.y = previousPoint.y - (baseEndValue * scale + offsetScaled) * upVector.y * 1.0F * previousDirection.y * 0.8F;
                        currentDirection.x = segmentPointA.x - (baseEndValue * scale + offsetScaled) * upVector.y * 1.0F * segmentPointB.x * 0.8F;
                        currentDirection.y = segmentPointA.y - (baseEndValue * scale + offsetScaled) * upVector.y * 1.0F * segmentPointB.y * 0.8F;
                        sideRendererA.draw(context, i, sampleCount,
                                (baseEndValue * scale + offsetScaled) * 0.02F,
                                (baseEndValue * scale + offsetScaled) * 0.02F,
                                segmentLength,
                                currentPoint,
                                previousDirection,
                                currentDirection,
                                segmentPointB,
                                upVector,
                                styleIndexA,
                                styleIndexB);
                    } else {
                        // Ordinary segments run from the previous sample's height to this sample's
                        // height.
                        currentPoint.x = previousPoint.x - (baseStartValue * scale + offsetScaled) * upVector.y * 1.0F * previousDirection.x * 0.8F;
                        currentPoint.y = previousPoint.y - (baseStartValue * scale + offsetScaled) * upVector.y * 1.0F * previousDirection.y * 0.8F;
                        currentDirection.x = segmentPointA.x - (baseEndValue * scale + offsetScaled) * upVector.y * 1.0F * segmentPointB.x * 0.8F;
                        currentDirection.y = segmentPointA.y - (baseEndValue * scale + offsetScaled) * upVector.y * 1.0F * segmentPointB.y * 0.8F;
                        sideRendererA.draw(context, i, sampleCount,
                                (baseStartValue * scale + offsetScaled) * 0.02F,
                                (baseEndValue * scale + offsetScaled) * 0.02F,
                                segmentLength,
                                currentPoint,
                                previousDirection,
                                currentDirection,
                                segmentPointB,
                                upVector,
                                styleIndexA,
                                styleIndexB);
                    }
                }

                if (sideRendererB != null) {
                    // Renderer B gets the undisplaced previous and current points, with heights
                    // not multiplied by 0.02.
                    sideRendererB.draw(context, i, sampleCount,
                            previousValue * scale + offsetScaled,
                            amplitude * scale + offsetScaled,
                            segmentLength,
                            previousPoint,
                            previousDirection,
                            segmentPointA,
                            segmentPointB,
                            upVector,
                            styleIndexA,
                            styleIndexB);
                }

                // Carries this sample's state forward for the next segment.
                previousPoint.x = segmentPointA.x;
                previousPoint.y = segmentPointA.y;
                previousDirection.x = segmentPointB.x;
                previousDirection.y = segmentPointB.y;
                previousValue = amplitude;
            }
        }
    }

    /**
     * Symmetric ease-in-out through (0.5, 0.5): with exponent 2, t = 0.25 gives 0.125 and t = 0.75
     * gives 0.875.
     */
    private static float easeCurve(float t, double exponent) {
        float scaled = 2.0F * t;
        if (scaled < 1.0F) {
            return (float) (0.5D * Math.pow(scaled, exponent));
        }
        return (float) (1.0D - Math.abs(0.5D * Math.pow(2.0F - scaled, exponent)));
    }
}
