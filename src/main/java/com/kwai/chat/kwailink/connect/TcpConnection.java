package com.kwai.chat.kwailink.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.kwai.chat.kwailink.debug.KwaiLinkLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * A TCP connection to the link server. Posted messages, connect and send run on the connection's
 * own handler thread; a reader thread hands every block read from the socket to onRecv. Once
 * stopped, the connection makes no more callbacks.
 */
public class TcpConnection implements IConnection {

    private static final String TAG = "TcpConn";

    public static final int CONNECT_ERROR_TIMEOUT = 1;
    public static final int CONNECT_ERROR_IO = 2;
    public static final int SOCKET_ERROR_SEND = 3;

    private static final int READ_BUFFER_SIZE = 16 * 1024;

    private final IConnectionCallback mCallback;
    private final int mSessionNumber;
    private HandlerThread mThread;
    private Handler mHandler;
    private volatile Socket mSocket;
    private volatile boolean mStopped = false;

    public TcpConnection(IConnectionCallback callback, int sessionNumber) {
        mCallback = callback;
        mSessionNumber = sessionNumber;
    }

    @Override
    public synchronized boolean start() {
        if (mThread != null) {
            return true;
        }
        mThread = new HandlerThread(TAG + mSessionNumber);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mCallback.onStart();
        return true;
    }

    @Override
    public synchronized void stop() {
        mStopped = true;
        closeSocket();
        if (mThread != null) {
            mThread.quit();
            mThread = null;
            mHandler = null;
        }
    }

    @Override
    public synchronized boolean postMessage(final int uMsg, final Object lParam, final int wParam, final MsgProcessor processor) {
        if (mHandler == null || mStopped) {
            return false;
        }
        return mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStopped) {
                    processor.onMsgProc(uMsg, lParam, wParam);
                }
            }
        });
    }

    /**
     * Connects with the given timeout, through the proxy when one is given. The result goes to
     * onConnect; a connected socket starts the reader thread.
     */
    @Override
    public void connect(String serverIp, int serverPort, String proxyIp, int proxyPort, int timeout, int flags) {
        Socket socket;
        if (!TextUtils.isEmpty(proxyIp) && proxyPort > 0) {
            socket = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyIp, proxyPort)));
        } else {
            socket = new Socket();
        }

        int errCode = 0;
        try {
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            socket.connect(new InetSocketAddress(serverIp, serverPort), timeout);
        } catch (SocketTimeoutException e) {
            errCode = CONNECT_ERROR_TIMEOUT;
        } catch (IOException e) {
            errCode = CONNECT_ERROR_IO;
        }

        if (errCode != 0) {
            KwaiLinkLog.e(TAG, "connect " + serverIp + ":" + serverPort + " failed, errCode=" + errCode);
            closeQuietly(socket);
            if (!mStopped) {
                mCallback.onConnect(false, errCode);
            }
            return;
        }

        if (mStopped) {
            closeQuietly(socket);
            return;
        }

        mSocket = socket;
        mCallback.onConnect(true, 0);
        startReader(socket);
    }

    private void startReader(final Socket socket) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[READ_BUFFER_SIZE];
                try {
                    InputStream in = socket.getInputStream();
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        if (mStopped) {
                            return;
                        }
                        mCallback.onRecv(Arrays.copyOf(buffer, len));
                    }
                } catch (IOException e) {
                    KwaiLinkLog.v(TAG, "read end: " + e);
                }
                onSocketClosed(socket);
            }
        }, TAG + mSessionNumber + "-read");
        reader.start();
    }

    /**
     * Only the socket still in use reports a disconnect, and only once.
     */
    private void onSocketClosed(Socket socket) {
        synchronized (this) {
            if (mSocket != socket) {
                return;
            }
            mSocket = null;
        }
        closeQuietly(socket);
        if (!mStopped) {
            mCallback.onDisconnect();
        }
    }

    /**
     * Writes the whole packet. Read timeouts are checked by the session for each request, so the
     * timeout is not used here. A write failure is reported by onError and drops the connection.
     */
    @Override
    public boolean sendData(byte[] data, int seqId, int timeout) {
        Socket socket = mSocket;
        if (socket == null || data == null) {
            return false;
        }
        mCallback.onSendBegin(seqId);
        try {
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException e) {
            KwaiLinkLog.e(TAG, "send failed, seq=" + seqId + ", " + e);
            if (!mStopped) {
                mCallback.onError(SOCKET_ERROR_SEND);
            }
            onSocketClosed(socket);
            return false;
        }
        mCallback.onSendEnd(seqId);
        return true;
    }

    @Override
    public void disconnect() {
        Socket socket = mSocket;
        if (socket != null) {
            onSocketClosed(socket);
        }
    }

    /**
     * Sends are written at once on the connection thread and the reader blocks on the socket, so
     * there is no sleeping sender to wake; this only checks that the connection thread is alive.
     */
    @Override
    public synchronized void wakeUp() {
        if (mThread != null && !mThread.isAlive()) {
            KwaiLinkLog.w(TAG, "wakeUp, but connection thread is dead");
        }
    }

    private synchronized void closeSocket() {
        Socket socket = mSocket;
        mSocket = null;
        closeQuietly(socket);
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
