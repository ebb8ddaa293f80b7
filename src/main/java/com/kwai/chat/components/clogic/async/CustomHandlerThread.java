package com.kwai.chat.components.clogic.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * A HandlerThread with its own handler; subclasses handle the messages in processMessage, on the
 * thread.
 */
public abstract class CustomHandlerThread {

    protected final HandlerThread mHandlerThread;
    protected final Handler mHandler;

    public CustomHandlerThread(String name) {
        this(name, android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    public CustomHandlerThread(String name, int priority) {
        mHandlerThread = new HandlerThread(name, priority);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                processMessage(msg);
            }
        };
    }

    protected abstract void processMessage(Message msg);

    public Handler getHandler() {
        return mHandler;
    }

    public Looper getLooper() {
        return mHandlerThread.getLooper();
    }

    public Message obtainMessage() {
        return mHandler.obtainMessage();
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public void sendMessageAtFrontOfQueue(Message msg) {
        mHandler.sendMessageAtFrontOfQueue(msg);
    }

    public void removeMessage(int what) {
        mHandler.removeMessages(what);
    }

    public void post(Runnable r) {
        mHandler.post(r);
    }

    public void quit() {
        mHandlerThread.quit();
    }
}
