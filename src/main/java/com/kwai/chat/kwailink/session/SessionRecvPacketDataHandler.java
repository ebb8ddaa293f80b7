/*
 * Routes one received packet to its consumer. For non-push packets it first reports the client and
 * server address, command, error code, time since sending, sequence number and network type to the
 * monitor. Packets with a link error code go to the request's listener as a failure and then to
 * session-level recovery. Other packets go to the request's listener, split into fragments when
 * needed, or to the shared dispatcher when there is no request or no listener. setData, or the
 * three-argument constructor, must supply the packet, request and session before handle runs, and
 * calling setData again lets one instance be reused.
 */
package com.kwai.chat.kwailink.session;

import android.text.TextUtils;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.constants.KwaiLinkCode;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.monitor.MonitorAgent;
import com.kwai.chat.kwailink.os.Device;

/**
 * Session 负责接收 PacketData 的处理的类
 */
public class SessionRecvPacketDataHandler {
    protected PacketData mData;
    protected Request mRequeset;
    protected Session mSession;

    public SessionRecvPacketDataHandler() {
    }

    public SessionRecvPacketDataHandler(PacketData data, Request request, Session currentSession) {
        setData(data, request, currentSession);
    }

    public void setData(PacketData data, Request request, Session currentSession) {
        mData = data;
        mRequeset = request;
        mSession = currentSession;
    }

    public void handle() {
        // A null packet produces no monitoring, no callback and no recovery.
        if (mData == null) {
            return;
        }

        if (!mData.isPushPacket()) {
            // 埋点
            String clientIp = KwaiLinkGlobal.getClientIp();
            // mSession is dereferenced here without a check, so non-push packets need a session
            // set.
            String serverIp = mSession.getServerProfile().getServerIP();
            int serverPort = mSession.getServerProfile().getServerPort();

            // The command falls back to the request's command when the packet's command is empty,
            // and stays null if there is no request either.
            String cmd = null;
            if (!TextUtils.isEmpty(mData.getCommand())) {
                cmd = mData.getCommand();
            } else {
                if (mRequeset != null) {
                    cmd = mRequeset.getCommand();
                }
            }
            int errorCode = mData.getErrorCode();

            // Packets with no matching request report an elapsed time of 0.
            int timespan = 0;
            if (mRequeset != null) {
                timespan = mRequeset.getTimeSpanAfterSent();
            }
            MonitorAgent.onMonitor(
                    clientIp,
                    serverIp,
                    serverPort,
                    cmd,
                    errorCode,
                    timespan,
                    mData.getSeqNo(),
                    Device.Network.getApnType(),
                    Device.Network.getApnName());
        }

        // Recovery in handleLinkErrorCode runs whether or not a request or listener exists, and
        // only after the listener has been told of the failure.
        if (KwaiLinkCode.isLinkErrorCode(mData.getErrorCode())) {
            if (mRequeset != null) {
                if (mRequeset.getResponseListener() != null) {
                    mRequeset.getResponseListener().onResponseFailed(mData.getErrorCode(), mData);
                }
            }
            handleLinkErrorCode();
        } else {
            if (mRequeset != null) {
                if (mRequeset.getResponseListener() != null) {
                    KwaiLinkLog.v("SRPDH", "use resp listener, seq=" + mData.getSeqNo());
                    // When the packet needs dividing, the listener is passed to
                    // FragmentPacketDivide instead of being called once here.
                    if (FragmentPacketDivide.needDivide(mData)) {
                        FragmentPacketDivide.divideData(mData, mRequeset.getResponseListener());
                    } else {
                        mRequeset.getResponseListener().onResponseReceived(mData);
                    }
                } else {
                    // A request without a listener, and a packet with no request at all, are both
                    // handed to the shared dispatcher.
                    KwaiLinkPacketDispatcher.getInstance().dispatchPacket(mData);
                }
            } else {
                KwaiLinkPacketDispatcher.getInstance().dispatchPacket(mData);
            }
        }
    }

    /**
     * The checks are ordered and exclusive: a relogin code is handled before an invalid-token
     * code, which is handled before not-registered. A link error matching none of the three gets
     * no recovery step.
     */
    protected void handleLinkErrorCode() {
        if (KwaiLinkCode.isReloginCode(mData.getErrorCode())) {
            SessionManager.getInstance().onRelogin(mData.getErrorCode(), mData.getErrorMsg());
        } else if (KwaiLinkCode.isServiceTokenInvalidCode(mData.getErrorCode())) {
            SessionManager.getInstance().onInvalidServiceToken();
        } else if (KwaiLinkCode.isNotRegister(mData.getErrorCode())) {
            // 需要重新发送Register
            mSession.reRegister();
        }
    }
}
