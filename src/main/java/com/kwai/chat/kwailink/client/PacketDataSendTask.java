package com.kwai.chat.kwailink.client;

import com.kwai.chat.kwailink.data.PacketData;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One blocking send: doSendWork starts an asynchronous send whose listener completes the task
 * with set or setException, and getResult waits for that.
 */
public abstract class PacketDataSendTask extends FutureTask<PacketData> {

    public PacketDataSendTask() {
        super(() -> null);
    }

    public abstract void doSendWork();

    public PacketDataSendTask start() {
        doSendWork();
        return this;
    }

    public PacketData getResult(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return get(timeout, unit);
    }
}
