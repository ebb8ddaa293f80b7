/*
 * Drives one client connection to a server through a state machine: each public call passes an
 * action to the current SessionState, which either logs and drops it or runs the matching action
 * method. Those methods build protobuf packets and post messages to the connection, whose queue
 * later runs onMsgProc to connect, send, check timeouts or disconnect. Connection callbacks move
 * the session from connected, through the handshake, to registered. At each step setSessionState
 * reports to SessionCallback and runs any automatic follow-up, such as the handshake after a
 * connect. Incoming bytes pass through the receive buffer to mRecBufSink, which matches replies to
 * pending requests by sequence number in mRequestMap before handing them on. Timeout checks fail
 * expired requests and use a fast ping to decide whether to drop the link.
 */
package com.kwai.chat.kwailink.session;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.c.b.LinkProto;
import com.kwai.chat.components.utils.DeviceUtils;
import com.kwai.chat.components.utils.SHA1Utils;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.kwailink.account.KwaiLinkAccountManager;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.base.RuntimeManager;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.chat.kwailink.config.KwaiLinkServerTimeManager;
import com.kwai.chat.kwailink.connect.IConnection;
import com.kwai.chat.kwailink.connect.IConnectionCallback;
import com.kwai.chat.kwailink.connect.MsgProcessor;
import com.kwai.chat.kwailink.connect.TcpConnection;
import com.kwai.chat.kwailink.constants.KwaiLinkCmd;
import com.kwai.chat.kwailink.constants.KwaiLinkCode;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.data.PushTokenInfo;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.debug.PacketRTT;
import com.kwai.chat.kwailink.debug.TrafficMonitor;
import com.kwai.chat.kwailink.dns.DomainManager;
import com.kwai.chat.kwailink.monitor.MonitorAgent;
import com.kwai.chat.kwailink.os.Device;
import com.kwai.chat.kwailink.service.KwaiLinkSuicide;
import com.kwai.chat.kwailink.session.utils.StreamUtils;
import com.kwai.chat.sdk.utils.IpAddressUtils;
import com.kwai.chat.kwailink.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements both the connection callbacks (connect, receive, error, disconnect, send progress)
 * and the message processor that runs what postMessage queues; postMessage passes this session as
 * the processor.
 */
public class Session implements IConnectionCallback, MsgProcessor {

    private static final String TAG = "Sess";

    /**
     * Message codes posted by postMessage and handled in onMsgProc; MSG_SEND_REQUEST carries the
     * Request in lP, and the other three carry no payload.
     */
    private static final int MSG_CONNECT = 1;
    private static final int MSG_SEND_REQUEST = 2;
    private static final int MSG_CHECK_TIMEOUT = 3;
    private static final int MSG_DISCONNECT = 4;

    /**
     * Size handed to the ReceiveBuffer when the constructor builds it.
     */
    private static final int SOCKET_RECV_BUFFER = 16 * 1024; // 16k
    /**
     * Sent timeout in milliseconds given to fast pings; isFastCheckPing recognizes a fast ping by
     * this exact value, so both uses must stay the same constant.
     */
    private static final int FAST_CHECK_PING_TIME_OUT = 6000;

    /**
     * Set by connectActionImpl, where only protocol 1 creates a TcpConnection, and set back to
     * null by closeActionImpl or a failed start; postMessage refuses to post while it is null.
     */
    protected IConnection mConn;
    /**
     * Profile of the server being opened: connectActionImpl stores it, MSG_CONNECT may overwrite
     * its IP with a resolved address, and closeActionImpl clears it.
     */
    protected ServerProfile mServerProfile;
    /**
     * Requests awaiting a reply, keyed by sequence number. MSG_SEND_REQUEST adds them (except
     * Basic.Unregister and push commands), and they leave on a matching reply, a timeout check,
     * onDisconnect or onError.
     */
    protected final ConcurrentHashMap<Long, Request> mRequestMap = new ConcurrentHashMap<>(32);
    /**
     * Set when MSG_CONNECT starts the socket connect; read by getOpenSessionTimecost and
     * statisticsConnectResult.
     */
    protected long mConnectStartTime = 0;
    /**
     * Set only when the session enters STATE_HANDSHAKED with a callback.
     */
    protected long mOpenSessionDoneTime = 0;

    /**
     * Shared by all sessions; getAndIncrement hands out 1, 2, 3 and so on, so each Session created
     * in the process gets a distinct number for its log tag.
     */
    protected static AtomicInteger sUniqueSessionNumber = new AtomicInteger(1);

    /**
     * Counts reRegister attempts since the last register reply; reRegister disconnects once it is
     * above 1, and mRegistRspListener resets it to 0.
     */
    protected int mReRegisterTryCount = 0;
    /**
     * 这里标记下当前连接的物理服务器，上面的mServerProfile比较动态，无法知道是否跟前面的在同一台物理服务器上
     */
    protected volatile Pair<String, Integer> mConnectedServerAddress;

