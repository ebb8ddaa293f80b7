/*
 * A DynamicValue that turns a lead value into a damped swing angle driven by how far the position
 * has moved. On the first step, it records the position and takes the lead value as the amplitude.
 * It does the same again on the call after the position has moved more than 2000 from that record.
 * Later steps set the swing to sin(|delta|/100) times the amplitude. The swing counts as zero when
 * negative or once |delta|/100 passes pi. The result is the negated swing angle, scaled by pi,
 * plus a damping term.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

public class SwingMotion implements DynamicValue {
    private float lastPosition;
    private boolean initialized;
    private float amplitude = -1;
    private float swingValue;
    private int damping;
    
    public SwingMotion setDamping(int damping) {
        this.damping = damping;
        return this;
    }
    
    @Override
    public float step(float leadValue, float[] data, float position) {
        float positionDelta = lastPosition - position;
        if (!initialized) {
            lastPosition = position;
            amplitude = leadValue;
            initialized = true;
            positionDelta = lastPosition - position;
        } else {
            swingValue = (float) (Math.sin(Math.abs(positionDelta / 100.f)) * amplitude);
        }
        
        // The swing counts only over the first half cycle of the sine; beyond it, or when
        // negative, the output is 0.
        float swingFactor = (swingValue < 0) || (Math.abs(positionDelta / 100.f) > Math.PI) ? 0 : swingValue;
        
        if (Math.abs(positionDelta) > 2000) {
            // The reset makes the next call capture the position and amplitude again.
            initialized = false;
        }
        double angle = swingFactor * Math.PI;
        // For example, swing 0.5 with damping 2 gives an angle of 0.5π ≈ 1.571 and a result of
        // -(0.785 + 0.314) ≈ -1.100.
        return (float) -(angle / 2 + (float) (angle / 10 * damping));
    }
    
    @Override
    public float getValue() {
        // Returns the raw swing before the negative and over-range cut-offs, which the image fade
        // reads.
        return swingValue;
    }
    
}
