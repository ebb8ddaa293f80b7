/*
 * Wires the SDK's per-user signalling clients to the rest of the IM stack through static state and
 * static calls. init must run before login2, because checkInitialized throws otherwise; login2
 * adds one global send-state listener and starts the login, and initClient registers a user's
 * components plus a per-user send-state listener that destroyClient removes again. When the link
 * becomes able to send while logged in, the global listener works on a background scheduler: it
 * fetches the client config, drains pendingTasks, posts a Marker event and then passes the state
 * to every per-user listener. The client config lives in a static field backed by
 * SharedPreferences whose file name carries the environment prefix, and parseResponse turns raw
 * response packets into ValueHolder results with numeric error codes.
 */
package com.kwai.imsdk.internal.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.client.nano.ImConfigProto;
import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.client.SendStateListener;
import com.kwai.chat.sdk.executor.AsyncTaskExecutor;
import com.kwai.chat.sdk.logreport.config.LogConfigManager;
import com.kwai.chat.sdk.logreport.config.LogUploadConfig;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.utils.PreferenceUtils;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.GroupManager;
import com.kwai.imsdk.ImClientInfo;
import com.kwai.imsdk.SessionListener;
import com.kwai.imsdk.internal.NoOpConsumer;
import com.kwai.imsdk.internal.biz.MessageDao;
import com.kwai.imsdk.internal.conversation.KwaiConversationManager;
import com.kwai.imsdk.internal.conversation.MessageManager;
import com.kwai.imsdk.internal.conversation.MsgSeqStore;
import com.kwai.imsdk.internal.conversation.RecentIdTracker;
import com.kwai.imsdk.internal.data.ValueHolder;
import com.kwai.imsdk.internal.dataobj.MessageListCallback;
import com.kwai.imsdk.internal.dataobj.ResultCallback;
import com.kwai.imsdk.internal.dataobj.SyncCallback;
import com.kwai.imsdk.internal.model.Marker;
import com.kwai.imsdk.internal.signal.SignalClient;
import com.kwai.imsdk.internal.util.MessageCacheHelper;
import com.kwai.imsdk.internal.util.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class ClientRegistry {

  /**
   * Written by login2, which also copies it into the signal manager's app info.
   */
  public static String sid = "";

  /**
   * Set only by init; checkInitialized reads it, and volatile makes a write from one thread
   * visible to others.
   */
  private static volatile boolean inited = false;
  /**
   * Keyed by BizDispatcher.getStringOrMain(userId), so each user key holds one listener and a
   * repeated initClient replaces it; put, remove and iteration all lock on this map.
   */
  private static final Map<String, SendStateListener> sendAvailableListeners = new ConcurrentHashMap<>(4);
  /**
   * LinkedList is not thread-safe, so the drain in runPendingTasks locks on the queue itself.
   */
  private static final Queue<Runnable> pendingTasks = new LinkedList<>();
  /**
   * Null until loaded from preferences or fetched from the server; getClientConfig loads it
   * lazily.
   */
  private static ImConfigProto.ClientConfig config;

  /**
   * A non-null, undisposed value means a scheduled sync is still waiting; scheduleSync checks it
   * and onLogin cancels it.
   */
  private static Disposable pendingSyncDisposable;

  /**
   * Sends the stored VERSION (0 if none) to the server. A newer server version is stored and
   * adopted, and any other answer reloads from preferences. Example: local 3 and server 5 saves
   * the server's config, while local 3 and server 3 loads the stored one. With no network or no
   * response nothing changes, and a parse failure is only printed.
   */
  private static void syncClientConfig() {

    SharedPreferences configPreferences = getConfigPreferences();
    int localVer = configPreferences.getInt("VERSION", 0);
    Log.d("MessageSDKClient", "local sp version:" + localVer);
    PacketData imData = requestClientConfig(localVer);
    if (imData != null) {
      try {
        ImConfigProto.ClientConfigResponse config
                = ImConfigProto.ClientConfigResponse.parseFrom(imData.getData());
        Log.d("MessageSDKClient", "fetch update version:" + config.version);
        if (config.version > localVer) {
          saveClientConfig(configPreferences, config.config, config.version);
        } else {
          loadClientConfig(configPreferences);
        }
      } catch (InvalidProtocolBufferNanoException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The stored config belongs to one environment (its file name carries the prefix): after a
   * switch the in-memory config is replaced by what the new environment has stored.
   */
  public static void onEnvChanged() {
    loadClientConfig(getConfigPreferences());
  }

  /**
   * Each environment prefix gives its own preferences file, so switching environments switches
   * which stored config is read.
   */
  private static SharedPreferences getConfigPreferences() {
    String imSDKPrefs = KwaiSignalManager.getInstance().getClientUserInfo().getEnvPrefix() + "IMSDK_PREFERENCE";
    return PreferenceUtils.getSharedPreferences(KwaiSignalManager.getInstance().getApplication(), imSDKPrefs, Context.MODE_PRIVATE);
  }

  /**
   * A zero appId only logs a warning; the tasks are still run. Each task is removed and handed to
   * AsyncTaskExecutor while the lock is held, so tasks run off the calling thread and a task
   * queued during the drain is picked up in the same loop.
   */
  private static void runPendingTasks() {
    if (KwaiSignalManager.getInstance().getClientAppInfo().getAppId() == 0) {
      MyLog.w("MessageSDKClient", "appId still empty after SendAvailable.");
    }
    synchronized (pendingTasks) {
      while (!pendingTasks.isEmpty()) {
        AsyncTaskExecutor.execute(pendingTasks.remove());
      }
    }
  }

  /**
   * Returns null without network, which makes syncClientConfig skip the update; otherwise the
   * result of sendSync is returned unchanged.
   */
  private static PacketData requestClientConfig(int version) {
    if (!NetworkUtils.hasNetwork(GlobalData.app())) {
      return null;
    }
    ImConfigProto.ClientConfigRequest request = new ImConfigProto.ClientConfigRequest();
    request.version = version;
    PacketData packetData = new PacketData();
    packetData.setCommand("Basic.ClientConfigGet");
    packetData.setData(MessageNano.toByteArray(request));
    return KwaiSignalManager.getInstance().sendSync(packetData.getCommand(), packetData.getData());
  }

  /**
   * The in-memory config is replaced before anything is persisted. A host or domain is written
   * only when StringUtils.validDomain accepts it (the two calls pass different flags), so an
   * invalid value keeps the previously stored one on disk even though the in-memory config holds
   * the new value. apply() writes asynchronously.
   */
  private static void saveClientConfig(SharedPreferences configPref, ImConfigProto.ClientConfig config, int version) {
    ClientRegistry.config = config;
    SharedPreferences.Editor editor = configPref.edit().putInt("USER_STATUS_INTERVAL", config.userStatusInterval)
            .putInt("CHANNEL_USER_HEARTBEAT_INTERVAL", config.channelUserHeartbeatInterval)
            .putInt("DETECT_NETWORK_QUALITY_INTERVAL", config.detectNetworkQuality.interval)
            .putInt("INPUTTING_TIP_DISPLAY_INTERVAL", config.inputtingTipDisplayInterval)
            .putInt("UPLOAD_BY_KTP_THRESHOLD", config.uploadByKtpThreshold)
            .putInt("VERSION", version)
            .putInt("CLIENT_SYNC_MIN_MS", config.clientSyncMinMs);
    if (StringUtils.validDomain(config.fileResourceHost, true)) {
      editor.putString("FILE_RESOURCE_HOST", config.fileResourceHost);
    }
    if (StringUtils.validDomain(config.ktpUploadDomain, false)) {
      editor.putString("KTP_UPLOAD_DOMAIN", config.ktpUploadDomain);
    }
    editor.apply();
    Log.d("MessageSDKClient", "updated config:" + config + ": ver. " + version);
  }

  /**
   * Builds a new config object instead of mutating the current one. The four intervals pass
   * through getIntPreference, so values of zero or less fall back to 0, 180, 3 and 3; the KTP
   * threshold and the sync minimum are read raw with default 0, and both hosts are null when never
   * stored.
   */
  private static void loadClientConfig(SharedPreferences configPref) {
    config = new ImConfigProto.ClientConfig();
    config.userStatusInterval = getIntPreference(configPref, "USER_STATUS_INTERVAL", 0);
    config.channelUserHeartbeatInterval = getIntPreference(configPref, "CHANNEL_USER_HEARTBEAT_INTERVAL", 180);
    config.detectNetworkQuality = new ImConfigProto.DetectNetworkConfig();
    config.detectNetworkQuality.interval = getIntPreference(configPref, "DETECT_NETWORK_QUALITY_INTERVAL", 3);
    config.inputtingTipDisplayInterval = getIntPreference(configPref, "INPUTTING_TIP_DISPLAY_INTERVAL", 3);
    config.fileResourceHost = configPref.getString("FILE_RESOURCE_HOST", null);
    config.uploadByKtpThreshold = configPref.getInt("UPLOAD_BY_KTP_THRESHOLD", 0);
    config.ktpUploadDomain = configPref.getString("KTP_UPLOAD_DOMAIN", null);
    config.clientSyncMinMs = configPref.getInt("CLIENT_SYNC_MIN_MS", 0);
  }

  /**
   * Treats zero or negative stored values as absent. Example: stored -5 with default 180 gives
   * 180, stored 60 gives 60, and with default 0 any non-positive value gives 0.
   */
  private static int getIntPreference(SharedPreferences configPref, String key, int defValue) {
    int value = configPref.getInt(key, defValue);
    if (value <= 0) {
      value = defValue;
    }
    return value;
  }

  /**
   * context and appInfo are only null-checked here, not stored; only the log config is applied
   * before inited is set.
   */
  public static final void init(Context context, IMClientAppInfo appInfo, LogUploadConfig config) {
    if (context == null) {
      throw new IllegalArgumentException("Ary you kidding me ? context is null");
    }

    if (appInfo == null) {
      throw new IllegalArgumentException("Ary you kidding me ? appInfo is null");
    }

    LogConfigManager.getInstance().setConfig(config);

    inited = true;
  }

  /**
   * The user-switch cleanup (clearing MsgSeqStore and logging off) runs before appUserId is
   * validated, so a switch to an invalid id still clears the previous user's state. A non-numeric
   * appUserId throws NumberFormatException from Long.parseLong.
   */
  public static final void login2(String appUserId, String sid, String securityKeyNew, String deviceInfoNew) {
    checkInitialized();

    ClientRegistry.sid = sid;
    KwaiSignalManager.getInstance().getClientAppInfo().setSid(sid);

    final String userId = KwaiSignalManager.getInstance().getClientUserInfo().getUserId();
    if (!TextUtils.equals(appUserId, userId)) {
      MsgSeqStore.clearAll();
      KwaiSignalManager.getInstance().getClientUserInfo().logoff();
    }

    long uid = Long.parseLong(appUserId);
    if (uid <= 0) {
      throw new IllegalArgumentException("Ary you kidding me ? appUserId <= 0");
    }

    // The global listener is added before the login starts.
    addGlobalListener(sendAvailableListener);

    KwaiSignalManager.getInstance().login(appUserId, securityKeyNew, deviceInfoNew, false, SignalClient.getDefaultInstance().getBroadcaster());

    LogConfigManager.getInstance().registerLogRootDir();

    // Trims the message store and resets the relogin counter on the default scheduler instead of
    // the caller's thread.
    RxSchedulers.DEFAULT_SCHEDULER.scheduleDirect(new Runnable() {

      @Override
      public void run() {
        MessageDao.getInstance().clearOverCapacityAsync();

        MessageCacheHelper.resetReloginTimes();
      }
    });
  }

  /**
   * Turns link events into SessionListener calls for one user.
   */
  public static void setDataSyncListener(final String userId, final SessionListener sessionListener) {
    SignalClient.getInstance(userId).setClientInfo(new ImClientInfo() {

      @Override
      public void onConnected() {
        sessionListener.onConnecting();
      }

      @Override
      public void onLogin(boolean success, int reloginInterval) {
        // A successful or failed login cancels any waiting scheduled sync and clears the field, so
        // the next scheduleSync call can arm a new timer.
        if (pendingSyncDisposable != null && !pendingSyncDisposable.isDisposed()) {
          pendingSyncDisposable.dispose();
        }
        pendingSyncDisposable = null;
        sessionListener.onReconnect(reloginInterval);
      }

      @Override
      public void onDisconnected() {
        sessionListener.onDisconnected();
      }
    });
  }

  /**
   * Registers the user's components, routes pushed packets to that user's MessageManager, and adds
   * a per-user listener that, when sending becomes available, sends pending read acks and syncs
   * groups.
   */
  public static final void initClient(final String userId) {
    initAccountComponents(userId);
    KwaiSignalManager.getInstance(userId).setPushPacketListener(packetDataList -> MessageManager.getInstance(userId).handlePackets(packetDataList));

    synchronized (sendAvailableListeners) {
      sendAvailableListeners.put(BizDispatcher.getStringOrMain(userId), new SendStateListener() {
        @Override
        public void onSendAvailableStateChanged(boolean isAvailable) {
          if (isAvailable) {
            MessageManager.getInstance(userId).sendPendingReadAcks();
            GroupManager.getInstance(userId).syncGroups(null);
          }
        }
      });
    }
  }

  /**
   * Removes the link event listener, logs off, then detaches the global send-state listener that
   * login2 added.
   */
  public static final void logout() {
    KwaiSignalManager.getInstance().setKwaiLinkEventListener(null);
    KwaiSignalManager.getInstance().logoff();
    removeGlobalListener(sendAvailableListener);
  }

  /**
   * Undoes initClient and the listener setters for one user: listeners are cleared, components
   * unregistered, caches and message state reset, and finally the per-user send-state listener and
   * client info removed.
   */
  public static final void destroyClient(String userId) {
    clearSendAvailableListener(userId);
    clearConversationListener(userId);

    releaseSession(userId);
    releaseAccountComponents(userId);

    MsgSeqStore.getInstance(userId).clearCache();
    MessageManager.getInstance(userId).reset();

    synchronized (sendAvailableListeners) {
      sendAvailableListeners.remove(BizDispatcher.getStringOrMain(userId));
    }

    SignalClient.getInstance(userId).setClientInfo(null);
  }

  public static final void stopAsyncWork() {
    SignalClient.getDefaultInstance().resetLink();
  }

  /**
   * Keeps at most one timer pending: a call while one is waiting is dropped, not rescheduled.
   * Example: calls at 0 ms and 200 ms with a 1000 ms interval give a single sync at about 1000 ms.
   * Errors go to NoOpConsumer.
   */
  @SuppressLint("CheckResult")
  public static void scheduleSync(final String userId, final long clientSyncMinIntervalMs) {
    if (pendingSyncDisposable != null && !pendingSyncDisposable.isDisposed()) {
      return;
    }
    pendingSyncDisposable = io.reactivex.Observable.timer(clientSyncMinIntervalMs, TimeUnit.MILLISECONDS)
            .subscribe(tick -> onScheduledSync(clientSyncMinIntervalMs, userId, tick), new NoOpConsumer());
  }

  /**
   * Only sends the user's pending read acks; tick is not used.
   */
  private static void onScheduledSync(long clientSyncMinIntervalMs, String userId, Long tick) {
    MyLog.d("MessageSDKClient", "start pending async session after clientSyncMinIntervalMs=" + clientSyncMinIntervalMs);
    MessageManager.getInstance(userId).sendPendingReadAcks();
  }

  /**
   * Checks run in order: not logged in gives 1000, no network gives 1002, and a missing packet,
   * missing data or non-zero error code gives the packet's error code, or 10001 with "no response"
   * when the packet is null. A parse failure gives 1005, and success gives code 0 with the parsed
   * message.
   */
  public static <T extends MessageNano> ValueHolder<T> parseResponse(PacketData responsePacketData,
                                                                     Class<T> responseClass) {

    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      // Element 1 of the stack trace is the method that called parseResponse, so the warning names
      // the caller.
      StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
      if (stackTraceElements != null && stackTraceElements.length > 1) {
        MyLog.w("MessageSDKClient", "Call method: " + stackTraceElements[1].getMethodName() + ", user not login");
      } else {
        MyLog.w("MessageSDKClient", "fail, user not login");
      }
      return new ValueHolder<T>(1000).setTag("user not login");
    } else if (!NetworkUtils.hasNetwork(GlobalData.app())) {
      return new ValueHolder<T>(1002).setTag("no network");
    } else if (responsePacketData == null || responsePacketData.getData() == null || responsePacketData.getErrorCode() != 0) {
      return new ValueHolder<T>(
              responsePacketData != null ? responsePacketData.getErrorCode() : 10001)
              .setTag(responsePacketData == null ? "no response" : responsePacketData.getErrorMsg());
    } else {
      try {
        // newInstance needs an accessible no-argument constructor; a reflective failure lands in
        // the generic catch and also yields 1005.
        T response = responseClass.newInstance();
        MessageNano.mergeFrom(response, responsePacketData.getData());
        return new ValueHolder<>(0, response);
      } catch (InvalidProtocolBufferNanoException e) {
        e.printStackTrace();
        return new ValueHolder<T>(1005)
                .setTag("InvalidProtocolBufferNanoException");
      } catch (Exception e) {
        e.printStackTrace();
        return new ValueHolder<T>(1005).setTag("Exception: " + e.getMessage());
      }
    }
  }

  public static ImConfigProto.ClientConfig getClientConfig() {
    if (config == null) {
      loadClientConfig(getConfigPreferences());
    }
    return config;
  }

  /**
   * Added by login2 and removed by logout as the single global listener on the default
   * SignalClient.
   */
  private static final SendStateListener sendAvailableListener = new SendStateListener() {
    @Override
    public void onSendAvailableStateChanged(final boolean isAvailable) {
      // Changes while not logged in are only logged and are not passed to per-user listeners.
      if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
        RxSchedulers.DEFAULT_SCHEDULER.scheduleDirect(new Runnable() {
          @Override
          public void run() {
            // Config sync, task drain and the Marker event happen only when sending becomes
            // available; the fan-out below runs for both states.
            if (isAvailable) {
              syncClientConfig();
              runPendingTasks();
              org.greenrobot.eventbus.EventBus.getDefault().post(new Marker());
            }
            // Per-user listeners run while the map lock is held, so initClient and destroyClient
            // block until the fan-out finishes.
            synchronized (sendAvailableListeners) {
              for (SendStateListener listener : sendAvailableListeners.values()) {
                listener.onSendAvailableStateChanged(isAvailable);
              }
            }
          }
        });
      } else {
        MyLog.w("MessageSDKClient onSendAvailableStateChanged but userId is 0");
      }
    }

    @Override
    public void onSendAvailableStateUpdated(boolean isAvailable) {
      if (!isAvailable) {
        MessageCacheHelper.increaseReloginTimes();
      }
    }
  };

  /**
   * Passes the foreground state to the default client before triggering the foreground session
   * sync.
   */
  public static final void setAppForegroundStatus(boolean foreground) {
    MyLog.v("MessageSDKClient setAppForegroundStatus:" + foreground);
    SignalClient.getDefaultInstance().setAppForeground(foreground);

    MessageCacheHelper.syncSessionIfAppForeground();
  }

  /**
   * Sets the user's seq listener; clearSendAvailableListener sets it back to null.
   */
  public static void addSendAvailableListener(String userId, MsgSeqListener msgSeqListener) {
    SignalClient.getInstance(userId).setSeqListener(msgSeqListener);
  }

  public static void clearSendAvailableListener(String userId) {
    SignalClient.getInstance(userId).setSeqListener(null);
  }

  public static void setConversationListener(String userId, ResultCallback receiptListener) {
    SignalClient.getInstance(userId).setReceiptListener(receiptListener);
  }

  public static void clearConversationListener(String userId) {
    SignalClient.getInstance(userId).setReceiptListener(null);
  }

  public static void setGroupListener(String userId, SyncCallback groupStatusListener) {
    SignalClient.getInstance(userId).setStatusListener(groupStatusListener);
  }

  /**
   * Listeners accumulate per user; releaseSession clears them all at once.
   */
  public static void addMessageListener(String userId, MessageListCallback msgChunkListener) {
    SignalClient.getInstance(userId).addConversationListener(msgChunkListener);
  }

  public static void removeMessageListener(String userId, MessageListCallback msgChunkListener) {
    SignalClient.getInstance(userId).removeConversationListener(msgChunkListener);
  }

  public static void releaseSession(String userId) {
    SignalClient.getInstance(userId).clearConversationListeners();
  }

  public static void addGlobalListener(SendStateListener sendStateListener) {
    SignalClient.getDefaultInstance().addBroadcastListener(sendStateListener);
  }

  public static void removeGlobalListener(SendStateListener sendStateListener) {
    SignalClient.getDefaultInstance().removeBroadcastListener(sendStateListener);
  }

  /**
   * Adds rather than replaces, so repeated calls register several client listeners.
   */
  public static void setClientListener(String userId, ClientListener clientListener) {
    SignalClient.getInstance(userId).addClientListener(clientListener);
  }

  /**
   * A forwarded copy waits for the server's answer while RecentIdTracker holds its mark.
   */
  public static final boolean isPending(long clientSeq) {
    return RecentIdTracker.getInstance().isMarked(clientSeq);
  }

  /**
   * markSeqRead and isSeqRead share the RecentIdTracker singleton with isPending, which checks its
   * separate marked set.
   */
  public static final void markSeqRead(long seq) {
    RecentIdTracker.getInstance().addRecent(seq);
  }

  public static final boolean isSeqRead(long seq) {
    return RecentIdTracker.getInstance().isRecent(seq);
  }

  /**
   * Guards login2 so it cannot run before init.
   */
  private static final void checkInitialized() {
    if (!inited) {
      throw new IllegalArgumentException("Not inited, have your call 'MessageSDKClient.init()' in your App ? ");
    }
  }

  /**
   * Class-level synchronization stops concurrent initClient calls from interleaving registration
   * of the conversation manager and the signal client.
   */
  private static synchronized final void initAccountComponents(String userId) {
    KwaiConversationManager.getInstance(userId).register();
    SignalClient.getInstance(userId).register();
  }

  /**
   * Unregisters the same two components that initAccountComponents registered.
   */
  private static final void releaseAccountComponents(String userId) {
    KwaiConversationManager.getInstance(userId).unregister();
    SignalClient.getInstance(userId).unregister();
  }
}