    /**
     * 会话的状态
     */
    enum SessionState {
        /**
         * Initial state, and the state set after an open fails. Connect, handshake and ping all
         * start a connection with the ServerProfile in param; ping() passes mServerProfile, so the
         * last profile is reused.
         */
        STATE_NO_CONNECT {

            @Override
            void act(SessionAction action, Object param, Session session) {
                switch (action) {
                    case ACTION_CONNECT:
                    case ACTION_HANDSHAKE:
                    case ACTION_PING:
                        session.connectActionImpl((ServerProfile) param);
                        break;
                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;
                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * Entered from onConnect when the socket connects. Ping and keep-alive here send a
         * register instead of their usual packets.
         */
        STATE_CONNECTED {
            @Override
            void act(SessionAction action, Object param, Session session) {
                switch (action) {
                    case ACTION_HANDSHAKE:
                        session.handshakeActionImpl();
                        break;
                    case ACTION_PING:
                    case ACTION_KEEP_ALIVE:
                        session.registerActionImpl();
                        break;
                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;
                    case ACTION_CHECK_REQUEST_TIME_OUT:
                        session.checkRequestTimeOutActionImpl();
                        break;
                    case ACTION_DISCONNECT:
                        session.disconnectActionImpl();
                        break;
                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }

            // setSessionState calls this right after entering the state, so a successful connect
            // flows straight into the handshake and on to STATE_HANDSHAKING without any caller
            // action.
            @Override
            void autoAct(Session session) {
                //mConn连接成功后，自动触发握手的动作
                session.handshakeActionImpl();
            }
        },
        /**
         * Waiting for the handshake reply; only close, timeout checks and disconnect are acted on,
         * so a request sent now is logged and dropped.
         */
        STATE_HANDSHAKING {
            @Override
            void act(SessionAction action, Object param, Session session) {
                switch (action) {
                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;
                    case ACTION_CHECK_REQUEST_TIME_OUT:
                        session.checkRequestTimeOutActionImpl();
                        break;
                    case ACTION_DISCONNECT:
                        session.disconnectActionImpl();
                        break;
                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * Handshake answered and a successful open reported; keep-alive, re-register, register and
         * ping all send the register packet from here.
         */
        STATE_HANDSHAKED {
            @Override
            void act(SessionAction action, Object param, Session session) {
                switch (action) {
                    case ACTION_KEEP_ALIVE:
                    case ACTION_RE_REGISTER:
                    case ACTION_REGISTER:
                    case ACTION_PING:
                        session.registerActionImpl();
                        break;
                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;
                    case ACTION_CHECK_REQUEST_TIME_OUT:
                        session.checkRequestTimeOutActionImpl();
                        break;
                    case ACTION_DISCONNECT:
                        session.disconnectActionImpl();
                        break;
                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * A register is in flight; another register attempt is ignored here and is also rejected
         * by the guard in registerActionImpl.
         */
        STATE_REGISTERING {
            @Override
            void act(SessionAction action, Object param, Session session) {
                switch (action) {
                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;
                    case ACTION_CHECK_REQUEST_TIME_OUT:
                        session.checkRequestTimeOutActionImpl();
                        break;
                    case ACTION_DISCONNECT:
                        session.disconnectActionImpl();
                        break;
                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * The only state that runs ping, keep-alive, fast ping, unregister and ordinary sends;
         * elsewhere sendRequest either drops the request with a log or, in STATE_DISCONNECT, fails
         * it.
         */
        STATE_REGISTERED {
            @Override
            void act(SessionAction action, Object param, Session session) {
                switch (action) {
                    case ACTION_PING:
                        session.pingActionImpl();
                        break;

                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;
                    case ACTION_KEEP_ALIVE:
                        session.keepAliveActionImpl();
                        break;
                    case ACTION_CHECK_REQUEST_TIME_OUT:
                        session.checkRequestTimeOutActionImpl();
                        break;
                    case ACTION_DISCONNECT:
                        session.disconnectActionImpl();
                        break;
                    case ACTION_RE_REGISTER:
                        session.reRegisterActionImpl();
                        break;
                    case ACTION_FAST_PING:
                        session.fastCheckPingActionImpl();
                        break;
                    case ACTION_SEND_REQUEST:
                        session.sendRequestActionImpl((Request) param);
                        break;
                    case ACTION_UNREGISTER:
                        session.unregisterActionImpl();
                        break;
                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * Register was answered with a failure or an unparseable reply.
         */
        STATE_REGISTERED_FAIL {
            @Override
            void act(SessionAction action, Object param, Session session) {
                switch (action) {
                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;
                    case ACTION_CHECK_REQUEST_TIME_OUT:
                        session.checkRequestTimeOutActionImpl();
                        break;
                    case ACTION_DISCONNECT:
                        session.disconnectActionImpl();
                        break;
                    // A fresh register is accepted here, but by then autoAct has already posted a
                    // disconnect on entry.
                    case ACTION_REGISTER:
                        session.registerActionImpl();
                        break;
                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }

            // Runs after the failure callback in setSessionState, so the owner hears of the
            // register failure before the disconnect message is posted.
            @Override
            void autoAct(Session session) {
                session.disconnectActionImpl();
            }
        },
        /**
         * Entered from onDisconnect. A request sent now fails at once through notifyResponseFail,
         * and connect or ping opens a new connection with the given profile.
         */
        STATE_DISCONNECT {
            @Override
            void act(SessionAction action, Object param, Session session) {
                switch (action) {
                    case ACTION_CONNECT:
                    case ACTION_PING:
                        session.connectActionImpl((ServerProfile) param);
                        break;
                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;
                    case ACTION_SEND_REQUEST:
                        session.notifyResponseFail((Request) param);
                        break;
                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * Terminal state: every action is ignored without a log, so a closed session cannot be
         * reopened and a new Session is needed.
         */
        STATE_CLOSED {

            @Override
            void act(SessionAction action, Object param, Session session) {

            }
        };

        /**
         * Defaults for states without an override: ignore the action, and do nothing on entry.
         */
        void act(SessionAction action, Object param, Session session) {
        }

        void autoAct(Session session) {
        }
    }

    /**
     * Read by the public methods on the caller's thread and written by setSessionState, hence
     * volatile; isRegistered and isClosed test it directly.
     */
    protected volatile SessionState mCurrentState = SessionState.STATE_NO_CONNECT;

    /**
     * One handler instance is reused for every received packet: setData loads the packet, its
     * matched request (possibly null) and this session, then handle processes them.
     */
    protected final SessionRecvPacketDataHandler mRecvPacketDataHandler = new SessionRecvPacketDataHandler();

    /**
     * Gets the bytes of one downstream packet from mRecBuffer; returning false marks them
     * unusable, which happens for null input or a decode that threw or gave null.
     */
    protected ReceiveBuffer.ReceiveBufferSink mRecBufSink = new ReceiveBuffer.ReceiveBufferSink() {
        @Override
        public boolean onRecvDownStream(byte[] data) {
            if (data == null) {
                return false;
            }

            PacketData packetData = null;
            try {
                packetData = StreamUtils.getDownPacket(data);
            } catch (RuntimeException e) {
                KwaiLinkLog.e(mLogTag, "onRecvDS decode failed", e);
            }

            if (packetData == null) {
                return false;
            }

            // Only the master session refreshes the global last-received time, so traffic on
            // trying or abandoned sessions does not count.
            if (isMasterSesion()) {
                // 如果是主链接，才更新下最后一次收到服务器数据的时间
                RuntimeManager.updateLastReceivedDataTime();
            }

            // Closes the RTT sample that onSendBegin opened for this sequence number through
            // PacketRTT.addSent.
            PacketRTT.getInstance().computeRTT(packetData.getSeqNo());

            KwaiLinkLog.v(mLogTag, " onRecvDS cmd=" + packetData.getCommand() + ", seq=" + packetData.getSeqNo() + ", errCode=" + packetData.getErrorCode() + ", errMsg=" + packetData.getErrorMsg());
            MonitorAgent.onPacketData(packetData, data.length, false);
            TrafficMonitor.getInstance().traffic(packetData.getCommand(), data.length);

            // Removing the entry means the timeout check and the disconnect handlers no longer see
            // this request; request stays null for server pushes and for replies whose request
            // already timed out.
            Request request = mRequestMap.get(packetData.getSeqNo());
            if (request != null) {
                mRequestMap.remove(packetData.getSeqNo());
            }

            // Push packets are acknowledged through sendPushPacketAck, which calls
            // sendRequestActionImpl directly and so bypasses the state checks in SessionState.act.
            if (packetData.isPushPacket()) {
                sendPushPacketAck(packetData.getCommand(), packetData.getSeqNo());
            }

            packetData.setAverageRTT(PacketRTT.getInstance().getAverageRTT());
            mRecvPacketDataHandler.setData(packetData, request, Session.this);
            mRecvPacketDataHandler.handle();
            return true;
        }

        @Override
        public void onAddTimeout(long sequence) {
            PacketRTT.getInstance().computeRTT(sequence);
            addReadTimeout(sequence);
        }

        @Override
        public void onBufferIncreasedFail() {
            KwaiLinkLog.w(mLogTag, "onBufIncreasedFail");
            Session.this.disconnect();
            KwaiLinkSuicide.addErrorCount();
        }
    };
    /**
     * Built once in the constructor and reset in onDisconnect, so leftover bytes from a dropped
     * connection are not joined to data from a new one.
     */
    protected ReceiveBuffer mRecBuffer;
    /**
     * May be null; setSessionState and onRecv check it before each call.
     */
    protected SessionCallback mSessionCallback;

    public static final int SESSION_FLAG_TRING = 0; //尝试链接成功，也就是第一次登陆成功的链接
    public static final int SESSION_FLAG_MASTER = 1; //主链接，一般是只有一个，登陆成功后，别的链接就抛弃了。
    public static final int SESSION_FLAG_ABANDONED = 2; //被抛弃的过程中的链接或者尝试连接但失败的链接，一般是马上就unregister了。

    /**
     * One of the SESSION_FLAG_* values; setSessionFlag changes it and rebuilds mLogTag.
     */
    protected int mSessionFlag;
    protected String mLogTag;
    protected int mSessionNumber;

    /**
     * Reason codes given to SessionCallback. NO_REASON goes with successful results and with state
     * changes made without a callback, while a server register failure reports the packet's own
     * error code instead.
     */
    public static final int NO_REASON = -1;
    public static final int OPEN_FAIL_REASON_CONN_FAILED = 1;
    public static final int OPEN_FAIL_REASON_SERVER_PROFILE_INVALID = 2;
    public static final int OPEN_FAIL_REASON_SERVER_INTERNAL_ERROR = 3;
    public static final int OPEN_FAIL_REASON_NATIVE_ERROR = 4;
    public static final int OPEN_FAIL_REASON_DISCONNECT = 5;
    public static final int OPEN_FAIL_REASON_REGISTER_RESPONSE_PARSE_FAIL = 6;

    /**
     * 构造函数
     *
     * @param sessionFlag    session tag
     * @param sessionCallback session回调 回到处理在post队列中执行
     */
    public Session(int sessionFlag, SessionCallback sessionCallback) {
        mSessionFlag = sessionFlag;
        mSessionCallback = sessionCallback;

        // The shared atomic counter gives each instance a distinct number even when sessions are
        // created on different threads.
        mSessionNumber = generateSessionNumber();
        // The tag embeds number and flag, so session 3 with flag 1 logs as Sess followed by
        // No:3,Flag:1.
        mLogTag = TAG + String.format("No:%d,Flag:%d", mSessionNumber, mSessionFlag);

        // No connection exists until openSession reaches connectActionImpl.
        mConn = null;
        mServerProfile = null;

        mRecBuffer = new ReceiveBuffer(mRecBufSink, SOCKET_RECV_BUFFER);
    }

    /**
     * Milliseconds from the socket connect start in MSG_CONNECT to entering STATE_HANDSHAKED.
     * Example: a start at 5000 and a handshake at 5350 give 350; on a fresh session both fields
     * are 0, giving 0.
     */
    public long getOpenSessionTimecost() {
        return mOpenSessionDoneTime - mConnectStartTime;
    }

    public int getSessionNumber() {
        return mSessionNumber;
    }

    public ServerProfile getServerProfile() {
        return mServerProfile;
    }

    /**
     * this is the server you currently connected.
     * <p>
     * you may connect another server in backup host that has different ip address.
     * so please use this method instead of getServerProfile().getServerIP(), when you are in need
     * of sending result to others.
     *
     * @return
     */
    public Pair<String, Integer> getConnectedServerAddress() {
        return mConnectedServerAddress;
    }

    public boolean isMasterSesion() {
        return (mSessionFlag == SESSION_FLAG_MASTER);
    }

    public boolean isTryingSesion() {
        return (mSessionFlag == SESSION_FLAG_TRING);
    }

    public boolean isAbandonedSesion() {
        return (mSessionFlag == SESSION_FLAG_ABANDONED);
    }

    /**
     * Only the flag and log tag change; no state or callback is touched, so a session promoted to
     * master starts refreshing the last-received time on its next packet.
     */
    public void setSessionFlag(int sessionFlag) {
        mSessionFlag = sessionFlag;
        mLogTag = TAG + String.format("[No:%d, Flag:%d]", mSessionNumber, mSessionFlag);
    }

    /**
     * True only in STATE_REGISTERED; STATE_REGISTERING and STATE_REGISTERED_FAIL both give false.
     */
    public boolean isRegistered() {
        return mCurrentState == SessionState.STATE_REGISTERED;
    }

    public boolean isClosed() {
        return mCurrentState == SessionState.STATE_CLOSED;
    }

    /**
     * 打开session
     * <p>
     * 打开session后，需要进行注册，才可以登录
     *
     * @param serverProfile 服务器配置
     */
    public void openSession(ServerProfile serverProfile) {
        // 这个是非阻塞调动
        mCurrentState.act(SessionAction.ACTION_CONNECT, serverProfile, this);
    }

    /**
     * 注册到服务器
     */
    public void register() {
        //public的API，最终向会话队列中提交执行数据
        mCurrentState.act(SessionAction.ACTION_REGISTER, mServerProfile, this);
    }

    /**
     * 尝试再次注册，超过次数则断开连接
     */
    public void reRegister() {
        // Example: with the count at 0 or 1 a re-register is sent and the count becomes 1 or 2;
        // the next call, with the count at 2, disconnects instead. A register reply resets the
        // count. States other than STATE_HANDSHAKED and STATE_REGISTERED ignore
        // ACTION_RE_REGISTER, though the count still rises.
        if (mReRegisterTryCount > 1) {
            // ACTION_DISCONNECT is acted on only from STATE_CONNECTED through
            // STATE_REGISTERED_FAIL; STATE_NO_CONNECT, STATE_DISCONNECT and STATE_CLOSED ignore
            // it.
            mCurrentState.act(SessionAction.ACTION_DISCONNECT, mServerProfile, this);
        } else {
            mReRegisterTryCount++;
            //public的API，最终向会话队列中提交执行数据
            mCurrentState.act(SessionAction.ACTION_RE_REGISTER, mServerProfile, this);
        }
    }

    /**
     * 发送心跳
     */
    public void keepAlive() {
        //public的API，最终向会话队列中提交执行数据
        mCurrentState.act(SessionAction.ACTION_KEEP_ALIVE, null, this);
    }

    /**
     * Only STATE_REGISTERED sends Basic.Unregister; every other state logs or ignores the action.
     */
    public void unregister() {
        //public的API，最终向会话队列中提交执行数据
        mCurrentState.act(SessionAction.ACTION_UNREGISTER, null, this);
    }

    /**
     * 发送请求，入口API
     * <p>
     * 最终执行的是sendRequestActionImpl
     *
     * @param request 数据实体
     */
    public void sendRequest(Request request) {
        //public的API，最终向会话队列中提交执行数据
        mCurrentState.act(SessionAction.ACTION_SEND_REQUEST, request, this);
    }

    /**
     * 检测请求是否超时
     */
    public void checkRequestTimeOut() {
        //public的API，最终向会话队列中提交执行数据
        mCurrentState.act(SessionAction.ACTION_CHECK_REQUEST_TIME_OUT, null, this);
    }

    /**
     * 发起ping操作
     */
    public void ping() {
        //public的API，最终向会话队列中提交执行数据
        mCurrentState.act(SessionAction.ACTION_PING, mServerProfile, this);
    }

    /**
     * Only STATE_REGISTERED sends a fast ping; MSG_CHECK_TIMEOUT calls this after ordinary
     * requests time out.
     */
    public void fastCheckPing() {
        //public的API，最终向会话队列中提交执行数据
        mCurrentState.act(SessionAction.ACTION_FAST_PING, mServerProfile, this);
    }

    /**
     * close真实接口
     */
    public void close() {
        //public的API，最终向会话队列中提交执行数据
        mCurrentState.act(SessionAction.ACTION_CLOSE, null, this);
    }

    /**
     * Used by the receive sink, the timeout check and the ping and keep-alive listeners; it posts
     * MSG_DISCONNECT only in states that accept ACTION_DISCONNECT.
     */
    private void disconnect() {
        //使用的是私有接口，最终向会话队列中提交执行数据
        mCurrentState.act(SessionAction.ACTION_DISCONNECT, null, this);
    }

    private void addReadTimeout(long seq) {
        KwaiLinkLog.v(mLogTag, "addRTimeout, seq=" + seq);

        Request req = null;
        // When seq is positive, the request for that sequence is looked up in mRequestMap. A
        // missing entry makes req null here. The matching request always gets one more request
        // timeout. Every other pending request gets one more only while its timeout is below three
        // times the request timeout. For example, with a 10000 ms request timeout, a request at
        // 20000 goes to 30000 and then stays there.
        if (seq > 0) {
            req = mRequestMap.get(seq);
            if (req != null) {
                req.addSentTimeOut(ConfigManager.getRequestTimeout());
            }
        }

        Collection<Request> requests = mRequestMap.values();
        for (Request request : requests) {
            if (request == req) {
                continue;
            }
            if (request.getSentTimeOut() < ConfigManager.getRequestTimeout() * 3) {
                request.addSentTimeOut(ConfigManager.getRequestTimeout());
            }
        }
    }

    /**
     * Builds an acknowledgement that echoes the push command and sequence number with no body and
     * no listener, so nothing waits on a reply to it.
     */
    private void sendPushPacketAck(String command, long seqNo) {
        PacketData data = new PacketData();
        data.setCommand(command);
        data.setSeqNo(seqNo);
        data.setData(null);
        Request req = new Request(data, null, true, (byte) 2, false);
        KwaiLinkLog.v(mLogTag, "send push ack, seq=" + req.getSeqNo());
        sendRequestActionImpl(req);
    }

    /**
     * A null config changes nothing, and each section is applied only when present and non-empty,
     * so an absent section keeps the previously stored server list.
     */
    private void updateAccessPointsConfig(LinkProto.AccessPointsConfig accessPointsConfig) {
        if (accessPointsConfig != null) {
            if (accessPointsConfig.optimalAps != null && accessPointsConfig.optimalAps.length > 0) {
                ArrayList<ServerProfile> list = new ArrayList<>();
                for (int i = 0; i < accessPointsConfig.optimalAps.length; i++) {
                    final LinkProto.AccessPoint accessPoints = accessPointsConfig.optimalAps[i];
                    // Only entries with addressType 0 are kept, built from the integer IPv4 field
                    // with port 0; if none qualify, an empty list is still stored.
                    if (accessPoints.addressType == 0) {
                        ServerProfile serverProfile = new ServerProfile(IpAddressUtils.intToIp(accessPoints.ipV4), 0, 1, 1);
                        list.add(serverProfile);
                        KwaiLinkLog.v(mLogTag, "updateAPC, optIp=" + serverProfile.getServerIP());
                    }
                }
                KwaiLinkIpInfoManager.getInstance().setOptmumServerList(list);
            }

            if (accessPointsConfig.backupAps != null && accessPointsConfig.backupAps.length > 0) {
                ArrayList<ServerProfile> list = new ArrayList<>();
                for (int i = 0; i < accessPointsConfig.backupAps.length; i++) {
                    final LinkProto.AccessPoint accessPoints = accessPointsConfig.backupAps[i];
                    if (accessPoints.addressType == 0) {
                        ServerProfile serverProfile = new ServerProfile(IpAddressUtils.intToIp(accessPoints.ipV4), 0, 1, 5);
                        list.add(serverProfile);
                        KwaiLinkLog.v(mLogTag, "updateAPC, backupIp=" + serverProfile.getServerIP());
                    } else if (accessPoints.addressType == 2) {
                        ServerProfile serverProfile = new ServerProfile(accessPoints.domain, 0, 1, 4);
                        KwaiLinkIpInfoManager.getInstance().setRemoteBackupHostServer(serverProfile);
                        KwaiLinkLog.v(mLogTag, "updateAPC, backupHost=" + accessPoints.domain);
                    }
                }
                KwaiLinkIpInfoManager.getInstance().setRemoteBackupServerList(list);
            }

            // The forced access point is the only one built with its own port; every other profile
            // here uses port 0.
            if (accessPointsConfig.foreceConnectAp != null) {
                final LinkProto.AccessPoint recentAP = accessPointsConfig.foreceConnectAp;
                ServerProfile serverProfile = new ServerProfile(IpAddressUtils.intToIp(recentAP.ipV4), recentAP.port, 1, 3);
                KwaiLinkIpInfoManager.getInstance().setRecentlyServer(serverProfile);
                KwaiLinkLog.v(mLogTag, "updateAPC, foreceConIp=" + serverProfile.getServerIP());
            }

            // Ports are copied into a boxed list in array order.
            if (accessPointsConfig.availablePorts != null && accessPointsConfig.availablePorts.length > 0) {
                List<Integer> portList = new ArrayList<Integer>(accessPointsConfig.availablePorts.length);
                for (int port : accessPointsConfig.availablePorts) {
                    portList.add(port);
                }
                KwaiLinkIpInfoManager.getInstance().setRemotePortList(portList);
            }
        }
    }

    /**
     * The state is written first, then the matching callback runs if callBack is true, then
     * autoAct of the new state. Example: onConnect(true) sets STATE_CONNECTED, which has no
     * callback case, and its autoAct sends the handshake and moves on to STATE_HANDSHAKING.
     */
    private void setSessionState(SessionState state, boolean callBack, int reason) {
        mCurrentState = state;

        if (callBack && mSessionCallback != null) {
            switch (mCurrentState) {
                case STATE_NO_CONNECT:
                    mSessionCallback.onSessionOpenResult(this, false, reason);
                    break;
                case STATE_DISCONNECT:
                    mSessionCallback.onSessionDisconnect(this);
                    break;
                case STATE_HANDSHAKED:
                    // Recorded before the callback, so getOpenSessionTimecost already holds the
                    // final value when the owner learns the open succeeded.
                    mOpenSessionDoneTime = SystemClock.elapsedRealtime();
                    mSessionCallback.onSessionOpenResult(this, true, reason); //将结果返回给调用方
                    break;
                case STATE_REGISTERED:
                    mSessionCallback.onSessionRegisterResult(this, true, reason);
                    break;
                case STATE_REGISTERED_FAIL:
                    mSessionCallback.onSessionRegisterResult(this, false, reason);
                    break;
                default:
                    break;
            }
        }

        // Runs even when callBack is false; only STATE_CONNECTED and STATE_REGISTERED_FAIL
        // override it.
        mCurrentState.autoAct(this);
    }

    /**
     * Matches on the exact sent timeout, so a ping whose timeout was later raised by
     * addReadTimeout is no longer treated as a fast ping.
     */
    private boolean isFastCheckPing(Request req) {
        if (req.isPingRequest() && req.getSentTimeOut() == FAST_CHECK_PING_TIME_OUT) {
            return true;
        }
        return false;
    }

    /**
     * Queues a message on the connection; onMsgProc later runs it with this session as processor.
     * Returns false when there is no connection, when posting throws NullPointerException, or when
     * the connection refuses, which the log reads as a full queue. Callers ignore the result.
     */
    private boolean postMessage(int uMsg, Object lP, int wP) {
        if (mConn == null) {
            KwaiLinkLog.e(mLogTag, "postMsg uMsg=" + uMsg + ", mConn == null!");
            return false;
        }

        boolean result = false;

        try {
            result = mConn.postMessage(uMsg, lP, wP, this);
        } catch (NullPointerException e) {
            KwaiLinkLog.e(mLogTag, "postMsg uMsg=" + uMsg + ", NullPointerException");
            return result;
        }

        if (!result) {
            KwaiLinkLog.e(mLogTag, "mMessage must be full! uMsg= " + uMsg);
        }

        return result;
    }

    /**
     * STATE_CLOSED is set before stopping the connection and without a callback, so onDisconnect
     * and onError calls arriving afterwards return early through isClosed. With no connection the
     * state is left unchanged.
     */
    private void closeActionImpl() {
        if (mConn != null) {
            KwaiLinkLog.v(mLogTag, "closeAImpl");
            setSessionState(SessionState.STATE_CLOSED, false, NO_REASON);

            mConn.stop();
            mConn = null;
            mServerProfile = null;
        } else {
            KwaiLinkLog.v(mLogTag, "closeAImpl mConn is null");
        }
    }

    /**
     * Runs on the caller's thread and only creates and starts the connection, then posts
     * MSG_CONNECT; the socket connect happens in onMsgProc, and onConnect reports how it went.
     */
    private void connectActionImpl(ServerProfile sp) {
        KwaiLinkLog.v(mLogTag, "connectAImpl");

        // A null profile or protocol 0 fails the open at once with
        // OPEN_FAIL_REASON_SERVER_PROFILE_INVALID.
        if (sp == null || sp.getProtocol() == 0) {
            setSessionState(SessionState.STATE_NO_CONNECT, true, OPEN_FAIL_REASON_SERVER_PROFILE_INVALID);
            return;
        }

        KwaiLinkLog.v(mLogTag, "connectAImpl sp=" + sp);

        // Any previous connection is stopped first, so reopening does not leave two live
        // connections owned by this session.
        if (mConn != null) {
            mConn.stop();
            mConn = null;
        }

        if (sp.getProtocol() == 1) {
            mConn = new TcpConnection(this, mSessionNumber);
        }

        mServerProfile = sp;
        boolean result = false;
        try {
            //开始建立连接
            result = mConn.start();
        } catch (Exception e) {
            KwaiLinkLog.e(mLogTag, "connectAImpl start failed", e);
        }

        // If start returns false or throws, the connection is stopped and dropped and the open
        // fails with OPEN_FAIL_REASON_NATIVE_ERROR, leaving the session in STATE_NO_CONNECT.
        if (result) {
            postMessage(MSG_CONNECT, null, 0);//post执行连接
        } else {//直接回调告诉调用方打开失败
            if (mConn != null) {
                mConn.stop();
                mConn = null;
            }

            setSessionState(SessionState.STATE_NO_CONNECT, true, OPEN_FAIL_REASON_NATIVE_ERROR);
        }
    }

    /**
     * Same payload as pingActionImpl except subType 2, plus a fixed FAST_CHECK_PING_TIME_OUT sent
     * timeout, which MSG_CHECK_TIMEOUT uses to spot this ping and decide whether to disconnect.
     */
    private void fastCheckPingActionImpl() {
        final LinkProto.HandshakeRequest pingReq = new LinkProto.HandshakeRequest();
        pingReq.type = 2;
        pingReq.subType = 2;

        PacketData data = new PacketData();
        data.setCommand("Basic.Ping");
        data.setSeqNo(KwaiLinkGlobal.getSequence()); //序列号生成
        data.setData(LinkProto.HandshakeRequest.toByteArray(pingReq));

        Request req = new Request(data, mPingRspListener, true, (byte) 0, false);
        req.setSentTimeOut(FAST_CHECK_PING_TIME_OUT);
        KwaiLinkLog.v(mLogTag, "start fastPing, seq=" + req.getSeqNo());

        sendRequestActionImpl(req);
    }

    /**
     * Reply handling is in mPingRspListener, shared with the fast ping; the sequence number comes
     * from the same global counter as every other packet this class builds.
     */
    private void pingActionImpl() {
        final LinkProto.HandshakeRequest pingReq = new LinkProto.HandshakeRequest();
        pingReq.type = 2;
        pingReq.subType = 1;

        //组包操作
        PacketData data = new PacketData();
        data.setCommand("Basic.Ping");
        data.setSeqNo(KwaiLinkGlobal.getSequence()); //序列号生成
        data.setData(LinkProto.HandshakeRequest.toByteArray(pingReq));

        //创建请求
        Request req = new Request(data, mPingRspListener, true, (byte) 0, true);
        KwaiLinkLog.v(mLogTag, "start ping, seq=" + req.getSeqNo());

        //发送请求
        sendRequestActionImpl(req);
    }

    /**
     * Called from STATE_CONNECTED's autoAct or a handshake action; the state becomes
     * STATE_HANDSHAKING without a callback, and mHandShakeRspListener moves it on.
     */
    private void handshakeActionImpl() {
        final LinkProto.HandshakeRequest handshakeReq = new LinkProto.HandshakeRequest();
        handshakeReq.type = 1;
        handshakeReq.subType = 0;

        PacketData data = new PacketData();
        data.setCommand("Basic.Handshake");
        data.setSeqNo(KwaiLinkGlobal.getSequence()); //序列号生成
        data.setData(LinkProto.HandshakeRequest.toByteArray(handshakeReq));

        //普通请求
        Request req = new Request(data, mHandShakeRspListener, true, (byte) 0, true);
        KwaiLinkLog.v(mLogTag, "start handshake, seq=" + req.getSeqNo());

        //发送请求
        sendRequestActionImpl(req);

        setSessionState(SessionState.STATE_HANDSHAKING, false, NO_REASON);
    }

    /**
     * Synchronized like registerActionImpl and only delegates to it, so a re-register passes
     * through the same STATE_REGISTERING guard.
     */
    private synchronized void reRegisterActionImpl() {
        registerActionImpl();
    }

    //注册操作

    /**
     * 私有方法
     */
    private synchronized void registerActionImpl() {
        // Because the method is synchronized and sets STATE_REGISTERING before returning, a
        // concurrent second call waits, then sees this state and only logs.
        if (mCurrentState == SessionState.STATE_REGISTERING) {
            KwaiLinkLog.v(mLogTag, "is registering, cancel registerAImpl");
        } else {

            //组装注册包
            //新连接到服务器后需要发送注册包到服务器，包类型是Basic.Register
            LinkProto.RegisterRequest registerReq = new LinkProto.RegisterRequest();
            LinkProto.AppInfo appInfo = new LinkProto.AppInfo();
            // Null app fields become non-null through getStringNotNull; the extension map is sent
            // whole, and its sdkVersion entry is also copied into its own field.
            appInfo.appName = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getAppName());
            appInfo.appVersion = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getAppVersionName());
            appInfo.appChannel = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getAppReleaseChannel());
            if (KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap() != null && KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap().size() > 0) {
                if (KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap().containsKey("sdkVersion")) {
                    appInfo.sdkVersion = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap().get("sdkVersion"));
                }
                appInfo.extensionInfo = KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap();
            }
            registerReq.appInfo = appInfo;

            LinkProto.DeviceInfo deviceInfo = new LinkProto.DeviceInfo();
            deviceInfo.platformType = 1;
            deviceInfo.deviceModel = Build.MODEL;
            // Without a valid app-supplied device id, the SHA-1 hex string of the IMEI is used, or
            // a non-null fallback from getStringNotNull when that is null.
            deviceInfo.deviceId = KwaiLinkGlobal.getClientAppInfo().getDeviceId();
            if (Utils.isInvalidStr(deviceInfo.deviceId)) {
                deviceInfo.deviceId = StringUtils.getStringNotNull(SHA1Utils.getSHA1HexString(DeviceUtils.getIMEI(KwaiLinkGlobal.getContext())));
            }
            deviceInfo.softDid = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getSoftDid());
            deviceInfo.kwaiDid = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getKwaiDid());
            deviceInfo.manufacturer = Build.MANUFACTURER;
            deviceInfo.deviceName = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getDeviceName());
            registerReq.deviceInfo = deviceInfo;

            LinkProto.EnvInfo platformInfo = new LinkProto.EnvInfo();
            platformInfo.platform = 1;
            registerReq.envInfo = platformInfo;

            // Tokens with empty text are skipped; each other token is sent as UTF-8 bytes with its
            // type and pass-through flag, and the array is set only when at least one qualifies.
            List<PushTokenInfo> pushTokenInfoList = ConfigManager.getPushTokenInfoList();
            List<LinkProto.PushServiceToken> tokenPushList = new ArrayList<>();
            if (pushTokenInfoList != null && !pushTokenInfoList.isEmpty()) {
                for (PushTokenInfo info : pushTokenInfoList) {
                    if (!TextUtils.isEmpty(info.token)) {
                        LinkProto.PushServiceToken tokenPush = new LinkProto.PushServiceToken();
                        tokenPush.type = info.type;
                        tokenPush.isPassThrough = info.isPassthrough;
                        byte[] tokenPushBytes = getPushTokenBytes(info.token);
                        if (tokenPushBytes != null) {
                            tokenPush.token = tokenPushBytes;
                        }
                        tokenPushList.add(tokenPush);
                        KwaiLinkLog.v(mLogTag, "register info.type=" + info.type + "，tokenPush.size=" + tokenPushBytes.length);
                    }
                }
            }
            if (tokenPushList.size() > 0) {
                registerReq.pushServiceToken = tokenPushList.toArray(new LinkProto.PushServiceToken[tokenPushList.size()]);
            }

            registerReq.presenceStatus = 1;
            // 1 while the app is in the foreground, 2 otherwise; keepAliveActionImpl sends the
            // same values.
            registerReq.appActiveStatus = RuntimeManager.isForeground() ? 1 : 2;
            registerReq.instanceId = ConfigManager.getInstanceId(); // get instance id
            registerReq.keepaliveIntervalSec = ConfigManager.getHeartBeatIntervalInSecond();

            LinkProto.ZtCommonInfo ztInfo = new LinkProto.ZtCommonInfo();
            ztInfo.appVer = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getAppVer());
            ztInfo.c = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getC());
            ztInfo.clientIp = KwaiLinkGlobal.getZtCommonInfo().getClientIp();
            ztInfo.countryCode = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getCountryCode());
            ztInfo.did = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getDid());
            ztInfo.kpf = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getKpf());
            ztInfo.kpn = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getKpn());
            ztInfo.language = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getLanguage());
            ztInfo.lat = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getLat());
            ztInfo.lon = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getLon());
            ztInfo.mod = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getMod());
            ztInfo.net = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getNet());
            ztInfo.sys = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getSys());
            ztInfo.uid = KwaiLinkGlobal.getZtCommonInfo().getUid();

            ztInfo.ver = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getVer());
            registerReq.ztCommonInfo = ztInfo;

            //组数据包
            PacketData data = new PacketData();
            data.setCommand("Basic.Register");
            data.setSeqNo(KwaiLinkGlobal.getSequence()); //序列号生成
            data.setData(LinkProto.RegisterRequest.toByteArray(registerReq)); //转换成为二进制数据
            //创建对应的请求
            Request req = new Request(data, mRegistRspListener, true, (byte) 1, false);
            KwaiLinkLog.v(mLogTag, "start register, seq=" + req.getSeqNo() + ", instId=" + ConfigManager.getInstanceId());

            //最终执行的是sendRequestActionImpl
            sendRequestActionImpl(req);

            setSessionState(SessionState.STATE_REGISTERING, false, NO_REASON);
        }
    }

