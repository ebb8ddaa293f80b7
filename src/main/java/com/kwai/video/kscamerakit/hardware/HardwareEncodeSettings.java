package com.kwai.video.kscamerakit.hardware;

import android.content.Context;

import com.kwai.video.kscamerakit.sharedpreferences.SharedPreferencesHelper;

/**
 * The stored state of the hardware encode tests, in one private preferences file. A getter of a
 * boxed type returns null while its key was never written.
 */
public class HardwareEncodeSettings {
    private static final String NAME = "hardware_encode_settings";
    private static final String KEY_CRASH_HAPPENED = "crash_happened";
    private static final String KEY_CRASH_PENDING = "crash_pending";
    private static final String KEY_TEST_ATTEMPT = "test_attempt";
    private static final String KEY_TEST_COUNT = "test_count";
    private static final String KEY_TEST_RESULT = "test_result";
    private static final String KEY_SECONDARY_TEST_COUNT = "secondary_test_count";
    private static final String KEY_SECONDARY_TEST_RESULT = "secondary_test_result";
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_MAX_COUNT = "max_count";
    private static final String KEY_AVERAGE_COST_TIME = "average_cost_time_";

    private Context context;

    private HardwareEncodeSettings() {
    }

    public static HardwareEncodeSettings getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final HardwareEncodeSettings INSTANCE = new HardwareEncodeSettings();
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Boolean getCrashHappened() {
        return getBoolean(KEY_CRASH_HAPPENED);
    }

    /**
     * True while a test run has started and not yet finished.
     */
    public boolean isCrashPending() {
        return SharedPreferencesHelper.getBoolean(context, NAME, KEY_CRASH_PENDING);
    }

    /**
     * Records that the pending run crashed, so it is reported only once.
     */
    public void resetCrashHappened() {
        SharedPreferencesHelper.edit(context, NAME)
                .putBoolean(KEY_CRASH_HAPPENED, true)
                .putBoolean(KEY_CRASH_PENDING, false)
                .commit();
    }

    public int getTestAttempt() {
        return SharedPreferencesHelper.getIntWithDefault(context, NAME, KEY_TEST_ATTEMPT, 0);
    }

    public int getTestCount() {
        return SharedPreferencesHelper.getIntWithDefault(context, NAME, KEY_TEST_COUNT, 0);
    }

    public void setTestCount(int testCount) {
        SharedPreferencesHelper.edit(context, NAME).putInt(KEY_TEST_COUNT, testCount).commit();
    }

    public Boolean getTestResult() {
        return getBoolean(KEY_TEST_RESULT);
    }

    public void setTestResult(boolean result) {
        SharedPreferencesHelper.edit(context, NAME).putBoolean(KEY_TEST_RESULT, result).commit();
    }

    public int getSecondaryTestCount() {
        return SharedPreferencesHelper.getIntWithDefault(context, NAME, KEY_SECONDARY_TEST_COUNT, 0);
    }

    public Boolean getSecondaryTestResult() {
        return getBoolean(KEY_SECONDARY_TEST_RESULT);
    }

    /**
     * Each stored result also counts one more secondary test.
     */
    public void setSecondaryTestResult(boolean result) {
        SharedPreferencesHelper.edit(context, NAME)
                .putBoolean(KEY_SECONDARY_TEST_RESULT, result)
                .putInt(KEY_SECONDARY_TEST_COUNT, getSecondaryTestCount() + 1)
                .commit();
    }

    public Integer getResolution() {
        return SharedPreferencesHelper.contains(context, NAME, KEY_RESOLUTION)
                ? SharedPreferencesHelper.getInt(context, NAME, KEY_RESOLUTION) : null;
    }

    /**
     * 0 when no upper bound is stored.
     */
    public int getMaxCount() {
        return SharedPreferencesHelper.getIntWithDefault(context, NAME, KEY_MAX_COUNT, 0);
    }

    public Long getAverageCostTime(Integer resolution) {
        String key = KEY_AVERAGE_COST_TIME + resolution;
        return SharedPreferencesHelper.contains(context, NAME, key)
                ? SharedPreferencesHelper.getLong(context, NAME, key) : null;
    }

    private Boolean getBoolean(String key) {
        return SharedPreferencesHelper.contains(context, NAME, key)
                ? SharedPreferencesHelper.getBoolean(context, NAME, key) : null;
    }
}
