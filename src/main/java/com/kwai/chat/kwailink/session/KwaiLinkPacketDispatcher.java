/*
 * Buffers downstream packets and delivers them to the client, either through registered
 * cross-process callbacks or, when none succeeds, through an explicit broadcast. Push-notifier
 * commands skip the cache: their payload is decoded as UTF-8 text and handed to the global
 * serialized thread, which notifies the push callbacks. Every other packet is posted to this
 * handler thread as MSG_ADD_PACKET, stored by sequence number in one of two caches, and flushed by
 * a later MSG_DISPATCH_PACKET. On the flush, the normal cache is delivered as one batch and the
 * fragment cache is passed to FragmentPacketDivide. processMessage and the methods it calls touch
 * both caches only from the handler thread.
 */
package com.kwai.chat.kwailink.session;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;

import com.kwai.chat.components.clogic.async.AsyncSerializedTask;
import com.kwai.chat.components.clogic.async.CustomHandlerThread;
import com.kwai.chat.kwailink.IPacketReceiveCallback;
import com.kwai.chat.kwailink.IPushNotifierCallback;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.client.KwaiLinkNotifyClientBroadcastReceiver;
import com.kwai.chat.kwailink.constants.KwaiLinkCmd;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.debug.PacketRTT;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 对收到的数据进行分发
 */
public class KwaiLinkPacketDispatcher extends CustomHandlerThread {

    private static final String TAG = "PacketDispatcher";

    //数据包最大缓存延迟发送时间
    private static final int MAX_DISPATCH_PACKET_DELAY_TIME = 500;//ms

    //消息队列中最大缓存数量
    private static final int MAX_BATCH_COUNT = 10;

    private static final int MSG_ADD_PACKET = 1;
    private static final int MSG_DISPATCH_PACKET = 2;

    //返回数据的回调和服务端推送的回调
    private final RemoteCallbackList<IPacketReceiveCallback> mCallBackList = new RemoteCallbackList<>();
    /**
     * Each callback list is locked on itself, so registering a callback and running a broadcast
     * over that list never overlap.
     */
    private final RemoteCallbackList<IPushNotifierCallback> mPushNotifierCallBackList = new RemoteCallbackList<>();

    //普通分发的下行缓存队列
    private final HashMap<Long/*序列号*/, PacketData> mNormalPacketCache = new HashMap<>(32);

    //需要分片的下行缓存队列
    private final HashMap<Long/*序列号*/, PacketData> mNeedDividePacketCache = new HashMap<>(8);

    //kwailink使用负数的特殊请求的序列号
    private int mSpecialSeq = -1;

    //数据包延迟发送时间
    private long mDispatchPacketDelayTime = 0;

    private KwaiLinkPacketDispatcher() {
        super(TAG);
        KwaiLinkLog.v(TAG, "created, threadId=" + Thread.currentThread().getId());
    }

    /**
     * volatile makes a fully constructed instance visible to other threads in the double-checked
     * lock of getInstance.
     */
    private static volatile KwaiLinkPacketDispatcher sInstance;

    /**
     * The first null check avoids taking the lock once the instance exists, and the second stops
     * two racing threads from each creating one.
     */
    public static KwaiLinkPacketDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (KwaiLinkPacketDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new KwaiLinkPacketDispatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * Values above 500 ms are clamped, so 800 becomes 500. Zero or negative values are stored as
     * given, and processMessage then treats them as dispatch without delay.
     */
    public void setDispatchPacketDelayTime(long dispatchPacketDelayTime) {
        //延时发送数据包
        //对收到的数据进行回调之前，进行延时，这样可以合并更多的封包，提高效率
        if (dispatchPacketDelayTime > MAX_DISPATCH_PACKET_DELAY_TIME) {
            mDispatchPacketDelayTime = MAX_DISPATCH_PACKET_DELAY_TIME;
        } else {
            mDispatchPacketDelayTime = dispatchPacketDelayTime;
        }
    }

    /**
     * 设置接收数据的回调，当收到数据后通过此跨进程回调返回
     */
    public void setCallback(IPacketReceiveCallback callback) {
        if (callback != null) {
            KwaiLinkLog.v(TAG, "register packet callback. callback=" + callback);
            synchronized (mCallBackList) {
                mCallBackList.register(callback);
            }
            //注册回调后立即分发已缓存的数据
            removeMessage(MSG_DISPATCH_PACKET);
            // The pending dispatch is removed just above, so at most one stays queued, and sending
            // one now flushes packets that built up while no callback was registered.
            mHandler.sendEmptyMessage(MSG_DISPATCH_PACKET);

            // getRegisteredCallbackCount is only available from API 17, so older devices log
            // without the count.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                KwaiLinkLog.v(TAG, "register packet callback. count=" + mCallBackList.getRegisteredCallbackCount());
            } else {
                KwaiLinkLog.v(TAG, "register packet callback. ");
            }
        } else {
            KwaiLinkLog.v(TAG, "register packet callback, but callback is null");
        }
    }