    /**
     * Sent only from STATE_REGISTERED, with the same presence value, foreground flag, push tokens
     * and heartbeat interval as the register packet.
     */
    private void keepAliveActionImpl() {
        final LinkProto.KeepAliveRequest keepAliveReq = new LinkProto.KeepAliveRequest();
        keepAliveReq.presenceStatus = 1;
        keepAliveReq.appActiveStatus = !RuntimeManager.isForeground() ? 2 : 1;
        List<PushTokenInfo> pushTokenInfoList = ConfigManager.getPushTokenInfoList();
        List<LinkProto.PushServiceToken> tokenPushList = new ArrayList<>();
        if (pushTokenInfoList != null && !pushTokenInfoList.isEmpty()) {
            for (PushTokenInfo info : pushTokenInfoList) {
                if (!TextUtils.isEmpty(info.token)) {
                    LinkProto.PushServiceToken tokenPush = new LinkProto.PushServiceToken();
                    tokenPush.type = info.type;
                    byte[] tokenPushBytes = getPushTokenBytes(info.token);
                    if (tokenPushBytes != null) {
                        tokenPush.token = tokenPushBytes;
                    }
                    tokenPush.isPassThrough = info.isPassthrough;
                    tokenPushList.add(tokenPush);
                    KwaiLinkLog.v(mLogTag, "keepalive info.type=" + info.type + "，tokenPush.size=" + tokenPushBytes.length);
                }
            }
        }
        if (tokenPushList.size() > 0) {
            keepAliveReq.pushServiceToken = tokenPushList.toArray(new LinkProto.PushServiceToken[tokenPushList.size()]);
        }
        keepAliveReq.keepaliveIntervalSec = ConfigManager.getHeartBeatIntervalInSecond();

        PacketData data = new PacketData();
        data.setCommand("Basic.KeepAlive");
        data.setSeqNo(KwaiLinkGlobal.getSequence()); //序列号生成
        data.setData(LinkProto.KeepAliveRequest.toByteArray(keepAliveReq));

        Request req = new Request(data, mKeepAliveRspListener, true, (byte) 2, false);
        KwaiLinkLog.v(mLogTag, "start keepAlive, seq=" + req.getSeqNo());

        //通知服务器时间管理，心跳请求开始
        KwaiLinkServerTimeManager.getInstance().startKeepAliveRequest();
        sendRequestActionImpl(req);
    }

