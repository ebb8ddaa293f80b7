package com.kwai.chat.components.clogic.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * One background thread that runs the posted tasks in the order they were posted.
 */
public class AsyncSerializedTaskHandlerThread {

    private final Handler mHandler;

    /**
     * @param urgent runs the thread at the urgent display priority instead of the background one
     */
    public AsyncSerializedTaskHandlerThread(String name, boolean urgent) {
        HandlerThread thread = new HandlerThread(name,
                urgent ? Process.THREAD_PRIORITY_URGENT_DISPLAY : Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public void post(AsyncSerializedTask task) {
        mHandler.post(task);
    }

    public void postDelayed(AsyncSerializedTask task, long delayMillis) {
        mHandler.postDelayed(task, delayMillis);
    }

    public void remove(AsyncSerializedTask task) {
        mHandler.removeCallbacks(task);
    }
}
