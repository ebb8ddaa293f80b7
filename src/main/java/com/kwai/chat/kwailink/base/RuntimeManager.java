/*
 * Tracks whether the app is in the foreground, background or power-save state, and runs two timers
 * off that state. Entering background starts a repeating check that moves to power save once the
 * background state has lasted the configured time; any other state cancels it. A separate
 * fake-connection timer is started or cancelled when its config flag flips, and it asks the
 * listener to probe the link when no data has arrived recently. The class starts in background
 * during static initialisation, and setRuntimeConfig, called by KwaiLinkGlobal.init on a
 * background task, replaces its config.
 */
package com.kwai.chat.kwailink.base;

import android.os.SystemClock;

import com.kwai.chat.kwailink.debug.LogDelegate;
import com.kwai.chat.kwailink.os.timer.Clock;
import com.kwai.chat.kwailink.os.timer.OnClockListener;
import com.kwai.chat.kwailink.os.timer.SimpleClock;

/**
 * 只要跟运行的关的东西全部收敛在这个类中，不允许其他地方对运行状态产生理解
 * 诸如是前台还是后台，省电模式还是正常模式
 * 收敛的这些逻辑，其它地方都只能用getXXX的方式来获取
 */
public class RuntimeManager {
    private static final String TAG = "RuntimeManager";
    /**
     * Guards state transitions and creation of the power-save listener. Java monitors are
     * reentrant, so checkPowerSaveState can call setRuntimeState while holding this lock.
     */
    private static final Object RUNTIME_STATE_LOCK = new Object();
    private static final Object CHECK_FAKE_CONNECTION_LOCK = new Object();
    //当前状态
    private static volatile RuntimeState sCurrentState;
    //配置
    private static volatile RuntimeConfig sConfig = new RuntimeConfig(false);
    //上次接收到数据的时间
    private static volatile long sLastReceivedDataTime;
    //循环检查是否满足省电模式的定时器
    private static volatile SimpleClock sCheckPowerSaveClock;
    /**
     * Created once and reused, so each new power-save clock gets the same listener.
     */
    private static volatile OnClockListener sCheckPowerSaveClockListener;
    //循环检查是否断网的定时器
    private static volatile SimpleClock sCheckFakeConnectionClock;
    private static volatile OnClockListener sCheckFakeConnectionClockListener;

    //监听器
    private static volatile RuntimeListener sRuntimeListener;

    static {
        // Runs after the field initialisers above, so sConfig already exists. No listener can be
        // registered yet, so this first transition reports to nobody.
        setBackground(true);
    }

    /**
     * 接收到数据
     */
    public static void updateLastReceivedDataTime() {
        // Read by checkFakeConnection. Until the first call it stays 0, so the measured gap is the
        // whole time since boot and the first check fires.
        sLastReceivedDataTime = SystemClock.elapsedRealtime();
    }

    public static interface RuntimeListener {
        public void onRuntimeStateChanged(RuntimeState oldState, RuntimeState newState);
        public void onCheckFakeConnection();
    }

    public static void setRuntimeListener(RuntimeListener listener) {
        sRuntimeListener = listener;
    }

    public static void setRuntimeConfig(RuntimeConfig config) {
        if(config != null) {
            // The timer is touched only when the flag actually flips. A new config with the same
            // flag but a different timespan leaves the running clock as it was.
            boolean isOldEnableCheckFakeConnection = sConfig.isEnableCheckFakeConnection();
            sConfig = config;
            //开启或关闭断网检测
            if(sConfig.isEnableCheckFakeConnection()!=isOldEnableCheckFakeConnection) {
                setCheckFakeConnection();
            }
        }
    }

    public static boolean isEnablePowerSave() {
        return sConfig.isEnablePowerSave();
    }

    public static boolean isEnableCheckFakeConnection() {
        return sConfig.isEnableCheckFakeConnection();
    }

    public static void setCheckFakeConnection(boolean enable, int millis) {
        boolean oldEnable = sConfig.isEnableCheckFakeConnection();

        // Mutates the current config object in place. The timespan is stored only when enabling,
        // so disabling keeps the old value.
        sConfig.setEnableCheckFakeConnection(enable);
        if(enable) {
            sConfig.setCheckFakeConnectionTimespanMillis(millis);
        }

        //如果状态变化了，重设置下
        if(enable != oldEnable) {
            setCheckFakeConnection();
        }
    }

    public static void removeRuntimeListener() {
        sRuntimeListener = null;
    }

    //region of 当前处于前后台的状态

    public static final boolean isForeground() {
        return sCurrentState.isForegroundState();
    }

    public static final boolean isBackground() {
        // Power save counts as background here, so isForeground and isBackground always give
        // opposite answers.
        return sCurrentState.isBackroundState()||sCurrentState.isPowerSaveState();
    }

    public static final boolean isPowerSave() {
        if(isEnablePowerSave()) {
            if(sCurrentState.isPowerSaveState()) {
                return true;
            }
            else if(sCurrentState.isBackroundState()) {
                // True once the background state has lasted the configured timespan, even before
                // the periodic check switches the state. For example, with a 5-minute timespan, 6
                // minutes in background returns true.
                return SystemClock.elapsedRealtime() - sCurrentState.getBeginTime() >= sConfig.getPowersaveTimespanMillis();
            }
        }
        return false;
    }

    public static void setBackground(boolean isBackground) {
        setRuntimeState(new RuntimeState(isBackground?RuntimeState.STATE_BACKGROUND:RuntimeState.STATE_FOREGROUND));
    }