    /**
     * Sent with no listener, and MSG_SEND_REQUEST keeps Basic.Unregister out of mRequestMap, so it
     * never times out or fails back to anyone.
     */
    private void unregisterActionImpl() {
        final LinkProto.UnregisterRequest unregisterReq = new LinkProto.UnregisterRequest();

        PacketData data = new PacketData();
        data.setCommand("Basic.Unregister");
        data.setSeqNo(KwaiLinkGlobal.getSequence()); //序列号生成
        data.setData(LinkProto.UnregisterRequest.toByteArray(unregisterReq));

        Request req = new Request(data, null, true, (byte) 2, false);
        KwaiLinkLog.v(mLogTag, "start unregister, seq=" + req.getSeqNo());

        sendRequestActionImpl(req);
    }

    /**
     * Common send path for every request this class builds and for sendRequest in
     * STATE_REGISTERED: it wakes the connection, then posts MSG_SEND_REQUEST, and the bytes are
     * written later in onMsgProc. A null request is only logged.
     */
    private void sendRequestActionImpl(Request request) {
        if (request == null) {
            KwaiLinkLog.e(mLogTag, "sendReqAImpl request is null");
            return;
        }

        KwaiLinkLog.v(mLogTag, "sendReqAImpl, seq=" + request.getSeqNo() + ", " + mServerProfile);

        if (mConn != null) {
            mConn.wakeUp();//主动唤醒一下，使他们能正常发送
        }

        postMessage(MSG_SEND_REQUEST, request, 0);
    }

