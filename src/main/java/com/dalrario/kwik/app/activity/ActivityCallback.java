package com.dalrario.kwik.app.activity;

import android.os.Handler;
import android.os.Message;

import com.dalrario.bugly.Bugly;
import com.dalrario.util.reflect.Reflection;

/**
 * Sits in front of the activity thread's message handler, so an exception thrown while the
 * framework handles an activity or service message is reported instead of ending the process.
 */
public final class ActivityCallback implements Handler.Callback {
    private final Handler handler;

    private ActivityCallback(Handler handler) {
        this.handler = handler;
    }

    /**
     * Installs the callback on the current activity thread's handler; if the handler cannot be
     * reached, the error is printed and the thread keeps its own handling.
     */
    public static void init() {
        try {
            Handler handler = (Handler) Reflection.getField(ActivityThread.currentActivityThread(), "mH");
            Reflection.setField(handler, "mCallback", new ActivityCallback(handler));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            handler.handleMessage(msg);
        } catch (Throwable e) {
            Bugly.postCaughtException(e);
        }
        // Handled here, so Handler.dispatchMessage does not call handleMessage a second time.
        return true;
    }
}
