/*
 * Countdown hook that receives the time left until finish; by default it ignores each tick.
 */
package com.kwai.imsdk;

public abstract class TimeListener {

    public void onTick(long durationTillFinish) {

    }
}
