/*
 * Describes one remux input: a file path with a start time, a duration and a stream type. None of
 * these change after construction, and the RemuxTaskInputParams getters read them back.
 */
package com.kwai.video.editorsdk2;

class RemuxTaskInput implements RemuxTaskInputParams
{

    private String path;
    private double startTime;
    private double duration;
    private RemuxTaskInputStreamType type;

    /**
     * No range check is made, so a negative start time or duration is kept as given.
     */
    public RemuxTaskInput(String path, double startTime, double duration, RemuxTaskInputStreamType type)
    {
        this.path = path;
        this.startTime = startTime;
        this.duration = duration;
        this.type = type;
    }

    @Override
    public String getPath()
    {
        return this.path;
    }

    @Override
    public double getStartTime()
    {
        return this.startTime;
    }

    @Override
    public double getDuration()
    {
        return this.duration;
    }

    @Override
    public RemuxTaskInputStreamType getType()
    {
        return this.type;
    }
}
