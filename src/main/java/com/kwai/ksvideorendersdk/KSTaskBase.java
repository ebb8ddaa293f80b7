/*
 * Shared task state guarded by one lock object: a cancel flag, a progress percent that only grows,
 * and an error message.
 */
package com.kwai.ksvideorendersdk;

public class KSTaskBase {

    /**
     * Public, so callers and subclasses can synchronize on the same lock that these accessors use.
     */
    public Object mLockObj = new Object();
    private int percent = 0;                     // 任务执行的进度百分比
    private boolean canceled = false;                   // 是否被取消
    private String errorMsg;

    public void cancelRun() {
        synchronized (mLockObj) {
            canceled = true;
        }
    }

    public boolean isCancel() {
        synchronized (mLockObj) {
            return canceled;
        }
    }

    public void setPercent(int percent) {
        synchronized (mLockObj) {
            // Progress never goes down: setPercent(40) after setPercent(60) keeps 60.
            this.percent = Math.max(percent, this.percent);
        }
    }

    public int getPercent() {
        synchronized (mLockObj) {
            return percent;
        }
    }

    public String getRunInfo() {
        return "";
    }

    public void setErrorMsg(String msg) {
        synchronized (mLockObj) {
            this.errorMsg = msg;
        }
    }

    public String getErrorMsg() {
        synchronized (mLockObj) {
            return errorMsg;
        }
    }

}
