/*
 * Produces a steadily growing offset driven by a velocity that decelerates at 5 units per second
 * squared and gets a new kick from the spectrum once it falls to -1.7; step returns the negated
 * offset.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

public class DecayingValue implements DynamicValue {
    private float velocity;
    private float offset;
    private float lastTime;

    public DecayingValue() {
    }

    @Override
    public float step(float fps, float[] spec, float time) {
        // If time goes backwards, only lastTime is reset and the negated offset is returned.
        if (time < this.lastTime) {
            this.lastTime = time;
            return -this.offset;
        }

        float frameSeconds;
        // The kick sets velocity to between 3 and 5 from the middle spectrum bin, so spec must be
        // non-empty whenever this branch runs.
        if (this.velocity <= -1.7) {
            frameSeconds = (float)(Math.abs(Math.sin((double)spec[spec.length / 2])) * 2.0D + 3.0D);
            this.velocity = frameSeconds;
        } else {
            // time is in milliseconds; for example v=4 and dt=0.1 give rawDelta 0.375 and leave v
            // at 3.5.
            frameSeconds = (time - this.lastTime) / 1000.0F;
            float decay = 5.0F * frameSeconds;
            float rawDelta = this.velocity * frameSeconds - decay * frameSeconds / 2.0F;
            this.velocity -= decay;
            this.offset += rawDelta > 0.0F ? rawDelta : 0.0F;
        }

        this.lastTime = time;
        return -this.offset;
    }

    @Override
    public float getValue() {
        return (float)Math.sin((double)this.lastTime);
    }
}
