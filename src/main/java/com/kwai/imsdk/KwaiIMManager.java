/*
 * Public entry point of the IM SDK, with one instance per bizId obtained from a BizDispatcher.
 * init starts the internal SDK only in the app's main process, in its ":messagesdk" process, or
 * when the process name is unknown. Only the main process also registers foreground tracking for
 * heartbeats. Query methods run on RxJava worker schedulers and deliver their results on the main
 * scheduler through GroupCallback, MessageListener or CompletionCallback adapters. Sending,
 * deleting, listener registration and conversation lookups forward to KwaiIMManagerInternal or
 * MessageClient for the same bizId, and connectionState records login (1) and logout (0).
 */
package com.kwai.imsdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.BooleanCallbackConsumer;
import com.kwai.imsdk.internal.ConsumerWrapper;
import com.kwai.imsdk.internal.ErrorCallbackConsumer;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.SdkErrorConsumer;
import com.kwai.imsdk.internal.client.ClientRegistry;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.util.LoggingSendListener;
import com.kwai.imsdk.internal.util.Optional;
import com.kwai.imsdk.internal.util.Preconditions;
import com.kwai.imsdk.internal.util.RxSchedulers;
import com.kwai.imsdk.internal.util.ThrowableLogger;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.utils.CharSequenceUtils;
import com.kwai.middleware.azeroth.utils.NetworkUtils2;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KwaiIMManager {

    private final String bizId;


    private KwaiIMManager(String bizId) {
        this.bizId = bizId;
    }

    private static final BizDispatcher<KwaiIMManager> dispatcher = new BizDispatcher<KwaiIMManager>() {
        @Override
        protected KwaiIMManager create(String namespace) {
            return new KwaiIMManager(namespace);
        }
    };

    public static KwaiIMManager getInstance() {
        return getInstance(null);
    }

    public static KwaiIMManager getInstance(String bizId) {
        return dispatcher.get(bizId);
    }

    /**
     * Static, so the most recent init on any bizId sets the context that all instances share.
     */
    private static Context appContext;

    private String userId;

    /**
     * Set to 1 by prepareLogin and to 0 by disconnect. It is volatile so that a write on one
     * thread is visible to reads on other threads.
     */
    private volatile int connectionState = 0;
    private int envType = 0;

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public void init(Application application, KwaiIMConfig configuration) {
        BizDispatcher.isMainBiz(bizId);
        // Stored before the process check, so the context is kept even in processes where the SDK
        // is not started.
        appContext = application.getApplicationContext();
        String processName = NetworkUtils2.getProcessName(appContext);
        Log.d("KwaiIMManager", "init process name=" + processName + ", timestamp=" + System.currentTimeMillis());
        // An empty process name counts as eligible, so init still proceeds when the name cannot be
        // determined.
        if (CharSequenceUtils.isEmpty(processName) || isMainProcess(appContext, processName)
                || isMessageProcess(appContext, processName)) {
            Log.d("KwaiIMManager", "initIMSDK process name=" + processName + ", timestamp=" + System
                    .currentTimeMillis());
            KwaiIMManagerInternal.getInstance(bizId).init(appContext, configuration);
            // Only the main process tracks activity lifecycles for heartbeats; the ":messagesdk"
            // process initializes the SDK without that tracking.
            if (isMainProcess(appContext, processName)) {
                HeartbeatManager.getInstance().registerLifecycle(application);
            }
        }
    }

    /**
     * The main process is the one whose name equals the package name, for example process
     * com.example.app for package com.example.app.
     */
    private static boolean isMainProcess(Context context, String process) {
        return null != context && !CharSequenceUtils.isEmpty(process) && process.equals
                (context.getPackageName());
    }

    /**
     * Matches only the package name followed by ":messagesdk", for example
     * com.example.app:messagesdk.
     */
    private static boolean isMessageProcess(Context context, String process) {
        return null != context && CharSequenceUtils.equals(process, context.getPackageName
                () + ":messagesdk");
    }

    public void setMessageFactory(MessageFactory provider) {
        // Null is rejected before the provider is installed. setProvider takes no bizId, so the
        // provider is not tied to this instance.
        Preconditions.checkNotNullWithMessage(provider, "可选的初始化过程.");
        com.kwai.imsdk.internal.MessageFactory.setProvider(provider);
    }

    @Deprecated
    public void login(String userId, String tokenInfo, String deviceId, String
            did, SessionListener listener) {
        // When the network is down the method does nothing and calls no listener method. Otherwise
        // it prepares the sub-biz login, records userId, and then connects through
        // KwaiIMManagerInternal.getDefault() rather than getInstance(bizId).
        if (NetworkUtils2.isNetworkConnected(AzerothAnalyticsClient.getInstance().getContext())) {
            prepareLogin();
            this.userId = userId;
            KwaiIMManagerInternal.getDefault().connect(userId, tokenInfo, deviceId, did, listener);
        }
    }

    private void prepareLogin() {
        KwaiIMManagerInternal.getInstance(bizId).loginSubBiz();
        connectionState = 1;
    }

    public void logout() {
        // The sub-biz logout and the reset of connectionState come first, and the full internal
        // logout follows.
        disconnect();
        KwaiIMManagerInternal.getInstance(bizId).logout();
    }

    private void disconnect() {
        KwaiIMManagerInternal.getInstance(bizId).logoutSubBiz();
        connectionState = 0;
    }


    /**
     * message 消息 会话变更
     */
    public void addConversationListener(MessageObserver listener) {
        KwaiIMManagerInternal.getInstance(bizId).addCallback(listener);
    }

    public void removeConversationListener(MessageObserver listener) {
        KwaiIMManagerInternal.getInstance(bizId).removeCallback(listener);
    }


    public void addMessageBatchCallback(MessageBatchCallback listener) {
        KwaiIMManagerInternal.getInstance(bizId).addMsgListener(listener);
    }

    @SuppressLint("CheckResult")
    public void getConversations(int categoryId, GroupCallback<List<Conversation>> callback) {
        // The query runs on the default worker scheduler and the callback on the main scheduler.
        // ConsumerWrapper delivers the list, and ErrorCallbackConsumer routes any thrown error to
        // the callback's error path.
        Observable.fromCallable(() -> queryConversations(categoryId))
                .subscribeOn(RxSchedulers.DEFAULT_SCHEDULER)
                .observeOn(RxSchedulers.MAIN_SCHEDULER)
                .subscribe(new ConsumerWrapper(callback), new ErrorCallbackConsumer(callback));
    }

    private List<Conversation> queryConversations(int categoryId) {
        return KwaiIMManagerInternal.getInstance(bizId).getConversationList(categoryId);
    }

    @SuppressLint("CheckResult")
    public void getConversationsByTargets(final Set<String> targets,
                                          final int targetType,
                                          GroupCallback<List<Conversation>> callback) {
        Observable.fromCallable(() -> queryConversationsByTargets(targets, targetType))
                .subscribeOn(RxSchedulers.DEFAULT_SCHEDULER)
                .observeOn(RxSchedulers.MAIN_SCHEDULER)
                .subscribe(new ConsumerWrapper(callback), new ErrorCallbackConsumer(callback));
    }

    /**
     * Turns the map keyed by (target, targetType) into a list of its values, in the map's key
     * iteration order. A null or empty map gives an immutable empty list.
     */
    private List<Conversation> queryConversationsByTargets(Set targets, int targetType) throws MessageSDKException {
        Map<Pair<String, Integer>, Conversation> conv = MessageClient.getInstance(bizId)
                .getConversations(targets, targetType);
        if (null == conv || conv.isEmpty()) {
            return Collections.emptyList();
        }
        List<Conversation> results = new ArrayList<>();
        for (Pair<String, Integer> key : (conv.keySet())) {
            results.add(conv.get(key));
        }
        return results;
    }

    /**
     * Runs synchronously on the caller's thread. It first scans the cached conversations for an
     * exact match on both target and type and answers at once. When nothing matches, it hands the
     * same callback to queryConversation.
     */
    public void getConversation(int categoryId, String target, final int targetType,
                                GroupCallback<Conversation> callback) {
        final List<Conversation> conversationList = KwaiIMManagerInternal.getInstance(bizId).getConversations(categoryId);
        for (Conversation conv : conversationList) {
            if (CharSequenceUtils.equals(conv.getTarget(), target) && conv.getTargetType() == targetType) {
                // A null callback is tolerated on this fast path; the lookup still stops at the
                // first match.
                if (callback != null) {
                    callback.onSuccess(conv);
                }
                return;
            }
        }
        KwaiIMManagerInternal.getInstance(bizId).queryConversation(target, targetType, callback);
    }

    @SuppressLint("CheckResult")
    public void getUnreadCount(int categoryId, GroupCallback<Integer> callback) {
        // Runs on the same worker-to-main scheduler path as getConversations; the boxed total
        // comes from MessageClient.
        Observable.fromCallable(() -> queryUnreadCount(categoryId))
                .subscribeOn(RxSchedulers.DEFAULT_SCHEDULER)
                .observeOn(RxSchedulers.MAIN_SCHEDULER)
                .subscribe(new ConsumerWrapper(callback), new ErrorCallbackConsumer(callback));
    }

    private Integer queryUnreadCount(int categoryId) {
        return MessageClient.getInstance(bizId).getAllConversationUnreadCount(categoryId);
    }


    public void sendMessage(BaseMessage message, SendCallback listener) {
        // A null message fails the precondition before anything is sent. A null listener is
        // replaced by a LoggingSendListener, so the internal send always receives a callback.
        Preconditions.checkNotNull(message);
        KwaiIMManagerInternal.getInstance(bizId).sendMessage(message,
                Optional.fromNullable(listener).or(new LoggingSendListener()));

    }

    public void deleteMessage(BaseMessage msg, CompletionCallback listener) {
        KwaiIMManagerInternal.getInstance(bizId).removeMessage(msg, listener);
    }

    /**
     * 获得一范围内的消息
     */
    public void loadMessages(final Conversation conversation, final BaseMessage referMsg,
                             final int count, boolean older, final MessageListener messageListener) {
        // Always passes message status -1 and loads asynchronously; results and errors reach
        // messageListener on the main scheduler.
        loadMessagesAsync(conversation, referMsg, count, older, -1,
                messageListener);
    }

    /**
     * The pair's first element becomes the listener's more flag and its second element the message
     * list.
     */
    private Pair<Boolean, List<BaseMessage>> queryMessages(Conversation conversation, BaseMessage
            referMessage, int count, boolean older, int mesageStatus) {
        // 没有参考消息时传入固定的默认 seqId
        return KwaiIMManagerInternal.getInstance(bizId).loadHistoryMessages(conversation,
                referMessage != null ? referMessage.getSeq() : -2147389650L, count, older,
                mesageStatus);
    }

    @SuppressLint("CheckResult")
    private void loadMessagesAsync(final Conversation conversation, final BaseMessage referMessage,
                                   final int count, final boolean older, final int messageStatus,
                                   final MessageListener messageListener) {
        // Runs on RxSchedulers.SINGLE_THREAD_SCHEDULER, not the DEFAULT_SCHEDULER that the
        // conversation queries use.
        Observable.fromCallable(() -> queryMessages(conversation, referMessage, count, older, messageStatus))
                .subscribeOn(RxSchedulers.SINGLE_THREAD_SCHEDULER)
                .observeOn(RxSchedulers.MAIN_SCHEDULER)
                .subscribe(createMessagesConsumer(messageListener), createErrorConsumer(messageListener));
    }

    private Consumer<Pair<Boolean, List<BaseMessage>>> createMessagesConsumer(final MessageListener messageListener) {
        return result -> notifyMessageResult(messageListener, result);
    }

    private static void notifyMessageResult(MessageListener messageListener, Pair<Boolean, List<BaseMessage>>
            result) {
        // With a null listener the loaded result is dropped silently.
        if (messageListener != null) {
            messageListener.onResult(result.first, result.second);
        }
    }

    /**
     * accept delegates to logError so the overridden version runs. The base class logs the
     * throwable first, and then the listener gets error code -2 with the throwable's message,
     * which may be null.
     */
    private ThrowableLogger createErrorConsumer(final MessageListener messageListener) {
        return new ThrowableLogger() {
            @Override
            public void accept(Throwable throwable) {
                logError(throwable);
            }

            @Override
            public void logError(Throwable throwable) {
                super.logError(throwable);
                if (messageListener != null) {
                    messageListener.onError(-2, throwable.getMessage());
                }
            }
        };
    }

    /**
     * 返回缓存中的消息的展示
     */
    public List<BaseMessage> getMessagesByTarget(TargetInfo2 target) {
        // Synchronous read of the messages the internal layer currently holds for this target; a
        // null target fails the precondition.
        Preconditions.checkNotNull(target);
        return KwaiIMManagerInternal.getInstance(bizId).getCurrentMessages(target);
    }

    @SuppressLint("CheckResult")
    public void removeConversation(final Conversation conversation, CompletionCallback callback) {
        // doRemoveConversation always returns TRUE, so BooleanCallbackConsumer reports success
        // unless notifyConversationChanged throws, in which case SdkErrorConsumer handles the
        // error.
        Observable.fromCallable(() -> doRemoveConversation(conversation))
                .subscribeOn(RxSchedulers.DEFAULT_SCHEDULER)
                .observeOn(RxSchedulers.MAIN_SCHEDULER)
                .subscribe(new BooleanCallbackConsumer(callback), new SdkErrorConsumer(callback));
    }

    private Boolean doRemoveConversation(Conversation conversation) {
        // Removal consists only of notifying MessageClient that this target and type changed, with
        // the flag false.
        MessageClient.getInstance(bizId).notifyConversationChanged(conversation.getTarget(),
                conversation.getTargetType(),
                false);
        return Boolean.TRUE;
    }

    public void setLogEnabled(boolean logsEnabled) {
        ClientRegistry.setAppForegroundStatus(logsEnabled);
    }

}
