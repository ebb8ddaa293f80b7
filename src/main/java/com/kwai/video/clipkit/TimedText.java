/*
 * Holds a piece of text together with its start time.
 */
package com.kwai.video.clipkit;

public class TimedText {
    public double startTime;
    public String text;
}
