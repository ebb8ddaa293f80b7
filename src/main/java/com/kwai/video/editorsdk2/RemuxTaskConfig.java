/*
 * Holds the settings for one remux job: an input list, an output path, a mode, a comment and an
 * int of flags. They are fixed at construction and returned unchanged by the RemuxTaskParams
 * getters.
 */
package com.kwai.video.editorsdk2;

import java.util.List;

class RemuxTaskConfig implements RemuxTaskParams
{

    private List<RemuxTaskInputParams> inputParams;
    private String outputPath;
    private RemuxTaskMode remuxTaskMode;
    private String comment;
    private int flags;

    /**
     * Stores the caller's list reference itself, not a copy, so later edits to that list show
     * through getInputParams. No argument is checked for null.
     */
    public RemuxTaskConfig(List<RemuxTaskInputParams> inputParams, String outputPath, RemuxTaskMode remuxTaskMode, String comment, int flags) {
        this.inputParams = inputParams;
        this.outputPath = outputPath;
        this.remuxTaskMode = remuxTaskMode;
        this.comment = comment;
        this.flags = flags;
    }

    @Override
    public List<RemuxTaskInputParams> getInputParams() {
        return inputParams;
    }

    @Override
    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public String getComment()
    {
        return this.comment;
    }

    @Override
    public int getFlags()
    {
        return this.flags;
    }

    @Override
    public RemuxTaskMode getRemuxTaskMode() {
        return remuxTaskMode;
    }
}
