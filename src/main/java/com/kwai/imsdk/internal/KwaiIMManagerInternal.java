/*
 * Connects an app to the IM link and routes its messages to per-conversation chat managers and
 * listeners, with one instance for each sub-business key from a shared dispatcher. init() sets up
 * the link, the client registry, the message converter and the shared URL resolver, so it must run
 * before connect() and loginSubBiz(). Incoming pushes, receipts, acks, channel changes and sync
 * results arrive through the listener fields that loginSubBiz() registers, and are passed on to
 * the current chat manager and, on the main scheduler, to app listeners. The current conversation
 * is held in chatManager, which switchManager() and findManager() replace from a small cache keyed
 * by target type and target. Link state changes go to the static connectCallback, which asks for a
 * fresh token and logs in again.
 */
package com.kwai.imsdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.im.basic.channel.ChannelProto;
import com.kuaishou.protobuf.im.ipc.IpcProto;
import com.kuaishou.proto.model.MessageProto;
import com.kuaishou.protobuf.message.SyncProto;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.client.KwaiLinkEventListener;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.client.SendStateListener;
import com.kwai.chat.sdk.logreport.config.LogUploadConfig;
import com.kwai.chat.sdk.logreport.config.UploadSpeedLimit;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.utils.PreferenceUtils;
import com.kwai.imsdk.ChannelChangeListener;
import com.kwai.imsdk.TargetInfo2;
import com.kwai.imsdk.GroupCallback;
import com.kwai.imsdk.CompletionCallback;
import com.kwai.imsdk.KwaiConstants;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.KwaiIMConfig;
import com.kwai.imsdk.MessageBatchCallback;
import com.kwai.imsdk.MessageObserver;
import com.kwai.imsdk.MessageSyncListener;
import com.kwai.imsdk.SendCallback;
import com.kwai.imsdk.SessionListener;
import com.kwai.imsdk.StatusCallback;
import com.kwai.imsdk.StatusInfo;
import com.kwai.imsdk.SendAckListener;
import com.kwai.imsdk.internal.client.ChannelClient;
import com.kwai.imsdk.internal.client.ClientListener;
import com.kwai.imsdk.internal.client.ClientRegistry;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.client.MsgSeqListener;
import com.kwai.imsdk.internal.biz.KwaiConversationBiz;
import com.kwai.imsdk.internal.data.ValueHolder;
import com.kwai.imsdk.internal.dataobj.ResultCallback;
import com.kwai.imsdk.internal.dataobj.SyncCallback;
import com.kwai.imsdk.internal.entity.KwaiTransferProgress;
import com.kwai.imsdk.internal.event.LogoutEvent;
import com.kwai.imsdk.internal.init.SdkInitializer;
import com.kwai.imsdk.internal.message.MessageTypeUtils;
import com.kwai.imsdk.internal.signal.SignalClient;
import com.kwai.imsdk.internal.k.StringWrapper;
import com.kwai.imsdk.internal.UploadManager;
import com.kwai.imsdk.internal.util.SubscribedChannels;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.FileUploadHelper;
import com.kwai.imsdk.internal.util.ThrowableLogger;
import com.kwai.imsdk.internal.util.ImLog;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.internal.util.Optional;
import com.kwai.imsdk.internal.util.RxSchedulers;
import com.kwai.imsdk.internal.utils.LruWeakCache;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.utils.SystemUtils;
import com.kwai.middleware.azeroth.utils.UiThreadUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class KwaiIMManagerInternal {
  private volatile KwaiChatManager chatManager;
  /**
   * Keyed by the target type followed by the target, so type 5 and target "abc" give "5abc".
   * Cleared on each sub-business login and logout.
   */
  private LruWeakCache<String,KwaiChatManager> managerCache=new LruWeakCache<>(5);

  /**
   * Creates one instance the first time each sub-business key is asked for. syncAllChannelData()
   * walks every instance made here.
   */
  private static final BizDispatcher<KwaiIMManagerInternal> instances=new BizDispatcher<KwaiIMManagerInternal>() {
    @Override
    protected KwaiIMManagerInternal create(String subBiz) {
      return new KwaiIMManagerInternal(subBiz);
    }
  };

  private KwaiIMConfig imConfig;

  public static KwaiIMManagerInternal getDefault() {
    // The default instance is the one stored under a null sub-business key.
    return getInstance(null);
  }

  public static KwaiIMManagerInternal getInstance(String subBiz) {
    return instances.get(subBiz);
  }

  private final String subBiz;

  private KwaiIMManagerInternal(String subBiz) {
    this.subBiz = subBiz;
  }

  /**
   * Reads the app's version name and code, and falls back to "" and 0 if the package lookup
   * throws. It then builds the client app info from the config, passing the same device ID three
   * times. If the config has no device name supplier, the system device name is used. Link events
   * are mapped to the states that notifyConnectState() acts on: closed is 3, disconnected is 2 and
   * error is 4.
   */
  public void init(Context context, KwaiIMConfig config) {
    imConfig = config;
    final PackageManager pm = context.getPackageManager();
    String versionName = "";
    int versionCode = 0;
    try {
      PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      if (info != null) {
        versionName = info.versionName;
        versionCode = info.versionCode;
      }
    } catch (Throwable e) {
      Log.e("@", "fail to version", e);
    }
    Map<String, String> infoMap = new HashMap<>();
    infoMap.put("imsdkVersion", "2.8.3.3");
    IMClientAppInfo sigAppInfo = new IMClientAppInfo.Builder().
        setSid(config.sid).
        setAppName(config.appName).
        setAppPackageName(context.getPackageName()).
        setAppVersionCode(versionCode).
        setAppVersionName(versionName).
        setAppReleaseChannel(config.releaseChannel).
        setKwaiDid(KwaiIMConfig.getDeviceId()).
        setSoftDid(KwaiIMConfig.getDeviceId()).
        setDeviceId(KwaiIMConfig.getDeviceId()).
        setLinkLogFileDir(config.logDirPath).
        setLocale(AzerothAnalyticsClient.getInstance().getCommonParams()::getLanguage).
        setExtensionInfoMap(infoMap).
        setEnableCrashTracing(config.enableCrashTracing).
        setEnableLinkLog(config.enableLinkLog).
        setDeviceNameSupplier(Optional.fromNullable(config.deviceNameSupplier).or(() -> getDeviceName(context))).
        setEnv(config.environment).
        build();

    // qos set to 1 turns on the link manager's QoS flag, and any other value turns it off.
    KwaiSignalManager.getInstance().init(context, sigAppInfo, config.qos == 1);
    ClientRegistry.init(context, sigAppInfo,
        new LogUploadConfig("YOUR_LOG_REPORT_APP_ID", UploadSpeedLimit.LIMIT_NORMAL_S));
    MessageCenter.setConverter(messageConverter);
    // The resolver is static, so the last init() on any instance replaces the one used by every
    // instance.
    instance = new ResourceUrlResolver(context);
    SdkInitializer.init(context);
    KwaiSignalManager.getInstance().setKwaiLinkEventListener(new KwaiLinkEventListener() {
      @Override
      public void onConnectionClosed() {
        notifyConnectState(3);
      }

      @Override
      public void onDisconnected() {
        notifyConnectState(2);
      }

      @Override
      public void onConnectionError(int errorType, String errorReason) {
        notifyConnectState(4);
      }
    });
  }

  private static String getDeviceName(Context context) {
    return SystemUtils.getDeviceName(context);
  }

  /**
   * The environment is kept under "currentEnv" with -1 as the default. So the first save of any
   * environment other than -1 counts as a change, and the registry is told.
   */
  private void saveEnv(Context context, int newEnv) {
    SharedPreferences sp = PreferenceUtils.getSharedPreferences(context, "IMSDK_CONFIG", Context.MODE_PRIVATE);
    int oldEnv = sp.getInt("currentEnv", -1);
    if (oldEnv != newEnv) {
      sp.edit().putInt("currentEnv", newEnv).apply();
      ClientRegistry.onEnvChanged();
    }
  }

  /**
   * Replaces any send-state listener added by an earlier call, so only one stays registered. When
   * sending becomes available, state 0 is reported and the retry count resets to 0; when it stops,
   * state 1 is reported. A failed login is only logged, and the cached resource config is still
   * loaded and checked afterwards.
   */
  @Deprecated
  public void connect(String uid, String token, String sdkName, String securityKey,
      SessionListener callback) {
    ImLog.logDebug("connect: uid=" + uid);
    connectCallback = callback;
    if (sendStateListener != null) {
      ClientRegistry.removeGlobalListener(sendStateListener);
    }
    sendStateListener = new SendStateListener() {
      @Override
      public void onSendAvailableStateChanged(boolean available) {
        ImLog.logDebug("onSendAvailable changed: " + available);
        notifyConnectState(available ? 0 : 1);
        if (available) {
          retryCount.set(0);
        }
      }
    };
    ClientRegistry.addGlobalListener(sendStateListener);
    ClientRegistry.setDataSyncListener(subBiz, callback);
    try {
      ClientRegistry.login2(uid, sdkName, token, securityKey);
    } catch (Exception e) {
      ImLog.logDebug(e.getMessage());
      e.printStackTrace();
    }
    instance.loadCachedConfig();
    syncLoginInfo();
  }

  /**
   * Nothing is checked until init() has created the resolver. The resolver's config version, app
   * key, user and device are sent, and the resolver updates itself from any config that comes
   * back.
   */
  private void syncLoginInfo() {
    if (null != instance) {
      FileUploadHelper.checkResourceConfig(instance.getConfigVersion(), getAppKey(), "", getUserId(), KwaiIMConfig.getDeviceId(),
          instance::updateConfig);
    }
  }

  /**
   * Drops the current and cached chat managers, because they were built for the previous user ID.
   * The message center is unregistered before it is registered, so it is registered again from a
   * clean state. Then the four listener fields are attached to this sub-business.
   */
  public void loginSubBiz() {
    ImLog.logDebug("login on subBiz: mSubBiz=" + subBiz);
    chatManager = null;
    managerCache.clear();
    SignalClient.getInstance(subBiz).register();
    MessageCenter.getInstance(subBiz).unregister();
    MessageCenter.getInstance(subBiz).register();
    ClientRegistry.initClient(subBiz);
    ClientRegistry.setClientListener(subBiz, dataSyncListener);
    ClientRegistry.addSendAvailableListener(subBiz, msgPushHandler);
    ClientRegistry.setConversationListener(subBiz, syncListener);
    ClientRegistry.setGroupListener(subBiz, receiveListener);
  }

  /**
   * 退出登录
   */
  public void logout() {
    // Clearing connectCallback makes notifyConnectState() return early. Because of this, link
    // events after logout trigger no reconnect attempts.
    ImLog.logDebug("logout: previous uid=" + getUserId());
    EventBus.getDefault().post(new LogoutEvent());
    connectCallback = null;
    // Saves the environment on the network scheduler. The registry sees onEnvChanged() only if the
    // environment differs from the stored one.
    RxSchedulers.NETWORK_SCHEDULER.scheduleDirect(() -> reinitEnv());
    ClientRegistry.removeGlobalListener((SendStateListener) null);
    ClientRegistry.logout();
  }

  private void reinitEnv() {

    saveEnv(KwaiSignalManager.getInstance().getApplication(), getEnv());
  }

  /**
   * Undoes loginSubBiz(): it unregisters the signal client and the message center, drops all chat
   * managers, and releases and destroys this sub-business's client.
   */
  public void logoutSubBiz() {
    ImLog.logDebug("logout on subBiz: mSubBiz=" + subBiz);
    SignalClient.getInstance(subBiz).unregister();

    chatManager = null;
    managerCache.clear();
    ClientRegistry.releaseSession(subBiz);
    ClientRegistry.removeMessageListener(subBiz, MessageCenter.getInstance(subBiz));
    ClientRegistry.destroyClient(subBiz);
    MessageCenter.getInstance(subBiz).unregister();

  }

  /**
   * Counts reconnect attempts in a row. It resets to 0 when state 0 (available) is reported.
   */
  private final AtomicInteger retryCount = new AtomicInteger();

  private SendStateListener sendStateListener;

  /**
   * States 2, 3 and 4 ask the app for new credentials and log in again with them. The guard lets
   * counts 0 to 3 through, so at most four attempts run before a success. On the fifth and later
   * losses, the method returns before onError(), so the app hears nothing until sending is
   * available again.
   */
  private void notifyConnectState(final int state) {
    if (connectCallback == null) {
      return;
    }
    UiThreadUtils.post(new Runnable() {
      @SuppressLint("CheckResult")
      @Override
      public void run() {
        if (null != connectCallback) {
          if (state == 2 || state == 3 || state == 4) {
            // reconnect with a fresh token, at most a few times in a row
            if (retryCount.intValue() > 3) {
              return;
            }
            retryCount.incrementAndGet();
            connectCallback.setStatusCallback(new StatusCallback() {
              @Override
              public void onStatus(StatusInfo info) {
                try {
                  ClientRegistry
                      .login2(
                          info.userId,
                          getSdkName(),
                          info.token,
                          info.securityKey);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            });

          } else if (state == 0) {
            retryCount.set(0);
          }
          connectCallback.onError(state);
        }
      }
    });
  }

  public void addCallback(MessageObserver callback) {
    MessageCenter.getInstance(subBiz).addListener(callback);
  }

  public void removeCallback(MessageObserver callback) {
    MessageCenter.getInstance(subBiz).removeListener(callback);
  }

  /**
   * The app listeners below are called only from runnables posted to the main scheduler.
   */
  private final List<MessageBatchCallback> messageListeners = new ArrayList<>();
  private final List<ChannelChangeListener> channelListeners = new ArrayList<>();
  private final List<MessageSyncListener> msgSyncListeners = new ArrayList<>();

  /**
   * Adding the same listener twice registers it once.
   */
  public void addMsgListener(MessageBatchCallback listener) {
    if (!messageListeners.contains(listener)) {
      messageListeners.add(listener);
    }
  }

  /**
   * Pushed messages are converted for this sub-business and sorted by seq. The current chat
   * manager gets them with the raw type, and app listeners get them with the resolved type on the
   * main scheduler.
   */
  private MsgSeqListener msgPushHandler = new MsgSeqListener() {
    @Override
    public void onMessageListChanged(int type, List<BaseMessage> messages) {
      int transedType = resolveType(type, messages);
      List<BaseMessage> msgs = MessageUtils.convert(subBiz, messages);
      MessageUtils.sortBySeq(msgs);
      if (chatManager != null) {
        chatManager.onMessages(type, msgs);
      }
      RxSchedulers.MAIN_SCHEDULER.scheduleDirect(new Runnable() {
        @Override
        public void run() {
          notifyMsgListeners(transedType, msgs);
        }
      });
    }

    // Types 1 and 3 pass through unchanged. Any other type becomes 3 when every message has
    // message type 100, and 2 otherwise. An empty list also gives 3, because all() is true for no
    // elements.
    private int resolveType(int type, List<BaseMessage> messages) {
      if (type == 1) {
        return 1;
      } else if (type == 3) {
        return 3;
      } else if (Observable.fromIterable(messages).all(new Predicate<BaseMessage>() {
        @Override
        public boolean test(BaseMessage msg) throws Exception {
          return msg.getMsgType() == 100;
        }
      }).blockingGet()) {
        return 3;
      } else {
        return 2;
      }
    }
  };

  /**
   * Listeners receive the list without nulls and hidden message types, and this list may be empty.
   */
  private void notifyMsgListeners(int type, List<BaseMessage> messages) {
    List<BaseMessage> visibleMessages = Observable.fromIterable(messages).filter(new Predicate<BaseMessage>() {
      @Override
      public boolean test(BaseMessage msg) throws Exception {
        return msg != null && !MessageTypeUtils.isHiddenType(msg.getMsgType());
      }
    }).toList().blockingGet();
    for (MessageBatchCallback listener : messageListeners) {
      listener.onMessages(type, visibleMessages);
    }
  }

  /**
   * Fetches with no limit before copying, so the caller gets a snapshot that later fetches don't
   * change. getConversations() below skips both the fetch and the copy.
   */
  public List<Conversation> getConversationList(int category) {
    MessageCenter.getInstance(subBiz).fetchMessages(category, Integer.MAX_VALUE);
    return CollectionUtils.copyOf(MessageCenter.getInstance(subBiz).getMessages(category));
  }

  public List<Conversation> getConversations(int category) {
    return MessageCenter.getInstance(subBiz).getMessages(category);
  }

  @SuppressLint("CheckResult")
  public void queryConversation(String target, int targetType, GroupCallback<Conversation> callback) {
    // Errors go to the callback through ErrorCallbackConsumer, so the query never fails silently.
    MessageCenter.getInstance(subBiz).queryMessage(target, targetType)
        .subscribe(conversation -> deliverResult(callback, conversation), new ErrorCallbackConsumer(callback));
  }

  private static void deliverResult(GroupCallback groupCallback, Conversation conversation) {
    groupCallback.onSuccess(conversation);
  }

  public List<String> resolveUrls(StringWrapper message) {
    return instance.getAllUrls(message);
  }

  public List<String> getAllUrls(StringWrapper message) {
    return instance.getAllUrls(message);
  }

  public String getMessageUrl(BaseMessage msg) {
    return instance.getMessageUrl(msg);
  }

  public void sendMessage(final BaseMessage msg, final SendCallback state) {
    if (!checkSendMessage(msg, state)) {
      return;
    }

    switchManager(msg.getTargetType(),msg.getTarget());
    // A message in state 2 (failed) is resent; the chat manager uploads its media again if it
    // has any.
    if (msg != null && msg.getSendStatus() == 2) {
      chatManager.resendMessage(msg, state);
    } else {
      chatManager.sendMessage(msg, state);
    }
  }

  /**
   * Every rejection reports error -113 through the callback, so the callback must be non-null even
   * when the message is null. Status 0 means the message is already sending, and it is refused
   * rather than sent twice.
   */
  private boolean checkSendMessage(BaseMessage msg, SendCallback state) {
    if (msg == null) {
      state.onError(msg, -113,
          "sendMessage with null KwaiMsg");
      return false;
    }
    if (TextUtils.isEmpty(msg.getTarget())) {
      state.onError(msg, -113,
          "sendMessage without target");
      return false;
    }
    if (!KwaiConstants.isValidTargetType(msg.getTargetType())) {
      state.onError(msg, -113,
          "sendMessage with illegal @TargetType: " + msg.getTargetType());
      return false;
    }
    if (msg.getSendStatus() == 0) {
      MyLog.w("KwaiIMManagerInternal",
          "msg already in sending progress: cid=" + msg.getClientSeq());
      state.onError(msg, -113,
          "msg already in sending progress: cid=" + msg.getClientSeq());
      return false;
    }
    return true;
  }


  /**
   * If this call changed the current manager, a message gap fix for the target runs on the network
   * scheduler. An unreadCount of -1 selects the chat manager's own loader, and any other value
   * reads a page from local storage.
   */
  public Pair<Boolean, List<BaseMessage>> loadHistoryMessages(TargetInfo2 target, long id, int backCount,
      boolean forward, int unreadCount) {
    if (switchManager(target.getTargetType(),target.getTarget())) {
      RxSchedulers.NETWORK_SCHEDULER.scheduleDirect(() -> fixMessageGap(target, backCount));
    }
    if (unreadCount == -1) {
      return chatManager.loadMessages(id, backCount, forward);
    }
    return loadHistoryPage(target, id, backCount, forward, unreadCount);
  }

  private void fixMessageGap(TargetInfo2 target, int count) {
    MessageClient.getInstance(subBiz).fixMessageGap(target.getTarget(),target.getTargetType(), count);
  }

  /**
   * A backCount of 0 or less is treated as 1. Forward paging starts one seq below refId, or from
   * the highest seq when refId is negative; backward paging starts one seq above refId, or at -1.
   * The flag is true when the page came back full: with backCount 20, 20 messages give true and 12
   * give false. The returned list is a copy sorted by seq.
   */
  public Pair<Boolean, List<BaseMessage>> loadHistoryPage(TargetInfo2 convInfo, long refId,
      int backCount, boolean forward, int unreadCount) {
    if (backCount <= 0) {
      backCount = 1;
    }
    List<BaseMessage> l = forward ? fetchCachedMessages(convInfo,
        refId >= 0 ? refId - 1 : Long.MAX_VALUE,
        backCount, unreadCount) : fetchMessagesFromDb(convInfo, refId >= 0 ? refId + 1 : -1,
        backCount, unreadCount);
    if (!forward) {
      Collections.reverse(l);
    }
    if (l == null) {
      l = Collections.emptyList();
    }

    return new Pair<>(backCount > l.size() ? false : true,
        CollectionUtils.sortedCopy(l, MessageUtils.SEQ_COMPARATOR));
  }

  /**
   * Both fetchers pass every stored message through the shared converter. When storage returns
   * null or nothing, they return a new empty list.
   */
  public List<BaseMessage> fetchCachedMessages(TargetInfo2 conversationVo, long seq,
      int max, int unreadCount) {

    List<BaseMessage> message = MessageClient.getInstance(subBiz)
        .getLocalMessagesAfterDesc(conversationVo.getTarget(),conversationVo.getTargetType(), unreadCount, seq, max);
    List<BaseMessage> converted = new ArrayList<>();
    if (message != null && message.size() > 0) {
      for (BaseMessage messageCompat : message) {
        converted.add(messageConverter.convert(messageCompat));
      }
    }
    return converted;
  }

  public List<BaseMessage> fetchMessagesFromDb(TargetInfo2 conversationVo, long seq,
      int max, int unreadCount) {
    List<BaseMessage> message = MessageClient.getInstance(subBiz)
        .getLocalMessagesAfter(conversationVo.getTarget(),
            conversationVo.getTargetType(),
            unreadCount, seq, max);
    List<BaseMessage> converted = new ArrayList<>();
    if (message != null && message.size() > 0) {
      for (BaseMessage messageCompat : message) {
        converted.add(messageConverter.convert(messageCompat));
      }
    }
    return converted;
  }

  /**
   * A null conversation gives an empty list and leaves the current manager as it is.
   */
  public List<BaseMessage> getCurrentMessages(TargetInfo2 conversationVo) {
    if (conversationVo == null) {
      return Collections.emptyList();
    }
    switchManager(conversationVo.getTargetType(),conversationVo.getTarget());
    return chatManager.getCachedMessages();
  }

  /**
   * Only a manager already in the cache is changed. findManager() also makes it the current one.
   */
  private void updateBizState(int targetType,String target, boolean enable) {
    if (findManager(targetType,target)) {
      chatManager.setEnabled(enable);
    }
  }

  @SuppressLint("CheckResult")
  public void removeMessage(final BaseMessage imMessage, final CompletionCallback callback) {
    // Deletes through the manager of the message's own target, which becomes the current one.
    switchManager(imMessage.getTargetType(), imMessage.getTarget());
    // Kept in a local variable so the deletion uses this manager even if chatManager changes
    // before the network task runs.
    final KwaiChatManager manager = chatManager;
    Observable.fromCallable(new Callable<Boolean>() {
      @Override
      public Boolean call() throws MessageSDKException {
        return manager.deleteMessage(imMessage);
      }
    }).subscribeOn(RxSchedulers.NETWORK_SCHEDULER).observeOn(RxSchedulers.MAIN_SCHEDULER)
        .subscribe(new BooleanCallbackConsumer(callback), new SdkErrorConsumer(callback));
  }

  /**
   * Syncs channel data for every sub-business instance made so far.
   */
  @SuppressLint("CheckResult")
  public static void syncAllChannelData() {
    for (KwaiIMManagerInternal manager : instances.all()) {
      manager.syncChannelData();
    }
  }


  /**
   * The listener below handles acks and receipts.
   */
  private ClientListener dataSyncListener = new ClientListener() {
    @Override
    public void onAck(String target, int targetType, long seq) {
      if (null == sendAckListener) {
        return;
      }
      if (findManager(targetType,target)) {
        sendAckListener.onAck(seq);
      }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onMessagesReceived(final List<KwaiTransferProgress> receipts) {
      if (chatManager != null && !CollectionUtils.isEmpty(receipts) && TextUtils
          .equals(chatManager.getTarget(), receipts.get(0).getTarget())
          && chatManager.getTargetType() ==(receipts.get(0).getTargetType())) {
        final List<BaseMessage> msgs = new ArrayList<>();
        Map<Long, KwaiTransferProgress> idReceiptMap = new HashMap<>();
        for (KwaiTransferProgress receipt : receipts) {
          if (receipt.getSeq() <= chatManager.getLastCachedSeq() && receipt.getSeq() >= chatManager.getFirstCachedSeq()) {
            idReceiptMap.put(receipt.getSeq(), receipt);
          }
        }
        if (idReceiptMap.isEmpty()) {
          return;
        }
        for (BaseMessage msg : chatManager.getCachedMessages()) {
          if (idReceiptMap.containsKey(msg.getSeq())) {
            msg.setReceiptStatus(idReceiptMap.get(msg.getSeq()));
            msgs.add(msg);
          }
        }
        if (msgs.isEmpty()) {
          return;
        }
        if (chatManager != null) {
          chatManager.onMessages(2, msgs);
        }
        RxSchedulers.MAIN_SCHEDULER.scheduleDirect(new Runnable() {
          @Override
          public void run() {
            notifyMsgListeners(2, msgs);
          }
        });
      }
    }
  };

  /**
   * Both callbacks move work to the main scheduler before calling channel listeners.
   */
  private ResultCallback syncListener = new ResultCallback() {
    @Override
    public void onChannelChanged(final ChannelProto.ChannelInfo channelInfo,
        final ChannelProto.ChannelState channelState) {
      RxSchedulers.MAIN_SCHEDULER.scheduleDirect(new Runnable() {
        @Override
        public void run() {
          for (ChannelChangeListener listener : channelListeners) {
            listener.onChannelChanged(channelInfo,channelState);
          }
        }
      });
    }

    @Override
    public void onChannelsQuit(final String[] targets) {
      RxSchedulers.MAIN_SCHEDULER.scheduleDirect(new Runnable() {
        @Override
        public void run() {
          for (ChannelChangeListener listener : channelListeners) {
            listener.onChannelsQuit(targets);
          }
        }
      });
    }
  };
  /**
   * Listeners hear only successful syncs (result code 0). They get the cursor seq as a string, the
   * sub-business number and the IPC sync data.
   */
  private SyncCallback receiveListener = new SyncCallback() {
    @Override
    public void onSyncResult(final SyncProto.SyncResult result, final MessageProto.SyncCursor cursor,
        final int subBiz, final IpcProto.SyncData ipcSyncData) {
      RxSchedulers.MAIN_SCHEDULER.scheduleDirect(new Runnable() {
        @Override
        public void run() {
          if(result.resultCode==0)
            for (MessageSyncListener listener : msgSyncListeners) {
              listener.onSynced(String.valueOf(cursor.seq),subBiz,ipcSyncData);
            }
        }
      });
    }
  };
  private SendAckListener sendAckListener;

  /**
   * Sends the subscribed channel IDs for this sub-business to be synced. Channels the server
   * reports as quit are dropped from the subscription, their messages are cleaned, and listeners
   * are told. It runs with a null callback, so only thrown errors show up, through the logger.
   */
  private void syncChannelData() {
    subscribeTask(new Callable<ValueHolder<ChannelProto.ChannelSyncResponse>>() {
      @Override
      public ValueHolder<ChannelProto.ChannelSyncResponse> call() {
        String[] topics = SubscribedChannels.getInstance(subBiz).getChannelIdArray();
        ValueHolder<ChannelProto.ChannelSyncResponse> result = ChannelClient.getInstance(
            subBiz)
            .syncChannels(topics);
        if (result != null && result.getCode() == 0 && result.getValue() != null && !CollectionUtils
            .isEmpty(result.getValue().quitChannels)) {
          SubscribedChannels.getInstance(subBiz).removeChannelIds(result.getValue().quitChannels);
          cleanChannelMsgs(result.getValue().quitChannels);
          syncListener.onChannelsQuit(result.getValue().quitChannels);
        }
        return result;
      }
    }, null);
  }

  /**
   * Each target is handled as a channel conversation of type 5. A failure on one target is logged
   * and does not stop the others. The cached manager is disabled only when clearing the
   * conversation succeeds.
   */
  private void cleanChannelMsgs(String... targets) {
    for (String target : targets) {
      try {
        KwaiConversationBiz.getInstance(subBiz).deleteConversations(
            Collections.singletonList(new Pair<>(5, target)));
        if (MessageClient.getInstance(subBiz).clearConversation(target, 5, false)) {
          updateBizState(5, target, false);
        }
      } catch (Exception e) {
        MyLog.e("KwaiIMManagerInternal", "error on cleanMsgOnChannelQuit", e);
      }
    }
  }

  /**
   * Runs the callable on the network scheduler with a 10 s timeout and reports back on the main
   * scheduler. Success needs code 0 and a non-null value; otherwise the result's code and tag are
   * reported. A thrown error or timeout is logged and reported as -1 with its message. A null
   * callback is allowed.
   */
  @SuppressLint("CheckResult")
  private <T extends MessageNano> void subscribeTask(Callable<ValueHolder<T>> callable,
      final CompletionCallback callback) {
    Observable.fromCallable(callable)
        .timeout(10000, TimeUnit.MILLISECONDS)
        .subscribeOn(RxSchedulers.NETWORK_SCHEDULER).observeOn(RxSchedulers.MAIN_SCHEDULER)
        .subscribe(new Consumer<ValueHolder<T>>() {
          @Override
          public void accept(ValueHolder<T> result) {
            if (callback != null) {
              if (result.getCode() == 0 && result.getValue() != null) {
                callback.onSuccess();
              } else {
                callback.onError(result.getCode(), result.getTag());
              }
            }
          }
        }, new ThrowableLogger() {
          @Override
          public void accept(Throwable throwable) {
            super.accept(throwable);
            if (callback != null) {
              callback.onError(-1,
                  throwable != null ? throwable.getMessage()
                      : "");
            }
          }
        });
  }

  /**
   * Returns true when the current manager changed, either because a different cached one was
   * picked or because a new one was made. A new manager is built for the current user ID and
   * cached.
   */
  private boolean switchManager(int type,String target) {
    KwaiChatManager last=chatManager;
    if(!findManager(type,target)){
      chatManager = new KwaiChatManager(getUserId(),subBiz,type,target);
      managerCache.put(type+target,chatManager);
    }
    return last != chatManager;
  }

  /**
   * The type and target are checked again because two pairs can share a key: type 1 with "23" and
   * type 12 with "3" both give "123". On a match, the found manager becomes the current one.
   */
  private boolean findManager(int type,String target) {
    if(managerCache!=null){
      KwaiChatManager manager=managerCache.get(type+target);
      if(manager!=null&&manager.getTargetType()==type&&TextUtils.equals(manager.getTarget(),target)){
        chatManager=manager;
        return true;
      }
    }
    return false;
  }

  public String getServiceToken() {
    return KwaiSignalManager.getInstance().getClientUserInfo().getServiceToken();
  }

  public String getDeviceDid() {
    return AzerothAnalyticsClient.getInstance().getCommonParams().getDeviceId();
  }

  public String getSdkName() {
    return ClientRegistry.sid;
  }

  public String getDid() {
    return KwaiIMConfig.getDeviceId();
  }

  /**
   * Returns "" instead of null when the link has no user ID.
   */
  public String getUserId() {

    return TextUtils
        .isEmpty(KwaiSignalManager.getInstance().getClientUserInfo().getUserId()) ? ""
        : KwaiSignalManager.getInstance().getClientUserInfo().getUserId();
  }

  public String getAppKey() {
    return String.valueOf(KwaiIMConfig.getAppId2());
  }

  /**
   * An environment of 0, or no config at all, counts as invalid. getEnv() also returns 0 in both
   * cases.
   */
  public boolean isEnvValid() {
    return imConfig != null && imConfig.environment != 0;
  }

  public int getEnv() {
    return imConfig != null ? imConfig.environment : 0;
  }

  boolean isFeatureEnabled(int feature) {
    return imConfig != null && imConfig.containsMst(feature);
  }

  /**
   * These three are static, so every sub-business instance shares the same resolver, converter and
   * connection callback.
   */
  private static ResourceUrlResolver instance;

  private final static MessageConverter messageConverter = new DefaultMessageProvider();
  private static SessionListener connectCallback;

  public KwaiIMConfig getConfig() {
    // Throws if init() has not set a config.
    if (imConfig == null) {
      throw new IllegalStateException("没有初始化!!!");
    }
    return imConfig;
  }
}
