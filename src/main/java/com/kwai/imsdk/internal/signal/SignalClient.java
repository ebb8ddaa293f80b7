/*
 * Per-sub-business client that subscribes to the default EventBus and turns SDK events into
 * listener calls and store updates. A BizDispatcher creates one instance per signal id, and its
 * @Subscribe handlers fire only after register(). Most handlers first match the event's tag
 * against the signal id in isForThisSignal. They then fan out conversation-table changes, send
 * progress, read marks, receipts, sync pass-throughs, group notices and server session lists.
 * Send-availability listeners sit in a static set that every instance shares and are driven by one
 * broadcaster; all other listener fields belong to each instance.
 */
package com.kwai.imsdk.internal.signal;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.model.MessageProto;
import com.kuaishou.protobuf.im.basic.channel.ChannelProto;
import com.kuaishou.protobuf.im.ipc.IpcProto;
import com.kuaishou.protobuf.message.SyncProto;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.client.SendStateListener;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.GroupCallback;
import com.kwai.imsdk.GroupManager;
import com.kwai.imsdk.ImClientInfo;
import com.kwai.imsdk.group.GroupDataManager;
import com.kwai.imsdk.group.KwaiGroupGeneralInfo;
import com.kwai.imsdk.internal.biz.KwaiConversationBiz;
import com.kwai.imsdk.internal.biz.MessageDao;
import com.kwai.imsdk.internal.client.ClientListener;
import com.kwai.imsdk.internal.client.ConversationSyncHandler;
import com.kwai.imsdk.internal.client.LinkListener;
import com.kwai.imsdk.internal.client.MsgSeqListener;
import com.kwai.imsdk.internal.conversation.KwaiConversationManager;
import com.kwai.imsdk.internal.conversation.MsgSeqStore;
import com.kwai.imsdk.internal.dbhelper.DbConfig;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.MsgSeqRecord;
import com.kwai.imsdk.internal.data.SessionInfo;
import com.kwai.imsdk.internal.dataobj.GroupInfoCallback;
import com.kwai.imsdk.internal.dataobj.MessageListCallback;
import com.kwai.imsdk.internal.dataobj.ResultCallback;
import com.kwai.imsdk.internal.dataobj.SyncCallback;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;
import com.kwai.imsdk.internal.model.ConversationListEvent;
import com.kwai.imsdk.internal.model.GroupEvent;
import com.kwai.imsdk.internal.model.MsgChangeEvent;
import com.kwai.imsdk.internal.model.MsgListEvent;
import com.kwai.imsdk.internal.model.MsgSendStateEvent;
import com.kwai.imsdk.internal.model.ReadConversationEvent;
import com.kwai.imsdk.internal.model.ReadMsgEvent;
import com.kwai.imsdk.internal.model.ReceiptEvent;
import com.kwai.imsdk.internal.model.SeqEvent;
import com.kwai.imsdk.internal.model.SessionUpdateEvent;
import com.kwai.imsdk.internal.model.SignalEvent;
import com.kwai.imsdk.internal.model.StatusEvent;
import com.kwai.imsdk.internal.model.LinkStateEvent;
import com.kwai.imsdk.internal.util.CollectionUtils;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignalClient {
    /**
     * Matches conversations whose category id is nonzero (see hasUnread); used when building the
     * set of categories to refresh after a table change.
     */
    private static final Predicate<Conversation> unreadPredicate = conversation -> hasUnread(conversation);
    private final String signalId;
    /**
     * Read by the callbacks of the GroupEvent handler; starts empty rather than null.
     */
    private List<GroupInfoCallback> msgListeners = new ArrayList<>(2);
    /**
     * Stays null until the first addConversationListener, so every handler checks it for null
     * before iterating.
     */
    private List<MessageListCallback> conversationListeners;

    /**
     * Created in the constructor, so never null; a HashSet, so adding the same listener twice
     * keeps one entry.
     */
    private Set<ClientListener> clientListeners;
    private MsgSeqListener seqListener;
    private ResultCallback receiptListener;
    private SyncCallback statusListener;
    /**
     * When set, its onFinished runs after a non-empty MsgListEvent has been dispatched to the
     * conversation listeners.
     */
    private ConversationSyncHandler conversationHandler;
    private LinkListener linkListener;
    private ImClientInfo clientInfo;

    /**
     * Private: instances are built only by the dispatcher below, one per signal id.
     */
    private SignalClient(String signalId) {
        this.signalId = signalId;
        clientListeners = new HashSet<>(4);
    }

    /**
     * Returns the static broadcaster, so every instance hands out the same object.
     */
    public SendStateListener getBroadcaster() {
        return Listeners.broadcaster;
    }

    private static boolean hasUnread(final Conversation conversation) {
        return conversation.getCategoryId() != 0;
    }

    /**
     * Holder whose static set and broadcaster are shared by all instances and initialised on first
     * use. Each broadcast method holds the set's lock while iterating, so listener callbacks run
     * under that lock and adds or removes from other threads wait until the fan-out ends.
     */
    private static final class Listeners {
        final static Set<SendStateListener> listeners = new HashSet<>(4);
        final static SendStateListener broadcaster = new SendStateListener() {
            @Override
            public void onSendAvailableStateChanged(boolean _available) {
                synchronized (listeners) {
                    for (SendStateListener l : listeners) {
                        l.onSendAvailableStateChanged(_available);
                    }
                }
            }

            @Override
            public void onSendAvailableStateUpdated(boolean _available) {
                synchronized (listeners) {
                    for (SendStateListener l : listeners) {
                        l.onSendAvailableStateUpdated(_available);
                    }
                }
            }
        };
    }

    /**
     * The dispatcher's create hook builds a client bound to the requested sub-business id.
     */
    private static BizDispatcher<SignalClient> instances = new BizDispatcher<SignalClient>() {
        @Override
        protected SignalClient create(String subBiz) {
            return new SignalClient(subBiz);
        }
    };

    /**
     * Uses a null id; isForThisSignal then matches only events whose tag is also null, since
     * TextUtils.equals treats two nulls as equal.
     */
    public static SignalClient getDefaultInstance() {
        return SignalClient.getInstance(null);
    }

    public static SignalClient getInstance(String signalId) {
        return instances.get(signalId);
    }

    /**
     * The isRegistered check matters because EventBus throws when the same subscriber is
     * registered twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Link reset, foreground state and the link client live in the KwaiSignalManager singleton, so
     * these calls affect every instance alike, whatever its signal id.
     */
    public void resetLink() {
        KwaiSignalManager.getInstance().getKwaiLinkClient().resetKwaiLink();
    }

    public boolean isAppForeground() {
        return KwaiSignalManager.getInstance().mAppForegroundStatus;
    }

    public void setAppForeground(boolean appForeground) {
        KwaiSignalManager.getInstance().setAppForegroundStatus(appForeground);
    }

    public ImClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ImClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * Duplicates are detected with contains, i.e. by equals.
     */
    public void addConversationListener(MessageListCallback listener) {
        if (conversationListeners == null) {
            conversationListeners = new ArrayList<>(2);
        }
        if (!conversationListeners.contains(listener)) {
            conversationListeners.add(listener);
        }
    }

    /**
     * A no-op when no listener was ever added.
     */
    public void removeConversationListener(MessageListCallback listener) {
        if (conversationListeners != null) {
            conversationListeners.remove(listener);
        }
    }

    public void clearConversationListeners() {
        if (conversationListeners != null) {
            conversationListeners.clear();
        }
    }

    public void setSeqListener(MsgSeqListener listener) {
        this.seqListener = listener;
    }

    public void setReceiptListener(ResultCallback listener) {
        this.receiptListener = listener;
    }

    public void setStatusListener(SyncCallback listener) {
        this.statusListener = listener;
    }

    /**
     * Null is ignored; since the set is static, a listener added through any instance receives
     * every broadcast.
     */
    public void addBroadcastListener(SendStateListener listener) {
        if (listener != null) {
            synchronized (Listeners.listeners) {
                Listeners.listeners.add(listener);
            }
        }
    }

    /**
     * Removes the given listener, or all listeners when {@code null} is passed.
     */
    public void removeBroadcastListener(SendStateListener listener) {
        synchronized (Listeners.listeners) {
            if (listener != null) {
                Listeners.listeners.remove(listener);
            } else {
                Listeners.listeners.clear();
            }
        }
    }

    public void addClientListener(ClientListener listener) {
        if (listener != null) {
            clientListeners.add(listener);
        }
    }

    /**
     * Reacts only when the changed table is this sub-business's conversation table in its own
     * database. Inserted and updated rows are grouped by category id as updates (code 2), deleted
     * rows as removals (code 3). Example: inserted A in category 0, updated B and deleted C in
     * category 5 give updateMap {0:[A], 5:[B]} and removeMap {5:[C]}. Each listener gets
     * (3,5,[C]), then (2,0,[A]) and (2,5,[B]) in map order, and categories {0,5} are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MsgChangeEvent<Pair<Integer, String>, Conversation> event) {
        if (!event.getDbName().equals(DbConfig.forBiz(signalId).getDbName()) ||
                !event.getTableName().equals(DbConfig.forBiz(signalId).getConversationDao().getTablename())) {
            return;
        }
        // Keyed by category id, although the loops below name the key targetType.
        Map<Integer, List<Conversation>> removeMap = new HashMap<>();
        Map<Integer, List<Conversation>> updateMap = new HashMap<>();
        List<Conversation> removeOtherTargetType = null;
        // inserted and updated conversations are both reported as updates
        if (event.getInsertedList() != null) {
            for (Conversation conv : event.getInsertedList()) {
                List<Conversation> list = updateMap.get(conv.getCategoryId());
                if (null == list) {
                    list = new ArrayList<>();
                }
                list.add(conv);
                updateMap.put(conv.getCategoryId(), list);
            }
        }
        if (event.getUpdatedList() != null) {
            for (Conversation conv : event.getUpdatedList()) {
                List<Conversation> list = updateMap.get(conv.getCategoryId());
                if (null == list) {
                    list = new ArrayList<>();
                }
                list.add(conv);
                updateMap.put(conv.getCategoryId(), list);
            }
        }
        if (event.getDeletedList() != null) {
            for (Conversation conv : event.getDeletedList()) {
                List<Conversation> list = removeMap.get(conv.getCategoryId());
                if (null == list) {
                    list = new ArrayList<>();
                }
                list.add(conv);
                removeMap.put(conv.getCategoryId(), list);
            }
        }
        // Deleted key pairs carry no category, so each becomes a Conversation built from the
        // pair's two values and all are reported together under -1.
        if (event.getDeletedPairs() != null) {
            removeOtherTargetType = new ArrayList<>();
            for (Pair<Integer, String> pair : event.getDeletedPairs()) {
                removeOtherTargetType.add(new Conversation(pair.first, pair.second));
            }
        }
        // Per listener the order is fixed: removals by category, then the -1 batch, then updates.
        if (conversationListeners != null) {
            for (MessageListCallback l : conversationListeners) {
                for (Integer targetType : removeMap.keySet()) {
                    List<Conversation> remove = removeMap.get(targetType);
                    l.onMessagesLoaded(3, targetType, remove);
                }
                if (removeOtherTargetType != null) {
                    l.onMessagesLoaded(3, -1,
                            removeOtherTargetType);
                }
                for (Integer targetType : updateMap.keySet()) {
                    List<Conversation> update = updateMap.get(targetType);
                    l.onMessagesLoaded(2, targetType, update);
                }
            }
        }
        // Starts from the removed categories, adds updated ones holding a matching conversation,
        // then all updated categories, so the refresh covers both key sets.
        Set<Integer> targetTypeSets = new HashSet<>(removeMap.keySet());
        for (Integer targetType : updateMap.keySet()) {
            if (Observable.fromIterable(updateMap.get(targetType)).any(unreadPredicate).blockingGet()) {
                targetTypeSets.add(targetType);
            }
        }
        targetTypeSets.addAll(updateMap.keySet());
        KwaiConversationManager.getInstance(signalId).refreshConversations(targetTypeSets);
    }

    /**
     * Only status 1 is forwarded, as onProgress with the event's seq; every other status is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MsgSendStateEvent event) {
        if (!isForThisSignal(event)) {
            return;
        }
        if (conversationListeners != null) {
            for (MessageListCallback l : conversationListeners) {
                switch (event.getStatus()) {
                    case 1:
                        l.onProgress(event.getSeq());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns before dispatching when there are no listeners or no records;
     * conversationHandler.onFinished is skipped in those cases too.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MsgListEvent event) {
        if (!isForThisSignal(event)) {
            return;
        }
        if (conversationListeners == null) {
            return;
        }
        if (conversationListeners.size() <= 0) {
            return;
        }
        if (event.entities == null || event.entities.size() <= 0) {
            return;
        }
        // Each record's conversation is reported twice: removed under the record's type and
        // updated under its own category. Example: a record of type 1 whose conversation is in
        // category 3 gives (3,1,[c]) then (2,3,[c]), and only {1} is refreshed.
        Map<Integer, List<Conversation>> removeMap = new HashMap<>();
        Map<Integer, List<Conversation>> updateMap = new HashMap<>();
        for (MsgSeqRecord msr : event.entities) {
            // The cast holds because this loop is the only writer to removeMap and always stores
            // ArrayLists.
            ArrayList<Conversation> removeList = (ArrayList<Conversation>) removeMap.get(msr.type);
            if (null == removeList) {
                removeList = new ArrayList<>();
            }
            removeList.add(msr.data);
            removeMap.put(msr.type, removeList);
            List<Conversation> updateList = updateMap.get(msr.data.getCategoryId());
            if (null == updateList) {
                updateList = new ArrayList<>();
            }
            updateList.add(msr.data);
            updateMap.put(msr.data.getCategoryId(), updateList);
        }
        for (MessageListCallback l : conversationListeners) {
            for (Integer targetType : removeMap.keySet()) {
                List<Conversation> remove = removeMap.get(targetType);
                l.onMessagesLoaded(3, targetType, remove);
            }
            for (Integer targetType : updateMap.keySet()) {
                List<Conversation> update = updateMap.get(targetType);
                l.onMessagesLoaded(2, targetType, update);
            }
        }
        KwaiConversationManager.getInstance(signalId).refreshConversations(removeMap.keySet());

        if (conversationHandler != null) {
            conversationHandler.onFinished();
        }
    }

    /**
     * For each conversation that is behind (readSeq below maxSeq), the read seq is raised to
     * maxSeq, saved in the seq store, then the message DAO marks messages read up to it. Example:
     * readSeq 7, maxSeq 10 stores 10 and marks up to 10. Missing seq info is only logged; an
     * already-read conversation is left as is.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ReadConversationEvent event) {
        if (!isForThisSignal(event)) {
            return;
        }
        for (Conversation conv : event.getItems()) {
            MsgSeqInfo msgSeqInfo = MsgSeqStore.getInstance(signalId).getMsgSeqInfo(conv.getTarget(), conv.getTargetType());
            if (msgSeqInfo == null) {
                MyLog.w("KwaiSignalClient", "OnConversationReadEvent msgSeqInfo==NULL: " + conv.getTarget() + " " + conv.getTargetType());
            }
            if (msgSeqInfo != null && msgSeqInfo.getReadSeq() < msgSeqInfo.getMaxSeq()) {
                msgSeqInfo.setReadSeq(msgSeqInfo.getMaxSeq());
                MsgSeqStore.getInstance(signalId).updateMsgSeqInfo(msgSeqInfo);
                MessageDao.getInstance(signalId).markRead(conv.getTarget(), conv.getTargetType(), msgSeqInfo.getReadSeq(), false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ReceiptEvent event) {
        if (!isForThisSignal(event)) {
            return;
        }
        // The listener is copied to a local so a concurrent setter cannot change it between the
        // check and the call; a null body yields a null ChannelState, and a parse failure is
        // logged without calling the listener.
        ResultCallback l = this.receiptListener;
        if (l != null && event != null) {
            // The receipt's header and body are the channel's info and state on the wire.
            try {
                l.onChannelChanged(
                        MessageNano.mergeFrom(new ChannelProto.ChannelInfo(), MessageNano.toByteArray(event.protoHeader)),
                        event.protoBody == null ? null
                                : MessageNano.mergeFrom(new ChannelProto.ChannelState(), MessageNano.toByteArray(event.protoBody)));
            } catch (InvalidProtocolBufferNanoException e) {
                MyLog.e(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(StatusEvent event) {
        if (!isForThisSignal(event)) {
            return;
        }
        SyncCallback l = this.statusListener;
        if (l != null && event != null) {
            // A pass-through that arrived is a successful sync (result code 0) of its type; its
            // counter gives the cursor and its extra the sync data.
            SyncProto.SyncResult result = new SyncProto.SyncResult();
            MessageProto.SyncCursor cursor = new MessageProto.SyncCursor();
            // A missing payload gives a cursor seq of 0.
            cursor.seq = event.payload != null ? event.payload.count : 0L;
            IpcProto.SyncData syncData = new IpcProto.SyncData();
            try {
                // A missing extra leaves an empty SyncData; after a parse failure the error is
                // logged and the listener is still called.
                if (event.extra != null) {
                    syncData = MessageNano.mergeFrom(syncData, MessageNano.toByteArray(event.extra));
                }
            } catch (InvalidProtocolBufferNanoException e) {
                MyLog.e(e);
            }
            l.onSyncResult(result, cursor, event.type, syncData);
        }
    }

    /**
     * Limits 1, 3 and 4 fetch group infos for every tag; limit 2 fetches the members of the first
     * tag only; any other limit does nothing. Info fetch errors are silently dropped, member fetch
     * errors are logged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final GroupEvent event) {
        if (!isForThisSignal(event)) {
            return;
        }
        if (null != msgListeners && !CollectionUtils.isEmpty(event.getTags())) {
            switch (event.getLimit()) {
                case 1:
                case 3:
                case 4:
                    GroupManager.getInstance(signalId).fetchGroupInfos(event.getTags(), true, new GroupCallback<List<KwaiGroupGeneralInfo>>() {
                        @Override
                        public void onSuccess(List<KwaiGroupGeneralInfo> data) {
                            // Null or empty data reaches no listener. Because the conversion loop
                            // sits inside the listener loop, GroupDataManager is notified once per
                            // listener for each group.
                            for (GroupInfoCallback l : msgListeners) {
                                if (null != data && data.size() > 0 && l != null) {
                                    List<KwaiGroupInfo> groupInfos = new ArrayList<>();
                                    KwaiGroupInfo groupInfo;
                                    for (KwaiGroupGeneralInfo groupGeneralInfo : data) {
                                        if (groupGeneralInfo != null) {
                                            groupInfo = groupGeneralInfo.getGroupInfo();
                                            GroupDataManager.getInstance(signalId).notifyGroupInfo(groupInfo);
                                            groupInfos.add(groupInfo);
                                        }
                                    }
                                    l.onGroupInfosLoaded(groupInfos);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                        }
                    });
                    break;
                case 2:
                    // Final so the anonymous callback can capture it and report which group the
                    // members belong to.
                    final String targetId = event.getTags().get(0);
                    GroupManager.getInstance(signalId).fetchGroupMembers(targetId, new GroupCallback<List<KwaiGroupMember>>() {
                        @Override
                        public void onSuccess(List<KwaiGroupMember> data) {
                            for (GroupInfoCallback groupInfoCallback : msgListeners) {
                                if (null != data && groupInfoCallback != null) {
                                    groupInfoCallback.onGroupMembersLoaded(targetId, data);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            MyLog.d("KwaiSignalClient", errorCode + "," + errorMessage);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * The listener is read into a local before the null check so the same instance is checked and
     * called.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(SeqEvent event) {
        if (!isForThisSignal(event)) {
            return;
        }
        MsgSeqListener l = seqListener;
        if (l != null) {
            l.onMessageListChanged(event.getState(), event.getMessages());
        }
    }

    /**
     * Matches when both the tag and the signal id are "0" or empty, in any mix (tag "" with id "0"
     * matches), or when tag and id are equal, nulls included. Tag "0" with id "abc" does not
     * match.
     */
    private boolean isForThisSignal(SignalEvent event) {
        return (("0".equals(event.getTag()) || "".equals(event.getTag()))
                && ("0".equals(signalId) || "".equals(signalId)))
                || TextUtils.equals(event.getTag(), signalId);
    }

    // events that carry no sub-biz are accepted by every client
    private boolean isForThisSignal(Object event) {
        // Overloads are chosen by the static argument type, so an event not declared as a
        // SignalEvent lands here and passes.
        return true;
    }

    /**
     * Delivered on EventBus's background thread with no tag check, so each registered client's
     * link listener sees every time change.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LinkStateEvent event) {
        LinkListener l = this.linkListener;
        if (l != null) {
            l.onTimeChanged(event.timestamp);
        }
    }

    /**
     * ReadMsgTask posts this event tagged with its sub-business; it reaches the client listeners
     * only on the matching instance.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ReadMsgEvent event) {
        if (!isForThisSignal(event)) {
            return;
        }
        for (ClientListener listener : clientListeners) {
            listener.onMessageRead(event.target, event.targetType, event.readSeq);
        }
    }

    /**
     * Runs on EventBus's background thread; a null item list notifies no one.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ConversationListEvent event) {
        if (!isForThisSignal(event)) {
            return;
        }
        if (event.items != null) {
            for (ClientListener l : clientListeners) {
                l.onMessagesReceived(event.items);
            }
        }
    }

    /**
     * The server's session list becomes the stored conversations of its category, each with the
     * unread count and priority the server gave and the time of its last message.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(SessionUpdateEvent event) {
        if (!isForThisSignal(event)) {
            return;
        }
        List<Conversation> conversations = new ArrayList<>();
        for (Map.Entry<Pair<Integer, String>, SessionInfo> entry : event.getDataMap().entrySet()) {
            // Looks up the stored conversation with the key's second value first, the reverse of
            // the constructor below; a new conversation is made only when none is stored.
            Conversation conversation = KwaiConversationBiz.getInstance(signalId)
                    .getConversation(entry.getKey().second, entry.getKey().first);
            if (conversation == null) {
                conversation = new Conversation(entry.getKey().first, entry.getKey().second);
            }
            // Unread count and priority are set only when the session's content values carry them;
            // otherwise the stored values are kept.
            ContentValues values = entry.getValue().toContentValues();
            // The category is always overwritten with the event's, moving the conversation into
            // that category.
            conversation.setCategoryId(event.getCategoryId());
            if (values.containsKey("unreadCount")) {
                conversation.setUnreadCount(values.getAsInteger("unreadCount"));
            }
            if (values.containsKey("priority")) {
                conversation.setPriority(values.getAsInteger("priority"));
            }
            if (entry.getValue().getLastMsg() != null) {
                conversation.setUpdatedTime(entry.getValue().getLastMsg().getSentTime());
            }
            conversations.add(conversation);
        }
        // All conversations are saved in one batch after the loop.
        KwaiConversationBiz.getInstance(signalId).saveConversations(conversations, true);
    }
}
