/*
 * Holds one encode job: a fixed task id, tag and source request, plus mutable error, state,
 * progress, cancel, retry and timing fields. copy is a shallow Object.clone, so a copy shares the
 * source, tag and error objects with the original.
 */
package com.dalrario.kwik.publish.encode;

public final class EncodeTask implements Cloneable {

    public EncodeTask(long taskId, String tag, EncodeRequest request) {
        this.taskId = taskId;
        this.source = request;
        this.tag = tag;
    }

    public final EncodeRequest source;

    public final long taskId;

    public final String tag;

    public Throwable error;

    public int state;

    public float progressRate;

    public boolean cancelled;

    public int retryCount2;

    public long startTime;

    public long endTime;

    @Override
    public Object clone() {
        return copy();
    }

    public EncodeTask copy() {
        try {
            return (EncodeTask) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