    private static void setCheckFakeConnection() {
        if(isEnableCheckFakeConnection()) {
            // The clock gets the configured timespan and 0 as its arguments. Enabling again
            // replaces the stored reference, and only the disable branch cancels.
            sCheckFakeConnectionClock = SimpleClock.set(sConfig.getCheckFakeConnectionTimespanMillis(), 0, getCheckConnectionClockListener());
        }
        else {
            SimpleClock.cancel(sCheckFakeConnectionClock);
        }
    }

    private static void setRuntimeState(RuntimeState state) {
        synchronized (RUNTIME_STATE_LOCK) {
            // sCurrentState is null only for the very first transition, the one made by the static
            // block.
            LogDelegate.w(TAG, "Runtime State Changed from " + (sCurrentState != null ? sCurrentState.getStateString() : "INIT BACKGROUND") + " \u2192 " + state.getStateString());
            RuntimeState oldState = sCurrentState;
            sCurrentState = state;

            if (sRuntimeListener != null) {
                sRuntimeListener.onRuntimeStateChanged(oldState, state);
            }
        }

        //当是后台的时候，开启省电检查定时器
        if(sCurrentState.isBackroundState()) {
            if(isEnablePowerSave()) {
                // Called with 50,000 and 30,000 ms as the timing arguments.
                sCheckPowerSaveClock = SimpleClock.set(50*1000, 30*1000, getCheckPowerSaveClockListener());
            }
        }
        //关闭省电检查定时器
        else {
            SimpleClock.cancel(sCheckPowerSaveClock);
        }
    }

    /**
     * 检查是否满足进入省电模式的逻辑
     */
    private static void checkPowerSaveState() {
        if(isEnablePowerSave()) {
            synchronized (RUNTIME_STATE_LOCK) {
                // Rechecked under the lock, so a switch to foreground between the timer firing and
                // this point does not lead to power save.
                if(sCurrentState.isBackroundState()) {
                    long runStateTimeLen = SystemClock.elapsedRealtime()-sCurrentState.getBeginTime();
                    // Measured from the background state's beginTime, which each new RuntimeState
                    // resets. If background began at 100,000 ms with a 300,000 ms timespan, the
                    // first check at or after 400,000 ms moves to power save.
                    if(runStateTimeLen>=sConfig.getPowersaveTimespanMillis()) {
                        setRuntimeState(new RuntimeState(RuntimeState.STATE_POWER_SAVE));
                    }
                }
            }
        }
    }

    private static void checkFakeConnection() {
        if(isEnableCheckFakeConnection()) {
            synchronized (CHECK_FAKE_CONNECTION_LOCK) {
                long currentTime = SystemClock.elapsedRealtime();
                long timespan = currentTime - sLastReceivedDataTime;
                // With a 60,000 ms timespan, a gap of 57,000 ms already counts, since 57,000 +
                // 3,000 >= 60,000.
                if(timespan + 3*1000 >= sConfig.getCheckFakeConnectionTimespanMillis()) {
                    if(sRuntimeListener!=null) {
                        sRuntimeListener.onCheckFakeConnection();
                    }
                }
            }
        }
    }

    private static OnClockListener getCheckPowerSaveClockListener() {
        if(sCheckPowerSaveClockListener==null) {
            synchronized (RUNTIME_STATE_LOCK) {
                if(sCheckPowerSaveClockListener == null) {
                    sCheckPowerSaveClockListener = new OnClockListener() {
                        @Override
                        public boolean onClockArrived(Clock clock) {
                            checkPowerSaveState();
                            // Always returns true to the clock; checkPowerSaveState alone decides
                            // whether the state changes.
                            return true;
                        }
                    };
                }
            }
        }
        return sCheckPowerSaveClockListener;
    }

    private static OnClockListener getCheckConnectionClockListener() {
        if(sCheckFakeConnectionClockListener==null) {
            synchronized (CHECK_FAKE_CONNECTION_LOCK) {
                if(sCheckFakeConnectionClockListener == null) {
                    sCheckFakeConnectionClockListener = new OnClockListener() {
                        @Override
                        public boolean onClockArrived(Clock clock) {
                            checkFakeConnection();
                            return true;
                        }
                    };
                }
            }
        }
        return sCheckFakeConnectionClockListener;
    }

    //endregion

    public static class RuntimeState {
        public static final int STATE_FOREGROUND = 0;
        public static final int STATE_BACKGROUND  = 1;
        public static final int STATE_POWER_SAVE  = 2;
        private int state;
        private long beginTime;

        public RuntimeState(int state) {
            setState(state);
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
            // Every setState restarts beginTime, so a state's age is measured from its own
            // creation, not from when the app first went to background.
            beginTime = SystemClock.elapsedRealtime();
        }

        public long getBeginTime() {
            return beginTime;
        }

        public boolean isForegroundState() {
            return state == STATE_FOREGROUND;
        }

        public boolean isBackroundState() {
            return state == STATE_BACKGROUND;
        }

        public boolean isPowerSaveState() {
            return state == STATE_POWER_SAVE;
        }

        public String getStateString() {
            if(isForegroundState()) {
                return "FOREGROUND";
            }
            else if(isPowerSaveState()) {
                return "POWERSAVE";
            }
            else {
                return "BACKGROUND";
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Equality uses only state, so two states created at different times are equal;
            // hashCode likewise ignores beginTime.
            if (o == null || getClass() != o.getClass()) return false;

            RuntimeState that = (RuntimeState) o;

            if (state != that.state) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + (int) (state ^ (state >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "RuntimeState{" +
                    "state=" + getStateString() +
                    ", beginTime=" + beginTime +
                    '}';
        }
    }
}
