/*
 * Keeps one process-wide manager in front of the hardware-encode test state that
 * HardwareEncodeSettings stores. It decides whether the test, and a secondary test, should run,
 * and it exposes the stored results. init must be called first: it hands the context to the
 * settings and keeps it for getEncodeFile. Apart from that context, every method reads or writes
 * through the HardwareEncodeSettings singleton, so the manager holds no test state of its own.
 */
package com.kwai.video.kscamerakit.hardware;

import android.content.Context;

import java.io.File;

public class HardwareEncodeManager {
    private Context context;

    private HardwareEncodeManager() {
    }

    /**
     * The holder class is loaded, and the instance built, on the first call; JVM class
     * initialisation makes this lazy creation thread-safe.
     */
    public static HardwareEncodeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static HardwareEncodeManager INSTANCE = new HardwareEncodeManager();
    }

    public void init(Context context) {
        this.context = context;
        HardwareEncodeSettings.getInstance().setContext(this.context);

        // A missing crash flag counts as false. If a test is still marked pending with no crash
        // recorded, the crash flag is reset and a failure is logged with time -1 and the stored
        // attempt.
        Boolean crashHappened = HardwareEncodeSettings.getInstance().getCrashHappened();
        if (crashHappened == null) {
            crashHappened = false;
        }
        if (HardwareEncodeSettings.getInstance().isCrashPending() && !crashHappened) {
            HardwareEncodeSettings.getInstance().resetCrashHappened();
            HardwareEncodeTestReporter.logFailure(new Exception("uncatched crash when testing"), -1,
                HardwareEncodeSettings.getInstance().getTestAttempt());
        }
    }

    public File getEncodeFile() {
        // Requires init first; before it, context is null.
        return new File(context.getCacheDir(), "encode.mp4");
    }

    /**
     * A null result means no test has been stored, so the test runs. A failed result reruns until
     * three tries are counted: a count of 2 gives true and a count of 3 gives false. A passed
     * result never reruns.
     */
    public boolean shouldRunTest() {
        Boolean result = getTestResult();
        if (result == null) {
            return true;
        }
        return !result && getTestCount() < 3;
    }

    public void setTestCount(int testCount) {
        HardwareEncodeSettings.getInstance().setTestCount(testCount);
    }

    public void setTestResult(boolean result) {
        HardwareEncodeSettings.getInstance().setTestResult(result);
    }

    public Boolean getTestResult() {
        return HardwareEncodeSettings.getInstance().getTestResult();
    }

    public Integer getResolution() {
        return HardwareEncodeSettings.getInstance().getResolution();
    }

    public Long getAverageCostTime() {
        if (getResolution() == null) {
            return null;
        }
        return HardwareEncodeSettings.getInstance().getAverageCostTime(getResolution());
    }

    public Boolean getCrashHappened() {
        return HardwareEncodeSettings.getInstance().getCrashHappened();
    }

    public int getTestCount() {
        return HardwareEncodeSettings.getInstance().getTestCount();
    }

    /**
     * Only a stored true result counts. The attempt must then exceed the stored resolution and
     * stay below maxCount, unless maxCount is 0 or less. For example, attempt 5 and resolution 3
     * give true with maxCount 0 and false with maxCount 5.
     */
    public boolean isResolutionSupported() {
        Boolean result = HardwareEncodeSettings.getInstance().getTestResult();
        if (result != null && result) {
            int maxCount = HardwareEncodeSettings.getInstance().getMaxCount();
            int resolution = HardwareEncodeSettings.getInstance().getResolution();
            int attempt = HardwareEncodeSettings.getInstance().getTestAttempt();
            return attempt > resolution && (maxCount <= 0 || attempt < maxCount);
        }
        return false;
    }

    /**
     * Same rule as shouldRunTest, applied to the secondary result and count.
     */
    public boolean shouldRunSecondaryTest() {
        Boolean result = getSecondaryTestResult();
        if (result == null) {
            return true;
        }
        return !result && getSecondaryTestCount() < 3;
    }

    public void setSecondaryTestResult(boolean result) {
        HardwareEncodeSettings.getInstance().setSecondaryTestResult(result);
    }

    public Boolean getSecondaryTestResult() {
        return HardwareEncodeSettings.getInstance().getSecondaryTestResult();
    }

    private int getSecondaryTestCount() {
        return HardwareEncodeSettings.getInstance().getSecondaryTestCount();
    }

}