    public void setPushNotifierCallback(IPushNotifierCallback callback) {
        if (callback != null) {
            KwaiLinkLog.v(TAG, "register push notifier callback. callback=" + callback);
            synchronized (mPushNotifierCallBackList) {
                mPushNotifierCallBackList.register(callback);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                KwaiLinkLog.v(TAG, "register push notifier callback. count=" + mPushNotifierCallBackList.getRegisteredCallbackCount());
            } else {
                KwaiLinkLog.v(TAG, "register push notifier callback. ");
            }
        } else {
            KwaiLinkLog.v(TAG, "register push notifier packet callback, but callback is null");
        }
    }

    // 服务端推送消息，如果可以找到接口回调，使用跨进程回调过去，否者发送广播
    private void notifyPushNotifierCallback(String message) {
        // A null message is ignored. hasCallback becomes true only if at least one onPushNotifier
        // call returns normally.
        if (message != null) {
            boolean hasCallback = false;
            List<IPushNotifierCallback> deadCallbackList = null;
            synchronized (mPushNotifierCallBackList) {
                try {
                    // beginBroadcast takes a snapshot of the registered callbacks, and
                    // finishBroadcast below must close it.
                    int count = mPushNotifierCallBackList.beginBroadcast();
                    for (int i = 0; i < count; i++) {
                        IPushNotifierCallback notifyCallback = mPushNotifierCallBackList.getBroadcastItem(i);
                        try {
                            notifyCallback.onPushNotifier(message);
                            hasCallback = true;
                            KwaiLinkLog.v(TAG, "delivery push notifier success，" + " callback=" + notifyCallback);
                        } catch (RemoteException e) {
                            //对方进程死亡，记录这个callback，从列表里面移除掉
                            KwaiLinkLog.v(TAG, "dead push notifier callback.");
                            if (deadCallbackList == null) {
                                deadCallbackList = new ArrayList<>();
                            }
                            deadCallbackList.add(notifyCallback);
                        } catch (Exception e) {
                            KwaiLinkLog.w(TAG, e.toString());
                        }
                    }
                    mPushNotifierCallBackList.finishBroadcast();
                    // Callbacks whose process died, signalled by RemoteException, are unregistered
                    // only after finishBroadcast has closed the broadcast. Other exceptions are
                    // only logged, and that callback stays registered.
                    if (deadCallbackList != null) {
                        for (IPushNotifierCallback dead : deadCallbackList) {
                            mPushNotifierCallBackList.unregister(dead);
                        }
                    }
                } catch (Exception e) {
                    KwaiLinkLog.w(TAG, e.toString());
                }
            }
            // This covers both an empty callback list and a case where every call failed.
            if (!hasCallback) {
                // 发送广播给KwaiLinkNotifyClientBroadcastReceiver
                KwaiLinkLog.v(TAG, "push notifier by broadcast.");
                Intent intent = new Intent("com.kwai.chat.kwailink.ACTION_PUSH_NOTIFIER");
                // The intent names the receiver class explicitly and is limited to the client
                // package. It carries the elapsedRealtime send time and the text.
                intent.setClassName(KwaiLinkGlobal.getContext().getPackageName(), KwaiLinkNotifyClientBroadcastReceiver.class.getName());
                intent.putExtra("extra_act_time", SystemClock.elapsedRealtime());
                intent.putExtra("extra_data", message);
                intent.setPackage(KwaiLinkGlobal.getClientAppInfo().getAppPackageName());
                KwaiLinkGlobal.getContext().sendBroadcast(intent);
            }
        }
    }

