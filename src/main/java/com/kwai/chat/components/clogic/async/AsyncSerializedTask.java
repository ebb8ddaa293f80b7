package com.kwai.chat.components.clogic.async;

/**
 * A task run in order, one at a time, on an AsyncSerializedTaskHandlerThread.
 */
public abstract class AsyncSerializedTask implements Runnable {
}
