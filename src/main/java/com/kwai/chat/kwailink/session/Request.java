/*
 * Wraps one outbound packet together with its response listener, its encoding type and flags. It
 * also tracks two timers measured with elapsedRealtime: one starts when the request is sent and
 * one when it is cached. The default timeouts are read from ConfigManager when the request is
 * built. Setters ignore values of zero or below, and addSentTimeOut extends the current sent
 * timeout. The timing and retry fields are plain fields with no synchronization.
 */
package com.kwai.chat.kwailink.session;

import android.os.SystemClock;

import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.constants.KwaiLinkCmd;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.session.utils.StreamUtils;

public class Request {

    private PacketData data; //数据，添加一些成员方法获取
    private boolean isInternal = false;
    private boolean shouldCached = true;
    private ResponseListener listener; //回调
    private long sentTime = 0;//发送时间
    private long cachedStartTime = 0;//底层开始超时计时时间
    private int sentTimeOut = ConfigManager.getRequestTimeout();
    private int cachedTimeOut = ConfigManager.getRequestCachedTimeOut();
    private byte encodeType = 0;
    private int retryCount = 0; //重传次数

    public Request(PacketData d, ResponseListener l, boolean internalRequest, byte encodeType, boolean shouldCachedBeforeConnected) {
        this.data = d;
        this.listener = l;
        this.isInternal = internalRequest;
        this.encodeType = encodeType;
        this.shouldCached = shouldCachedBeforeConnected;
    }

    public boolean isInternalRequest() {
        return this.isInternal;
    }

    public void setSentTimeInElapsedRealtime() {
        this.sentTime = SystemClock.elapsedRealtime();
    }

    /**
     * 设置当前request的底层开始超时计时时间
     */
    public void setCachedStartTimeInElapsedRealtime() {
        this.cachedStartTime = SystemClock.elapsedRealtime();
    }

    public void setCachedTimeOut(int timeout) {
        // A timeout of zero or below is ignored, and the previous value stays.
        if (timeout > 0) {
            this.cachedTimeOut = timeout;
        }
    }

    public long getSeqNo() {
        return data.getSeqNo();
    }

    public String getCommand() {
        return data.getCommand();
    }

    public PacketData getData() {
        return this.data;
    }

    public byte[] toBytes() {
        return StreamUtils.toUpBytes(data, encodeType);
    }

    public boolean isPingRequest() { //判断当前请求是否是心跳
        return data != null && KwaiLinkCmd.isPingCmd(data.getCommand());
    }

    public void setSentTimeOut(int timeout) {
        if (timeout > 0) {
            sentTimeOut = timeout;
        }
    }

    public void addSentTimeOut(int addTimeout) {
        if (addTimeout > 0) {
            this.sentTimeOut = this.sentTimeOut + addTimeout;
        }
    }

    public int getSentTimeOut() {
        return this.sentTimeOut;
    }

    /**
     * 当前的request是否超时
     */
    public boolean isSentTimeout() {
        // For example, a request sent at 10000 with a 15000 ms timeout is timed out at 25001.
        // Before setSentTimeInElapsedRealtime runs, sentTime is 0, so the time counts from boot.
        return SystemClock.elapsedRealtime() - sentTime > sentTimeOut;
    }

    public boolean isCachedTimeout() {
        return SystemClock.elapsedRealtime() - cachedStartTime > cachedTimeOut;
    }

    public ResponseListener getResponseListener() {
        return listener;
    }

    public boolean requestShouldCached() {
        return this.shouldCached;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * 本次需要重试，重试次数加一
     */
    public void addRetryCount() {
        this.retryCount++;
    }

    public int getPacketDataID() {
        return data != null ? data.getID() : -1;
    }

    /**
     * Returns -1 until a send time has been recorded. Otherwise it returns the elapsed
     * milliseconds cast to int.
     */
    public int getTimeSpanAfterSent() {
        if (sentTime > 0) {
            return (int) (SystemClock.elapsedRealtime() - sentTime);
        }
        return -1;
    }

    public int getTimeSpanAfterCached() {
        if (cachedStartTime > 0) {
            return (int) (SystemClock.elapsedRealtime() - cachedStartTime);
        }
        return -1;
    }
}