    /**
     * 分发下行数据
     */
    public void dispatchPacket(final PacketData packet) {
        if (packet != null) {
            // Push commands bypass the caches and the batching delay.
            if (KwaiLinkCmd.isPushNotifierCmd(packet.getCommand())) {
                try {
                    final String message = new String(packet.getData(), "UTF-8");
                    KwaiLinkGlobal.getGlobalSerializedThread().post(new AsyncSerializedTask() {
                        @Override
                        public void run() {
                            notifyPushNotifierCallback(message);
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    // If the payload cannot be decoded, the packet is logged and dropped.
                    KwaiLinkLog.e(TAG, e);
                }
            } else {
                KwaiLinkLog.v(TAG, "dispatch packet data, seq=" + packet.getSeqNo());
                Message msg = obtainMessage();
                msg.what = MSG_ADD_PACKET;
                msg.obj = packet;
                // Caching and scheduling happen in processMessage on the handler thread, so this
                // method can be called from any thread.
                sendMessage(msg);
            }
        } else {
            KwaiLinkLog.v(TAG, "dispatch packet data, but data is null");
        }
    }

    @Override
    protected void processMessage(Message msg) {
        switch (msg.what) {
            case MSG_ADD_PACKET: {
                PacketData unp = (PacketData) msg.obj;
                if (unp != null) {
                    // Downstream packets that answer no request arrive with seq 0. They get -1,
                    // -2, -3 and so on, so they do not overwrite each other in the seq-keyed
                    // caches.
                    if (unp.getSeqNo() == 0) {
                        //对于那些没有对应上行请求的下行数据包，是使用0作为seq，给他们依次赋负数值，尽可能的避免冲突、错乱
                        unp.setSeqNo(mSpecialSeq--);
                    }

                    // Each packet is stamped with the current average round-trip time before it is
                    // cached.
                    unp.setAverageRTT(PacketRTT.getInstance().getAverageRTT());

                    KwaiLinkLog.v(TAG, "MSG_ADD_PACKET, seq=" + unp.getSeqNo());
                    // A put with a seq that is already cached replaces the older packet with the
                    // same seq.
                    if (FragmentPacketDivide.needDivide(unp)) {
                        mNeedDividePacketCache.put(unp.getSeqNo(), unp);//需要分片的数据包
                    } else {
                        mNormalPacketCache.put(unp.getSeqNo(), unp);//这里添加到队列，队列都会稍后发送出去
                    }
                    // Only the latest schedule is kept: each new packet restarts the delay.
                    removeMessage(MSG_DISPATCH_PACKET);

                    //缓存数量达到上限时立即分发，否则延时分发
                    if (mDispatchPacketDelayTime > 0) {
                        // Only the normal cache counts toward the batch limit. With a delay of 200
                        // ms, adding the 10th packet dispatches at once, while the 9th would wait
                        // 200 ms.
                        if (mNormalPacketCache.size() >= MAX_BATCH_COUNT) {
                            mHandler.sendEmptyMessage(MSG_DISPATCH_PACKET);
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_DISPATCH_PACKET, mDispatchPacketDelayTime);//把数据到的包延时发送出去
                        }
                    } else {
                        mHandler.sendEmptyMessage(MSG_DISPATCH_PACKET);
                    }
                }
                break;
            }
            case MSG_DISPATCH_PACKET: {
                KwaiLinkLog.v(TAG, "MSG_DISPATCH_PACKET, packetCache.size=" + mNormalPacketCache.size());
                // After logoff, cached packets are dropped rather than delivered.
                if (SessionManager.getInstance().isLogoff()) {
                    KwaiLinkLog.w(TAG, "MSG_DISPATCH_PACKET, but has logoff, clear packetCache.");
                    mNormalPacketCache.clear();
                    mNeedDividePacketCache.clear();
                } else {
                    handleNormalPacketCache();
                    // Fragmented packets are handed over together with this dispatcher.
                    FragmentPacketDivide.divideData(mNeedDividePacketCache, KwaiLinkPacketDispatcher.this);
                }
                break;
            }
            default:
                KwaiLinkLog.w(TAG, "handleMessage unknown msgid = " + msg.what);
                break;
        }
    }

    private void handleNormalPacketCache() {
        if (!mNormalPacketCache.isEmpty()) {

            // The snapshot is both the batch that gets delivered and the list of keys removed
            // afterwards.
            ArrayList<PacketData> pl = new ArrayList<PacketData>();
            pl.addAll(mNormalPacketCache.values());

            //先尝试使用 回调
            boolean success = deliveryPacketByRemoteCallback(pl);
            //回调失败
            if (!success) {
                //只能使用 broadCast
                deliveryPacketByBroadcast(pl);
            }

            //都回调发送完了之后，移除
            for (PacketData data : pl) {
                // Packets are removed by seq whichever path delivered them.
                mNormalPacketCache.remove(data.getSeqNo());
            }
        }
    }

    /**
     * 使用callback回调回去， 如果返回false， 则没有回调成功，尝试broadcast发送
     */
    public boolean deliveryPacketByRemoteCallback(ArrayList<PacketData> data) {
        // The result is true if at least one callback's onReceive returned without throwing. A
        // callback that throws another kind of exception counts as a failure but stays registered.
        boolean success = false;
        KwaiLinkLog.v(TAG, "delivery by remoteCallback, dataSize=" + data.size());
        // This holds the same lock as setCallback, so a new registration waits until this delivery
        // ends.
        synchronized (mCallBackList) {
            int count = mCallBackList.beginBroadcast();
            KwaiLinkLog.v(TAG, "delivery data, the number of callbacks is " + count);

            List<IPacketReceiveCallback> delList = null;
            boolean hasCallback = false;
            for (int i = 0; i < count; i++) {
                IPacketReceiveCallback callback = mCallBackList.getBroadcastItem(i);
                try {
                    callback.onReceive(data);
                    hasCallback = true;
                    KwaiLinkLog.v(TAG, "delivery data success，" + " callback=" + callback);
                } catch (RemoteException e) {
                    //对方进程死亡，记录这个callback，从列表里面移除掉
                    KwaiLinkLog.v(TAG, "dead callback.");
                    if (delList == null) {
                        delList = new ArrayList<>();
                    }
                    delList.add(callback);
                } catch (Exception e) {
                    KwaiLinkLog.v(TAG, "delivery data happen exception");
                }
            }
            // The labeled block only copies hasCallback into success. Exiting it early does not
            // skip finishBroadcast.
            finallyF:
            {
                if (hasCallback) {
                    success = true;
                    break finallyF;
                }
            }
            mCallBackList.finishBroadcast();

            // Callbacks that raised RemoteException are unregistered after the broadcast has
            // closed.
            if (delList != null) {
                for (IPacketReceiveCallback cb : delList) {
                    KwaiLinkLog.v(TAG, "unregister callback.");
                    mCallBackList.unregister(cb);
                }
            }
        }
        return success;
    }

    public void deliveryPacketByBroadcast(ArrayList<PacketData> data) {
        KwaiLinkLog.v(TAG, "delivery by broadcast, dataSize=" + data.size());
        // The whole batch goes out as one parcelable list extra, with the send time in
        // elapsedRealtime, to the receiver class in the client package.
        Intent intent = new Intent("com.kwai.chat.kwailink.ACTION_DISPATCH_MSG");
        intent.setClassName(KwaiLinkGlobal.getContext().getPackageName(), KwaiLinkNotifyClientBroadcastReceiver.class.getName());
        intent.putParcelableArrayListExtra("extra_dispatch_msg_ary", data);
        intent.putExtra("extra_act_time", SystemClock.elapsedRealtime());
        intent.setPackage(KwaiLinkGlobal.getClientAppInfo().getAppPackageName());
        KwaiLinkGlobal.getContext().sendBroadcast(intent);
    }
}