    /**
     * Skips the post when nothing is pending, so an idle session adds no timeout work to the
     * connection's queue.
     */
    private void checkRequestTimeOutActionImpl() {
        if (mRequestMap.isEmpty()) {
            return;
        }

        postMessage(MSG_CHECK_TIMEOUT, null, 0);
    }

    /**
     * The socket disconnect itself runs in onMsgProc; onDisconnect, when the connection reports
     * it, fails pending requests and sets STATE_DISCONNECT.
     */
    private void disconnectActionImpl() {
        postMessage(MSG_DISCONNECT, null, 0);
    }

    //会话处理类

    @Override
    public void onMsgProc(int uMsg, Object lP, int wP) {
        // Runs messages queued by postMessage; the connection decides which thread calls this.
        switch (uMsg) {
            case MSG_CONNECT: {
                KwaiLinkLog.v(mLogTag, "onMsgProc, uMsg=" + uMsg + ", lP=" + lP + ", wP=" + wP);

                // The profile can be gone here, for example after closeActionImpl ran between the
                // post and now; the open then fails as an invalid profile.
                if (mServerProfile == null) {
                    KwaiLinkLog.e(mLogTag, "onMsgProc mServerProfile is null");
                    setSessionState(SessionState.STATE_NO_CONNECT, true, OPEN_FAIL_REASON_SERVER_PROFILE_INVALID);
                    break;
                }

                String connectIp = mServerProfile.getServerIP();

                // 如果是后备地址，则先进行域名解析
                if (KwaiLinkIpInfoManager.getInstance().isBackupHost(mServerProfile.getServerIP())) {
                    connectIp = DomainManager.getInstance().getDomainIP(mServerProfile.getServerIP());
                    if (connectIp == null) {
                        setSessionState(SessionState.STATE_NO_CONNECT, true, OPEN_FAIL_REASON_SERVER_PROFILE_INVALID);
                        break;
                    }

                    mServerProfile.setServerIP(connectIp);
                }

                // The last connect address is recorded before the connect call, whether or not
                // that connect later succeeds.
                Pair<String, Integer> address = Pair.create(connectIp, mServerProfile.getServerPort());
                SessionManager.getInstance().setLastConnectAddress(address);

                KwaiLinkLog.i(mLogTag, "connect to " + mServerProfile);

                // Starting the clock here rather than in connectActionImpl keeps the domain lookup
                // out of the time measured by statisticsConnectResult.
                mConnectStartTime = SystemClock.elapsedRealtime();
                if (mConn != null) {
                    mConn.connect(connectIp, mServerProfile.getServerPort(), mServerProfile.getProxyIP(),
                            mServerProfile.getPorxyPort(), ConfigManager.getConnetionTimeout(), 0);
                    // Holds the resolved IP and port, which is why getConnectedServerAddress
                    // reflects the real peer rather than the configured host.
                    mConnectedServerAddress = Pair.create(connectIp, mServerProfile.getServerPort());
                }
            }
            break;

            case MSG_SEND_REQUEST: {
                KwaiLinkLog.v(mLogTag, "onMsgProc, uMsg=" + uMsg + ", lP=" + lP + ", wP=" + wP);

                // The send time is stamped before serializing, so getTimeSpanAfterSent and
                // isSentTimeout count from the moment this message is processed.
                final Request request = (Request) lP;
                if (request == null) {
                    break;
                }
                //设置请求发送时间
                request.setSentTimeInElapsedRealtime();
                String cmd = request.getData().getCommand();
                //将请求转换为二进制的传输包
                final byte[] packet = request.toBytes();

                // The request enters mRequestMap before its bytes are sent, so a reply processed
                // right after the send can find it; Unregister and push-command packets are never
                // stored and so never time out.
                if (!"Basic.Unregister".equals(cmd) && !KwaiLinkCmd.isPushCmd(cmd)) {
                    mRequestMap.put(request.getSeqNo(), request);
                }

                if (packet != null) {
                    KwaiLinkLog.v(mLogTag, "send req");
                    //发送数据
                    if (mConn.sendData(packet, (int) request.getSeqNo(), request.getSentTimeOut())) {
                        TrafficMonitor.getInstance().traffic(cmd, packet.length);
                    }
                } else {
                    KwaiLinkLog.w(mLogTag, "send req, but data = null, cmd=" + cmd + ", seq=" + request.getSeqNo());

                    // When serialization yields no bytes, the listener, if any, is failed with
                    // -1003.
                    if (request.getResponseListener()!= null) {
                        request.getResponseListener().onResponseFailed(-1003, null);
                    }
                }
            }
            break;

            case MSG_CHECK_TIMEOUT: {
                //处理超时请求
                ConcurrentLinkedQueue<Request> timeoutRequestList = new ConcurrentLinkedQueue<>();
                boolean hasTimedOutFastCheckPing = false;
                boolean hasFastCheckPing = false;
                boolean hasTimedOut = false;
                for (Long seq : mRequestMap.keySet()) {
                    Request request = mRequestMap.get(seq);
                    if (request != null) {
                        // Records whether any fast ping is pending and whether one has itself
                        // timed out; a timed-out fast ping is also removed and reported like any
                        // other request.
                        if (isFastCheckPing(request)) {
                            hasFastCheckPing = true;
                            if (request.isSentTimeout()) {
                                hasTimedOutFastCheckPing = true;
                            }
                        }
                        if (request.isSentTimeout()) {
                            mRequestMap.remove(seq);
                            timeoutRequestList.add(request);
                        }
                    }
                }

                for (Request request : timeoutRequestList) {
                    hasTimedOut = true;
                    KwaiLinkLog.e(mLogTag, "req read timeout, seq= " + request.getSeqNo());
                    if (request.getResponseListener() != null) {
                        // Each timed-out request fails with -1000 and is reported to the monitor
                        // with the time since it was sent.
                        request.getResponseListener().onResponseFailed(-1000, null);
                    }

                    MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(),
                            (mServerProfile != null) ? mServerProfile.getServerIP() : "",
                            (mServerProfile != null) ? mServerProfile.getServerPort() : 0,
                            request.getCommand(), -1000,
                            request.getTimeSpanAfterSent(), request.getSeqNo(),
                            Device.Network.getApnType(), Device.Network.getApnName());
                }

                timeoutRequestList.clear();

                // Example: two ordinary requests time out and no fast ping is pending, so a fast
                // ping goes out with a 6000 ms timeout; if a later check finds that ping expired,
                // the session disconnects. While a fast ping is pending, further timeouts send no
                // second one.
                if (hasTimedOutFastCheckPing) {
                    KwaiLinkLog.e(mLogTag, "M_CHECK_TIMEOUT, fast ping timeout, disconnect");
                    disconnect();
                } else if (!hasFastCheckPing && hasTimedOut) {
                    // 这里做状态检查
                    fastCheckPing();
                    break;
                }

                break;
            }

            case MSG_DISCONNECT: {
                KwaiLinkLog.v(mLogTag, "onMsgProc, uMsg=" + uMsg + ", lP=" + lP + ", wP=" + wP);
                // Any exception or error from the connection's disconnect is swallowed, so the
                // message loop carries on.
                try {
                    if (mConn != null) {
                        KwaiLinkLog.e(mLogTag, "M_DISCONNECT start " + uMsg);
                        mConn.disconnect();
                    }
                } catch (Exception e) {
                } catch (Error e) {
                }
            }
            break;

            default:KwaiLinkLog.e(mLogTag, "onMsgProc, unknow uMsg= " + uMsg);
            break;
        }
    }

    //链接监听实现，当链接成功、断开、超时等情况下回调

    @Override
    public boolean onStart() {
        return false;
    }

    @Override
    public boolean onConnect(boolean succ, int errCode) {
        KwaiLinkLog.i(mLogTag, "onConnect succ=" + succ + ", errCode=" + errCode);

        // Success enters STATE_CONNECTED with no callback, and its autoAct starts the handshake;
        // failure reports the open as failed with OPEN_FAIL_REASON_CONN_FAILED. Either way the
        // connect time and code go to the monitor.
        if (succ) {
            setSessionState(SessionState.STATE_CONNECTED, true, NO_REASON);
        } else {
            setSessionState(SessionState.STATE_NO_CONNECT, true, OPEN_FAIL_REASON_CONN_FAILED);
        }

        statisticsConnectResult(errCode);
        return true;
    }

    private void statisticsConnectResult(int errCode) {
        long endTime = SystemClock.elapsedRealtime();

        // Milliseconds since MSG_CONNECT set mConnectStartTime, e.g. 1200 minus 1000 gives 200;
        // the end time itself fills the argument slot that timeout reports use for the sequence
        // number.
        int timeSpend = (int) (endTime - mConnectStartTime);
        //监控建立链接
        MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(),
                (mServerProfile != null) ? mServerProfile.getServerIP() : "",
                (mServerProfile != null) ? mServerProfile.getServerPort() : 0,
                "KwaiLink.Socket", errCode,
                timeSpend, endTime, Device.Network.getApnType(), Device.Network.getApnName());

    }

    @Override
    public boolean onDisconnect() {
        // closeActionImpl sets STATE_CLOSED before stopping the connection, so disconnects during
        // or after a close are ignored here.
        if (isClosed()) {
            KwaiLinkLog.i(mLogTag, "OnDisconnect, but has been closed");
            return true;
        }

        KwaiLinkLog.i(mLogTag, "OnDisconnect");
        // Drops partial packet bytes, fails every pending request with -1001, empties the map,
        // then enters STATE_DISCONNECT and reports onSessionDisconnect.
        mRecBuffer.reset();

        for (Long seq : mRequestMap.keySet()) {
            Request request = mRequestMap.get(seq);
            notifyResponseFail(request);
        }

        mRequestMap.clear();
        setSessionState(SessionState.STATE_DISCONNECT, true, OPEN_FAIL_REASON_DISCONNECT);
        return true;
    }

    /**
     * Requests with a listener get -1001; requests without one have their own packet rewritten
     * with error -1001 and an empty body and sent to the packet dispatcher, so the failure still
     * reaches the dispatch path.
     */
    private void notifyResponseFail(Request request) {
        if (request != null) {
            if (request.getResponseListener() != null) {
                request.getResponseListener().onResponseFailed(-1001, null);
            } else {
                PacketData data = request.getData();
                data.setErrorCode(-1001);
                data.setData(new byte[0]);

                KwaiLinkPacketDispatcher.getInstance().dispatchPacket(data);
            }
        }
    }

    @Override
    public boolean onError(int socketStatus) {
        if (isClosed()) {
            KwaiLinkLog.i(mLogTag, "onError, but has been closed");
            return true;
        }

        // Unlike onDisconnect, this fails and clears pending requests but keeps the current state
        // and tells SessionCallback nothing.
        KwaiLinkLog.e(mLogTag, "onError socketStatus=" + socketStatus + ", curState=" + mCurrentState);

        for (Long seq : mRequestMap.keySet()) {
            Request request = mRequestMap.get(seq);
            notifyResponseFail(request);
        }

        mRequestMap.clear();
        return true;
    }

    @Override
    public boolean onTimeOut(int seq, int reason) {
        // Only logs; request timeouts are handled by MSG_CHECK_TIMEOUT instead.
        KwaiLinkLog.v(mLogTag, "send timeout: seq=" + seq + ", nReason=" + reason);
        return false;
    }

    @Override
    public boolean onRecv(byte[] data) {
        // Bytes go to mRecBuffer, which was built with mRecBufSink; an InvalidPacketExecption is
        // reported through onSessionReceivedInvalidPacket and the method returns false.
        KwaiLinkLog.v(mLogTag, "onRecv data:" + data.length);

        if (mRecBuffer != null) {
            try {
                //会话接收缓存区管理
                mRecBuffer.append(data);
            } catch (InvalidPacketExecption e) {
                KwaiLinkLog.v(mLogTag, "onRecv data but invalid packet, errCode=" + e.errCode);

                if (mSessionCallback != null) {
                    mSessionCallback.onSessionReceivedInvalidPacket(this, e.errCode);
                }
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onSendBegin(int seq) {
        KwaiLinkLog.v(mLogTag, "send begin: seq=" + seq);
        // Opens the RTT sample that computeRTT closes when a reply or a timeout notice for this
        // sequence number arrives.
        PacketRTT.getInstance().addSent(seq);
        return false;//已经将发送请求的时间戳记录了
    }

    @Override
    public boolean onSendEnd(int seq) {
        KwaiLinkLog.v(mLogTag, "send end: seq=" + seq);
        return false; //有需要可以在这里处理
    }

    /**
     * 生成会话编号
     *
     * @return 会话编号
     */
    private static int generateSessionNumber() {
        return sUniqueSessionNumber.getAndIncrement();
    }

    /**
     * Any reply, whatever its error code, first moves the session to STATE_HANDSHAKED and reports
     * a successful open; parsing comes afterwards and only decides whether the client IP is
     * updated.
     */
    protected ResponseListener mHandShakeRspListener = new ResponseListener() {
        @Override
        public void onResponseReceived(PacketData packetData) {
            KwaiLinkLog.v(mLogTag, "handshake onReceived. " + mServerProfile + ", seq=" + packetData.getSeqNo() + ", errCode=" + packetData.getErrorCode());
            setSessionState(SessionState.STATE_HANDSHAKED, true, NO_REASON);

            LinkProto.HandshakeResponse handshakeResp = null;
            try {
                handshakeResp = LinkProto.HandshakeResponse.parseFrom(packetData.getData());
            } catch (Exception e) {
                KwaiLinkLog.w(mLogTag, e.toString());
            }

            if (handshakeResp == null) {
                KwaiLinkLog.w(mLogTag, "handshake succ but response is null");
                return;
            }

            // Abandoned sessions skip the global client IP update.
            if (isAbandonedSesion()) {
                KwaiLinkLog.v(mLogTag, "handshake succ but this sess is abandoned, don't need update optmum and backup ip list.");
                return;
            }

            KwaiLinkGlobal.setClientIp(IpAddressUtils.intToIp(handshakeResp.clientIp));
            KwaiLinkLog.v(mLogTag, "clientIp:" + KwaiLinkGlobal.getClientIp() + ", serverTS=" + handshakeResp.serverTimestamp);
        }
        @Override
        public void onResponseFailed(int errCode, PacketData packetData) {
            KwaiLinkLog.v(mLogTag, "handshake onFailed. " + mServerProfile + ", errCode= " + errCode);
            // Any failure, including a -1000 timeout or a -1001 disconnect, reports the open as
            // failed with OPEN_FAIL_REASON_SERVER_INTERNAL_ERROR.
            setSessionState(SessionState.STATE_NO_CONNECT, true, OPEN_FAIL_REASON_SERVER_INTERNAL_ERROR);
        }
    };

    /**
     * Shared by ordinary and fast pings: a parsed reply updates the global client IP, and a
     * failure disconnects only for codes that isForceReconnectCode accepts.
     */
    private ResponseListener mPingRspListener = new ResponseListener() {
        @Override
        public void onResponseReceived(PacketData packetData) {
            KwaiLinkLog.v(mLogTag, "ping onReceived. " + mServerProfile + ", seq=" + packetData.getSeqNo());

            LinkProto.HandshakeResponse pingResp = null;
            try {
                pingResp = LinkProto.HandshakeResponse.parseFrom(packetData.getData());
            } catch (Exception e) {
                KwaiLinkLog.w(mLogTag, e.toString());
            }

            if (pingResp == null) {
                KwaiLinkLog.w(mLogTag, "ping succ but resp is null");
                return;
            }
            KwaiLinkGlobal.setClientIp(IpAddressUtils.intToIp(pingResp.clientIp));
            KwaiLinkLog.v(mLogTag, "clientIp:" + KwaiLinkGlobal.getClientIp() + ", serverTS=" + pingResp.serverTimestamp);
        }

        @Override
        public void onResponseFailed(int errCode, PacketData packetData) {
            KwaiLinkLog.v(mLogTag, "ping onFailed. " + mServerProfile + ", errCode= " + errCode);

            if (KwaiLinkCode.isForceReconnectCode(errCode)) {
                disconnect();
            }
        }
    };

    //注册的监听接口，也就是当Register请求结果收到回包后回调
    private ResponseListener mRegistRspListener = new ResponseListener() {
        // Any reply resets the re-register count. A parsed reply applies access points, session
        // key, instance id and SDK options before STATE_REGISTERED; an unparseable one leads to
        // STATE_REGISTERED_FAIL, whose autoAct disconnects.
        @Override
        public void onResponseReceived(PacketData data) {
            mReRegisterTryCount = 0;
            KwaiLinkLog.v(mLogTag, "register onReceived. " + mServerProfile + ", seq=" + data.getSeqNo() + ", errCode=" + data.getErrorCode());
            LinkProto.RegisterResponse rsp = null;

            try {
                rsp = LinkProto.RegisterResponse.parseFrom(data.getData());
            } catch (InvalidProtocolBufferNanoException e) {
                // do nothing
            }

            if (rsp != null) {
                //会话注册成功后更新地址信息等
                if (rsp.accessPointsConfig != null) {
                    updateAccessPointsConfig(rsp.accessPointsConfig);
                    KwaiLinkLog.v(mLogTag, "register updateAPC");
                }

                // set the session key
                KwaiLinkAccountManager.getInstance().setSessionKey(rsp.sessKey);
                ConfigManager.updateInstanceId(rsp.instanceId);
                KwaiLinkLog.v(mLogTag, "instanceId=" + rsp.instanceId);
                // 更新lz4阈值
                if (rsp.sdkOption != null) {
                    ConfigManager.updateLz4CompressionThresholdBytes(rsp.sdkOption.lz4CompressionThresholdBytes);
                    KwaiLinkLog.v(mLogTag, "lz4CompressTB=" + rsp.sdkOption.lz4CompressionThresholdBytes);

                    ConfigManager.updateNetCheckDomains(rsp.sdkOption.netCheckServers);
                    KwaiLinkLog.v(mLogTag, "netCheckServers=" + Arrays.toString(rsp.sdkOption.netCheckServers));
                }


                //回调成功
                setSessionState(SessionState.STATE_REGISTERED, true, NO_REASON);
            } else {
                //回调失败
                setSessionState(SessionState.STATE_REGISTERED_FAIL, true, OPEN_FAIL_REASON_REGISTER_RESPONSE_PARSE_FAIL);
            }
        }

        @Override
        public void onResponseFailed(int errCode, PacketData data) {
            KwaiLinkLog.v(mLogTag, "register onFailed." + mServerProfile + ", errCode= " + errCode);

            if (data != null) {
                LinkProto.RegisterResponse rsp = null;

                try {
                    rsp = LinkProto.RegisterResponse.parseFrom(data.getData());
                } catch (InvalidProtocolBufferNanoException e) {
                    // do nothing
                }

                if (rsp != null && rsp.accessPointsConfig != null) {
                    updateAccessPointsConfig(rsp.accessPointsConfig);
                    KwaiLinkLog.v(mLogTag, "register updateAPC");
                }

                errCode = data.getErrorCode();
            }

            setSessionState(SessionState.STATE_REGISTERED_FAIL, true, errCode);
        }
    };

    /**
     * A reply updates server time only when its error code counts as success and serverMsec is
     * non-zero; parse errors are ignored.
     */
    private ResponseListener mKeepAliveRspListener = new ResponseListener() {
        @Override
        public void onResponseReceived(PacketData data) {
            KwaiLinkLog.v(mLogTag, "keepalive onReceived.");

            if (data != null && KwaiLinkCode.isSuccessCode(data.getErrorCode())) {
                try {
                    LinkProto.KeepAliveResponse keepAliveRsp = LinkProto.KeepAliveResponse.parseFrom(data.getData());
                    if (keepAliveRsp != null && keepAliveRsp.serverMsec != 0) {
                        KwaiLinkServerTimeManager.getInstance().updateServerTime(keepAliveRsp.serverMsec);
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                }
            }
        }

        @Override
        public void onResponseFailed(int errCode, PacketData data) {
            KwaiLinkLog.v(mLogTag, "keepalive onFailed." + mServerProfile + ", errCode= " + errCode);

            if (data != null && KwaiLinkCode.isForceReconnectCode(data.getErrorCode())) {
                LinkProto.KeepAliveResponse rsp = null;

                try {
                    rsp = LinkProto.KeepAliveResponse.parseFrom(data.getData());
                } catch (InvalidProtocolBufferNanoException e) {
                }

                if (rsp != null && rsp.accessPointsConfig != null) {
                    updateAccessPointsConfig(rsp.accessPointsConfig);
                }

                KwaiLinkLog.v(mLogTag, "keepalive need reconnect");
                if (errCode != -1001) {
                    disconnect();
                }
            }
        }
    };

    /**
     * Returns the UTF-8 bytes, or null with an error log if encoding throws, which includes a null
     * input.
     */
    private static byte[] getPushTokenBytes(String supportPush) {
        try {
            return supportPush.getBytes("UTF-8");
        } catch (Exception e) {
            KwaiLinkLog.e(TAG, "get push token bytes fail " + e);
            return null;
        }
    }

    /**
     * Implemented by the session's owner; setSessionState and onRecv call it on whichever thread
     * caused the change.
     */
    interface SessionCallback {
        /**
         * 链接完成后回调
         *
         * @param session session
         * @param result  结果
         * @param errCode 错误码
         */
        void onSessionOpenResult(Session session, boolean result, int errCode);

        /**
         * 注册
         *
         * @param session session
         * @param result  注册结果
         * @param errCode 错误码
         */
        void onSessionRegisterResult(Session session, boolean result, int errCode);

        /**
         * session 中断
         *
         * @param session session
         */
        void onSessionDisconnect(Session session);

        /**
         * 错误包
         *
         * @param session session
         * @param errCode 错误码
         */
        void onSessionReceivedInvalidPacket(Session session, int errCode);
    }

    /**
     * Inputs to SessionState.act; each state runs the ones it handles and logs the rest, except
     * STATE_CLOSED, which ignores all of them silently.
     */
    enum SessionAction {
        /**
         * connect
         */
        ACTION_CONNECT,
        /**
         * handshake
         */
        ACTION_HANDSHAKE,
        /**
         * register
         */
        ACTION_REGISTER,
        /**
         * ping
         */
        ACTION_PING,
        /***
         * fast ping
         */
        ACTION_FAST_PING,
        /**
         * unregister
         */
        ACTION_UNREGISTER,
        /**
         * keep alive
         */
        ACTION_KEEP_ALIVE,
        /**
         * check timeout
         */
        ACTION_CHECK_REQUEST_TIME_OUT,
        /**
         * send request
         */
        ACTION_SEND_REQUEST,
        /**
         * disconnect
         */
        ACTION_DISCONNECT,
        /***
         * re register
         */
        ACTION_RE_REGISTER,
        /**
         * close
         */
        ACTION_CLOSE,
    }
}
