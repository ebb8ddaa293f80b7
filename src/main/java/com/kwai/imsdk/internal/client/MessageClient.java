/*
 * Wraps message and conversation operations for one bizId: local reads and writes go through
 * MessageDao and the conversation biz layer, and server calls go out as synchronous packets
 * through the signal manager. Inserts and sends mark each clientSeq in SendingTracker so other
 * paths, such as deleting, treat the message as in flight; the mark is cleared on failure, on a
 * 15-second timer after insert, or replaced by markSent after a successful send. Sending saves and
 * validates the message, sends one packet, then reconciles the per-conversation seq record in
 * MsgSeqStore with the seq the server returns and writes the server fields back onto the stored
 * row. Pull, delete and receipt requests pick their command from the target type, with handled
 * cases 0, 4 and 5.
 */
package com.kwai.imsdk.internal.client;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import com.google.protobuf.nano.MessageNano;
import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.kwailink.constants.KwaiLinkCode;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.MediaMessage;
import com.kwai.imsdk.internal.SizedValue;
import com.kwai.imsdk.internal.biz.KwaiConversationBiz;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.internal.data.ValueHolder;
import com.kwai.imsdk.internal.biz.MessageDao;
import com.kwai.imsdk.internal.message.MessageTypeUtils;
import com.kwai.imsdk.internal.conversation.MessageConverter;
import com.kwai.imsdk.internal.conversation.MessageManager;
import com.kwai.imsdk.internal.conversation.MsgSeqStore;
import com.kwai.imsdk.internal.conversation.SendingTracker;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.MessageBatch;
import com.kwai.imsdk.internal.data.SendResult;
import com.kwai.imsdk.internal.db.KwaiMsgDao;
import com.kwai.imsdk.internal.event.ConversationChangedEvent;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.msg.BaseMessage;

import com.kuaishou.proto.model.MessageProto;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.Property;

/**
 * 封装消息相关的API操作
 */
public class MessageClient {
    /**
     * Scopes every DAO, store, signal manager and message manager lookup made by this client.
     */
    final private String bizId;

    /**
     * Factory the dispatcher uses to build a client for a bizId; the private constructor leaves
     * this as the only way to create one.
     */
    private final static BizDispatcher<MessageClient> clientDispatcher = new BizDispatcher<MessageClient>() {
        @Override
        protected MessageClient create(String bizId) {
            return new MessageClient(bizId);
        }
    };

    private Map<String, Long> seqCache = new HashMap<>();

    /**
     * Returns the client the dispatcher supplies for this bizId.
     */
    public static MessageClient getInstance(String bizId) {
        return clientDispatcher.get(bizId);
    }

    private MessageClient(String bizId) {
        this.bizId = bizId;
    }

    public Conversation getConversation(String target, int targetType) {
        return KwaiConversationBiz.getInstance(bizId).getConversation(target, targetType);
    }

    /**
     * The target set is copied into a list for the lookup; result keys pair a target with its
     * type.
     */
    public final Map<Pair<String, Integer>, Conversation> getConversations(Set<String> targets, int targetType) throws MessageSDKException {
        return KwaiConversationBiz.getInstance(bizId).getConversationMapByTypeAndTargets(new ArrayList<>(targets), targetType);
    }

    /**
     * 若不足{count}个, hasMore返回false; 内部会多查一条来判断是否还有更多
     */
    public final Pair<Boolean, List<Conversation>> getConversationsOrderByTime(int categoryId, long sortTime, int sortPriority, int count, boolean forWarmup) {
        // Logged-out callers get hasMore true with an empty list, and storage is not queried.
        if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin() == false) {
            MyLog.w("MessageClient getConversationsOrderByTime cancel id <=0");
            return new Pair<>(true, new ArrayList<Conversation>());
        }
        // Asks storage for one row more than requested to detect further pages: with count 20, up
        // to 21 rows load; 21 rows are cut to 20 and reported as hasMore true, while 20 or fewer
        // come back whole with false (a null result also takes the false branch).
        List<Conversation> result = KwaiConversationBiz.getInstance(bizId).loadConversationPage(sortPriority, sortTime, categoryId,
                Math.max(count, count + 1), true);
        if (result != null && result.size() > count) {
            result = result.subList(0, count);
            return new Pair<>(true, result);
        } else {
            return new Pair<>(false, result);
        }
    }

    /**
     * 获取优先级大于等于参数priority的会话
     */
    public final List<Conversation> getGePriorityConversations(int categoryId, int priority, int count) {
        // Logged out: returns an empty list without querying.
        if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin() == false) {
            MyLog.w("MessageClient getGePriorityConversations cancel id <=0");
            return new ArrayList<>();
        }
        // Priority filtering and the count limit are done by the conversation biz layer.
        return KwaiConversationBiz.getInstance(bizId).getConversationsByPriority(priority, categoryId, count);
    }

    /**
     * 查询优先级等于参数priority的会话
     */
    public final List<Conversation> getEqualPriorityConversations(int categoryId, int priority, int count) {
        // Logged out: returns an empty list without querying.
        if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin() == false) {
            MyLog.w("MessageClient getEqualPriorityConversations cancel id <=0");
            return new ArrayList<>();
        }
        return KwaiConversationBiz.getInstance(bizId).getTopConversations(priority, categoryId, count);
    }

    /**
     * Fills a locally created outgoing message with a fresh row id, the current user as sender,
     * read status 0, outbound status 2, impactUnread 0 and priority -1, then saves it with replace
     * set. Returns the same message on success or null when the save reports a negative result.
     */
    public final BaseMessage insertMessage(final BaseMessage message, boolean needReplace) {
        message.setId(MessageDao.getInstance(bizId).nextId());
        message.setSender(KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
        message.setReadStatus(0);
        message.setOutboundStatus(2);
        message.setImpactUnread(0);
        // A clientSeq equal to this constant is replaced by the new row id, giving the message a
        // clientSeq of its own.
        if (message.getClientSeq() == -2147389650L) {
            message.setClientSeq(message.getId());
        }
        if (message.getSentTime() <= 0) {
            message.setSentTime(System.currentTimeMillis());
        }

        // 设置优先级
        message.setPriority(-1);

        // Last known seq for the conversation drives both seq and local sort order: with last seq
        // 40, an unset seq becomes 41 and localSortSeq becomes 41.
        long maxSeq = MsgSeqStore.getInstance(bizId).getLastSeq(message.getTarget(), message.getTargetType());
        if (message.getSeq() == -2147389650L) {
            message.setSeq(maxSeq + 1);
        }
        // Marked before saving, so a delete issued meanwhile sees the message as sending and goes
        // to the server path.
        SendingTracker.getInstance().markSending(message.getClientSeq());
        // With no known seq (0 or less), localSortSeq keeps whatever value the message already
        // had.
        if (maxSeq > 0) {
            message.setLocalSortSeq(maxSeq + 1);
        }
        if (MessageDao.getInstance(bizId).saveMessage(message, true) >= 0) {
            // Starts a single 15-second tick whose completion clears the sending mark whether or
            // not a send has finished; next and error callbacks do nothing.
            Observable.timer(15000L, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Long value) {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                    SendingTracker.getInstance().unmarkSending(message.getClientSeq());
                }
            });
            return message;
        } else {
            // A failed save clears the mark at once instead of waiting for the timer.
            SendingTracker.getInstance().unmarkSending(message.getClientSeq());
        }
        return null;
    }

    /**
     * 批量插入消息
     */
    public final List<BaseMessage> insertMessages(final String target, final int targetType, final List<BaseMessage> messages, boolean needReplace) {
        // A null or empty list is returned as given, with nothing saved.
        if (CollectionUtils.isEmpty(messages)) {
            return messages;
        }
        // 先预占id
        long id = MessageDao.getInstance(bizId).nextId();
        // One nextId call gives the base id and later ids are counted up locally: base 100 with
        // three non-null messages gives ids 100, 101 and 102.
        MsgSeqInfo msgSeqInfo = MsgSeqStore.getInstance(bizId).getMsgSeqInfo(target, targetType);
        // Without stored seq info maxSeq is 0, so unset seqs become 0 and localSortSeq is left
        // alone.
        long maxSeq = msgSeqInfo != null ? msgSeqInfo.getLocalMaxSeq() : 0;
        long seq;
        for (int i = 0; i < messages.size(); ++i) {
            BaseMessage message = messages.get(i);
            // Null entries are skipped here but stay in the list handed to saveMessagesStrict and
            // returned to the caller.
            if (message != null) {
                // 逐一设置对象内相关字段
                seq = id++;
                message.setId(seq);
                message.setSender(KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
                message.setReadStatus(0);
                message.setOutboundStatus(2);
                message.setImpactUnread(0);
                if (message.getClientSeq() == -2147389650L) {
                    message.setClientSeq(message.getId());
                }
                if (message.getSentTime() <= 0) {
                    message.setSentTime(System.currentTimeMillis());
                }
                message.setPriority(-1);
                if (message.getSeq() == -2147389650L) {
                    message.setSeq(maxSeq);    // 相同的maxSeq
                }
                SendingTracker.getInstance().markSending(message.getClientSeq());    // 存loading标记
                if (maxSeq > 0) {
                    // Sort order uses the list index, null slots included: with maxSeq 50, indexes
                    // 0, 1 and 2 get 50, 51 and 52.
                    message.setLocalSortSeq(maxSeq + i);
                }
                // Each message gets its own 15-second timer that clears its sending mark on
                // completion.
                Observable.timer(15000L, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long tick) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        SendingTracker.getInstance().unmarkSending(message.getClientSeq());
                    }
                });
            }
        }

        // saveMessagesStrict reports failure by throwing, so the seq record is only advanced after
        // the whole batch was saved.
        try {
            MessageDao.getInstance(bizId).saveMessagesStrict(messages, true);
            if (msgSeqInfo != null) {
                // Raises localMaxSeq by the list size and never lowers it: maxSeq 50 with three
                // messages stores 53, unless the record already holds more.
                msgSeqInfo.setLocalMaxSeq(Math.max(maxSeq + messages.size(), msgSeqInfo.getLocalMaxSeq()));
                MsgSeqStore.getInstance(bizId).updateMsgSeqInfo(msgSeqInfo);
            }
        } catch (Exception e) {
            // On failure every non-null message loses its sending mark, even though its timer is
            // still pending.
            for (BaseMessage message : messages) {
                if (message != null) {
                    SendingTracker.getInstance().unmarkSending(message.getClientSeq());
                }
            }
            MyLog.e(e);
            // Failure returns an empty list rather than null, so callers cannot tell it apart from
            // an empty input list by null checks.
            return Collections.emptyList();
        }
        return messages;
    }

    public final boolean updateMessage(BaseMessage message) {
        return MessageDao.getInstance(bizId).updateMessage(message);
    }

    /**
     * Saves with replace set, whatever needReplace holds; any non-negative DAO result counts as
     * success.
     */
    public final boolean saveMessage(BaseMessage message, boolean needReplace) {
        return MessageDao.getInstance(bizId).saveMessage(message, true) >= 0;
    }

    /**
     * Finds the stored row by seq, clientSeq, target, type and sender, copies the first match's id
     * and localSortSeq onto the message so the update hits that row and keeps its local order, and
     * returns false when nothing matches.
     */
    public final boolean refreshMessage(BaseMessage message) {
        List<BaseMessage> messages = MessageDao.getInstance(bizId).queryMessagesBySeqAndSender(message.getSeq(), message.getClientSeq(),
                message.getTarget(), message.getTargetType(), message.getSender());
        if (!CollectionUtils.isEmpty(messages)) {
            message.setId(messages.get(0).getId());
            message.setLocalSortSeq(messages.get(0).getLocalSortSeq());
            return MessageDao.getInstance(bizId).updateMessage(message);
        }
        return false;
    }

    /**
     * 同步发送一条消息, 发送结果通过SendResult返回
     *
     * @param message 要发送的消息
     */
    public final SendResult sendMessage(BaseMessage message, ObservableEmitter<SizedValue> emitter) {
        // Sends without saving first.
        return sendMessage(message, false, emitter);
    }

    public SendResult sendMessage(final BaseMessage message, boolean needSave, final ObservableEmitter<SizedValue> emitter) {
        // Timeout 0 is handed down; the conversation type comes from the message itself.
        return sendImMessageSync(message, message.getTargetType(), 0, needSave, emitter);
    }

    /**
     * 删除一条消息, 满足本地删除条件时只删除本地, 否则先请求服务器删除
     *
     * @param target     消息所属会话目标
     * @param targetType 消息所属会话类型
     * @param clientSeq  消息的client id
     * @return 删除是否成功
     */
    public boolean deleteMessage(String target, int targetType, long clientSeq) throws MessageSDKException {
        // Always notifies listeners after deleting.
        return deleteMessageAndNotify(target, targetType, clientSeq, true);
    }

    /**
     * Looks up the stored message by clientSeq and returns false when there is none. Messages
     * allowed to go locally are removed only from storage; all others need a successful server
     * delete first. A server error is rethrown as MessageSDKException with its code and message,
     * and a null response as the no-network error.
     */
    public final boolean deleteMessageAndNotify(String target, int targetType, long clientSeq, boolean notify) throws MessageSDKException {
        BaseMessage message = MessageDao.getInstance(bizId).getMessageByClientSeq(target, targetType, clientSeq);
        if (message == null) {
            return false;
        }
        if (canDeleteLocally(message, clientSeq)) {
            Log.d("MessageClient", "local delete: clientSeq=" + message.getClientSeq() + " seq=" + message.getSeq());
            return MessageDao.getInstance(bizId).deleteMessage(target, message.getTargetType(), clientSeq,
                    message.getSeq(), notify);
        }
        Log.d("MessageClient", "real delete: clientSeq=" + message.getClientSeq() + " seq=" + message.getSeq());
        // Only the stored seq is sent to the server; the clientSeq is used just for the local row.
        PacketData response = sendDeleteRequest(target, targetType, message.getSeq(), 5000);
        if (response != null && response.getErrorCode() == 0) {
            // The local row is removed only after the server answered with error code 0.
            return MessageDao.getInstance(bizId).deleteMessage(target, message.getTargetType(), clientSeq,
                    message.getSeq(), notify);
        } else if (response != null) {
            throw new MessageSDKException(response.getErrorCode(), response.getErrorMsg());
        } else {
            throw new MessageSDKException(MessageSDKErrorCode.ERROR.NO_NETWORK.code, MessageSDKErrorCode.ERROR.NO_NETWORK.msg);
        }
    }

    /**
     * True for the current user's own message with outbound status 2 that SendingTracker no longer
     * lists as sending, or for any message whose type is local-only. Example: a message just
     * inserted by insertMessage has status 2 but is still marked sending for 15 seconds, so during
     * that time it goes through the server delete.
     */
    private boolean canDeleteLocally(BaseMessage message, long clientSeq) {
        boolean isSendMessage = (message.getSender().equals(KwaiSignalManager.getInstance().getClientUserInfo().getUserId())
                && message.getOutboundStatus() == 2
                && !SendingTracker.getInstance().isSending(clientSeq));
        boolean isLocalMessage = MessageTypeUtils.isLocalOnlyType(message.getMsgType());
        boolean canLocalDelete = isSendMessage || isLocalMessage;
        return canLocalDelete;
    }

    public final boolean clearConversation(String target, int targetType, boolean isRemoveConv) {
        // isRemoveConv is passed through to decide whether the conversation itself goes along with
        // its messages.
        return MessageDao.getInstance(bizId).clearMessages(target, targetType, isRemoveConv);
    }

    /**
     * 发出会话更新广播
     */
    public final void notifyConversationChanged(String target, int targetType, boolean serverOrder) {
        // Posts the change on the default EventBus first, then asks the message manager to pull
        // any seq gap for the conversation.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationChangedEvent(target, targetType));
        MessageManager.getInstance(bizId).pullGap(target, targetType, serverOrder);
    }

    /**
     * 获取本地某个clientSeq之前的消息
     */
    public final List<BaseMessage> getLocalMessagesBefore(String target, int targetType, long clientSeq, int count) {
        // minClientSeq -1 means no lower bound; DESC properties order by the descending sort keys.
        return queryLocalMessages(target, targetType, -1, clientSeq, count, MessageDao.DESC_PROPERTIES, false);
    }

    /**
     * 获取本地某个clientSeq之后的消息
     */
    public final List<BaseMessage> getLocalMessagesAfter(String target, int targetType, int minClientSeq, long clientSeq, int count) {
        // Same as above, but ascending and bounded below by minClientSeq unless it is -1.
        return queryLocalMessages(target, targetType, minClientSeq, clientSeq, count, MessageDao.ASC_PROPERTIES, false);
    }

    /**
     * 获取本地某个clientSeq之前的count条消息, 倒序
     */
    public final List<BaseMessage> getLocalMessagesBeforeDesc(String target, int targetType, long clientSeq, int count) {
        // Same range as getLocalMessagesBefore, with the descending flag set for the result order.
        return queryLocalMessages(target, targetType, -1, clientSeq, count, MessageDao.DESC_PROPERTIES, true);
    }

    /**
     * 获取本地某个clientSeq之后的count条消息, 倒序
     */
    public final List<BaseMessage> getLocalMessagesAfterDesc(String target, int targetType, int minClientSeq, long clientSeq, int count) {
        // Same range as getLocalMessagesAfter, with the descending flag set for the result order.
        return queryLocalMessages(target, targetType, minClientSeq, clientSeq, count, MessageDao.ASC_PROPERTIES, true);
    }

    /**
     * Picks one of four DAO queries from two tests: clientSeq 0 or less means no anchor message,
     * and minClientSeq -1 means no lower bound. Overloads differ by argument order: count,
     * properties, flag versus count, flag, properties.
     */
    private final List<BaseMessage> queryLocalMessages(String target, int targetType, int minClientSeq, long clientSeq,
                                                       int count, Property[] propertys, boolean isDescOrder) {
        // Logged out: logs an error with a new exception for the stack trace and returns an empty
        // list.
        if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin() == false) {
            MyLog.e("MessageClient", " getLocalKwaiMsgOrderBySeq cancel uid <=0", new IllegalStateException());
            return new ArrayList<>();
        }
        List<BaseMessage> messageList;
        // Without an anchor, the query starts at 0L or at minClientSeq; for example clientSeq 0
        // and minClientSeq -1 query from 0L.
        if (clientSeq <= 0) {
            if (minClientSeq != -1) {
                messageList = MessageDao.getInstance(bizId).queryMessages(
                        target, targetType, minClientSeq, count, propertys, isDescOrder);
            } else {
                messageList = MessageDao.getInstance(bizId).queryMessages(
                        target, targetType, 0L, count, isDescOrder, propertys);
            }
        } else {
            // With an anchor, the range runs from clientSeq and, when given, is bounded by
            // minClientSeq.
            if (minClientSeq != -1) {
                messageList = MessageDao.getInstance(bizId).queryMessages(
                        target, targetType, clientSeq, minClientSeq, count, propertys, isDescOrder);
            } else {
                messageList = MessageDao.getInstance(bizId).queryMessages(
                        target, targetType, clientSeq, count, isDescOrder, propertys);
            }
        }
        return messageList;
    }

    /**
     * 同步请求拉取消息接口
     *
     * @param beforeSeq  最小seq
     * @param afterSeq   最大seq, 须大于0
     * @param pullCount  指定一页的拉取条数
     * @param target     会话目标
     * @param targetType 会话类型
     * @return 消息链表和拉取结果码
     */
    public MessageBatch pullMessages(long beforeSeq, long afterSeq, int pullCount, String target, int targetType) {
        // Result code 1 with no messages when afterSeq is not positive; no request is sent.
        if (afterSeq <= 0) {
            return new MessageBatch(1, Collections.<BaseMessage>emptyList());
        }

        // Result code -1 when the device has no network.
        if (!NetworkUtils.hasNetwork(KwaiSignalManager.getInstance().getApplication())) {
            return new MessageBatch(-1, Collections.<BaseMessage>emptyList());
        }
        // A count of zero or less becomes 10.
        pullCount = pullCount <= 0 ? 10 : pullCount;

        PacketData response = sendPullOld(beforeSeq, afterSeq, pullCount, target, targetType, 5000);

        // A missing response or one without data also gives code -1.
        if (response == null || response.getData() == null) {
            return new MessageBatch(-1, Collections.<BaseMessage>emptyList());
        }

        return MessageConverter.parsePullOldResponse(response, target, targetType, false);
    }

    /**
     * 同步拉取某seq之后的新消息
     *
     * @param afterSeq   起始seq
     * @param pullCount  指定一页的拉取条数
     * @param target     目标
     * @param targetType 会话类型
     * @return 消息链表
     */
    public final List<BaseMessage> pullNewMessages(String target, int targetType, long afterSeq, int pullCount) {
        // A count of zero or less becomes 10; a null response gives null, not an empty list.
        pullCount = pullCount <= 0 ? 10 : pullCount;
        PacketData response = sendPullNew(afterSeq, pullCount, target, targetType, 5000);
        return response != null ? MessageConverter.parsePullNewResponse(response, target, targetType, true) : null;
    }

    /**
     * 检查本地消息的seq连续性, 必要时从服务器补拉
     */
    public final void fixMessageGap(String target, int targetType, int maxPullCount) {
        // A limit of zero or less becomes 20.
        if (maxPullCount <= 0) {
            maxPullCount = 20;
        }
        Conversation convSettings = KwaiConversationBiz.getInstance(bizId).getConversation(target, targetType);
        // Reads up to maxPullCount of the newest local rows, loading only seq and clientSeq, from
        // an upper bound of Long.MAX_VALUE with the order flag set to true; index 0 is taken as
        // the newest.
        List<BaseMessage> localSeqMessageList = MessageDao.getInstance(bizId).queryMessages(target,
                targetType, Long.MAX_VALUE, maxPullCount, true, KwaiMsgDao.Properties.Seq, KwaiMsgDao.Properties.ClientSeq);
        // With unread messages and at least two local rows, a broken seq run is pulled between the
        // first and last seqs read; otherwise a localMaxSeq above the newest local seq is pulled.
        // With fewer than two rows everything is pulled from Long.MAX_VALUE down to 0; with no
        // unread count, only the fewer-than-two-rows case triggers that full pull.
        if (convSettings != null && convSettings.getUnreadCount() > 0) {
            if (localSeqMessageList != null && localSeqMessageList.size() > 1) {
                if (!MessageDao.getInstance(bizId).isContinuous(localSeqMessageList)) {
                    MessageManager.getInstance(bizId).autoPullOld(localSeqMessageList.get(0).getSeq(), localSeqMessageList.get(localSeqMessageList.size() - 1).getSeq(), target, targetType, 0);
                } else if (MsgSeqStore.getInstance(bizId).getMsgSeqInfo(target, targetType) != null && MsgSeqStore.getInstance(bizId).getMsgSeqInfo(target, targetType).getLocalMaxSeq() >
                        localSeqMessageList.get(0).getSeq()) {
                    // Pulls from the recorded localMaxSeq down to the newest stored seq, e.g. 60
                    // down to 55.
                    MessageManager.getInstance(bizId).autoPullOld(MsgSeqStore.getInstance(bizId).getMsgSeqInfo(target, targetType).getLocalMaxSeq(), localSeqMessageList.get(0).getSeq(), target, targetType, 0);

                }
            } else {
                MessageManager.getInstance(bizId).autoPullOld(Long.MAX_VALUE, 0L, target, targetType, 0);
            }
        } else if (localSeqMessageList == null || localSeqMessageList.size() <= 1) {
            MessageManager.getInstance(bizId).autoPullOld(Long.MAX_VALUE, 0L, target, targetType, 0);
        }
    }

    public List<MessageProto.Metric> getReceiptCounts(String target, int targetType, List<Long> seqList) {
        // Tag2 carries the conversation name and type; its type also picks the request command.
        MessageProto.Tag2 request = new MessageProto.Tag2();
        request.name = target;
        request.type = targetType;
        PacketData response = sendReceiptCountRequest(request, seqList);
        // A null response, such as from a null seq list or an unhandled type, yields an empty
        // list.
        if (response != null) {
            try {
                MessageProto.MetricList receiptCountResponse = MessageProto.MetricList.parseFrom(response.getData());
                MessageProto.Metric[] counts = receiptCountResponse.items;
                for (MessageProto.Metric receiptCount : counts) {
                    MyLog.d("MessageSDKClient" + receiptCount.toString());
                }
                // Returns a fixed-size list view of the parsed array; each item was logged above.
                return Arrays.asList(receiptCountResponse.items);
            } catch (NullPointerException | IOException e) {
                MyLog.e(e);
            }
        }
        return Collections.emptyList();
    }

    public final int getAllConversationUnreadCount(int categroyId) {
        // Logged out: 0 without querying.
        if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin() == false) {
            MyLog.w("MessageClient getAllKwaiConversationUnreadCount cancel id <=0");
            return 0;
        }
        int unreadCount = 0;
        try {
            // Any Exception or Error from the biz layer is swallowed and 0 is returned.
            unreadCount = KwaiConversationBiz.getInstance(bizId).getUnreadCount(categroyId);
        } catch (Exception e) {

        } catch (Error e) {

        }

        return unreadCount;
    }

    public final long getMaxSeq(String target, int targetType) {
        MsgSeqInfo msgSeqInfo = MsgSeqStore.getInstance(bizId).getMsgSeqInfo(target, targetType);
        // A conversation with no seq record reports max seq 0.
        if (msgSeqInfo == null) {
            return 0;
        }
        return msgSeqInfo.getMaxSeq();
    }

    /**
     * 批量发送消息
     *
     * @param messageList 要发送的消息
     */
    public final ValueHolder<MessageProto.PointList> sendMessageBatch(int targetType, MessageProto.ForwardItem[] messageList) {
        // A null or empty array gives holder code 1004 tagged with a message, and nothing is sent.
        if (messageList == null || messageList.length == 0) {
            return new ValueHolder<MessageProto.PointList>(1004).setTag("message list is empty");
        }

        // The message manager sends the forward request; ClientRegistry turns its response into a
        // PointList holder.
        return ClientRegistry.parseResponse(MessageManager.getInstance(bizId).sendForward(targetType, messageList), MessageProto.PointList.class);
    }

    /**
     * Checks run in order: login, sending mark, optional save, media URL check, network. Each
     * early failure clears the mark and, after the save, stores outbound status 2. Only then is
     * progress emitted and the packet sent synchronously. On a parsed success response it
     * reconciles the seq record, writes the server seq, time, priority, category and unread flag
     * to the stored row, and calls markSent; otherwise the row is stored with status 2.
     */
    private SendResult sendImMessageSync(BaseMessage message, int targetType,
                                         int timeout, boolean needSave, final ObservableEmitter<SizedValue> emitter) {
        // 未登录的消息不发送
        if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin() == false) {
            MyLog.w("MessageClient sendImMessageSync cancel id <=0");
            // 消息未发送成功
            SendResult sendResult = new SendResult(MessageSDKErrorCode.ERROR.NOT_LOGIN, null);
            return sendResult;
        }
        // 标记发送中
        SendingTracker.getInstance().markSending(message.getClientSeq());
        // 本地保存消息
        if (needSave && MessageDao.getInstance(bizId).saveMessage(message) <= 0) {
            // A save result of 0 or less counts as failure here, unlike the non-negative check
            // used by saveMessage.
            SendingTracker.getInstance().unmarkSending(message.getClientSeq());

            // 消息未发送成功
            SendResult sendResult = new SendResult(MessageSDKErrorCode.ERROR.DATABASE_OPEN_FAIL, null);
            return sendResult;
        }

        // 对于媒体消息, 如果 url 无效, 则消息设为失败
        if (message instanceof MediaMessage && ((MediaMessage) message).resolveUrls().size() == 0) {
            // A media message with no resolvable URL is stored with status 2 and rejected with the
            // message text as error data.
            SendingTracker.getInstance().unmarkSending(message.getClientSeq());
            message.setOutboundStatus(2);
            MessageDao.getInstance(bizId).updateMessage(message);
            // 消息未发送成功
            SendResult sendResult = new SendResult(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL, "file uri invalid".getBytes());
            return sendResult;
        }

        // 没有网络, 通知失败
        if (!NetworkUtils.hasNetwork(GlobalData.app())) {
            // The network check runs after saving, so an offline send still leaves the stored row,
            // now with status 2.
            SendingTracker.getInstance().unmarkSending(message.getClientSeq());
            // 消息未发送成功
            message.setOutboundStatus(2);
            MessageDao.getInstance(bizId).updateMessage(message);
            SendResult sendResult = new SendResult(MessageSDKErrorCode.ERROR.NO_NETWORK, null);
            return sendResult;
        }
        // Progress value 1 is emitted only once every check has passed, just before the blocking
        // send; early returns emit nothing.
        emitter.onNext(new SizedValue(1));
        final PacketData response = sendKwaiMessage(message, targetType, timeout);
        SendResult.MessageUpdate seqRange = null;
        boolean success = true;
        // Success needs a response with data, a success code from the link layer and a parsed send
        // response; every other outcome sets success to false.
        if (response != null && response.getData() != null) {
            if (KwaiLinkCode.isSuccessCode(response.getErrorCode())) {
                try {
                    MessageProto.SendResponse preResponse = MessageProto.SendResponse.parseFrom(response.getData());
                    if (preResponse != null) {
                        // 对于成功的消息设置好服务器下发的消息属性后保存
                        MsgSeqInfo msgSeqInfo = MsgSeqStore.getInstance(bizId).getMsgSeqInfo(message.getTarget(), targetType);
                        // A conversation with no seq record gets a fresh one, saved below only if
                        // the server seq raises a value.
                        if (msgSeqInfo == null) {
                            msgSeqInfo = new MsgSeqInfo(message.getTarget(), targetType);
                        }
                        // A localMaxSeq ahead of the server max seq asks the manager to fill the
                        // gap before the new seq is applied.
                        if (msgSeqInfo.getLocalMaxSeq() > msgSeqInfo.getMaxSeq()) {
                            // 要补齐gap
                            MessageManager.getInstance(bizId).pullGap(msgSeqInfo.getTarget(), msgSeqInfo.getTargetType(), false);
                        }
                        boolean change = false;
                        if (preResponse.seq > msgSeqInfo.getLocalMaxSeq()) {
                            // Pulls older messages when the server seq skips past the local
                            // maximum: localMaxSeq 10 and server seq 14 give 14 - 10 - 1 = 3, so
                            // seqs up to 13 are pulled (at most 20); server seq 11 gives 0 and no
                            // pull.
                            if (msgSeqInfo.getLocalMaxSeq() > 0 && preResponse.seq - msgSeqInfo.getLocalMaxSeq() - 1 > 0) {
                                // 这里做一次gap检查
                                PacketData pullResponse = sendPullOld(msgSeqInfo.getLocalMaxSeq(), preResponse.seq - 1, 20, message.getTarget(), targetType, 5000);
                                if (pullResponse != null && pullResponse.getData() != null) {
                                    MessageConverter.parsePullOldResponse(pullResponse, message.getTarget(), targetType, true);
                                }
                            }
                            change = true;
                            msgSeqInfo.setLocalMaxSeq(preResponse.seq);
                        }
                        // localMaxSeq and maxSeq are each raised only upward, and the record is
                        // written once if either changed.
                        if (preResponse.seq > msgSeqInfo.getMaxSeq()) {
                            change = true;
                            msgSeqInfo.setMaxSeq(preResponse.seq);
                        }
                        if (change) {
                            MsgSeqStore.getInstance(bizId).updateMsgSeqInfo(msgSeqInfo);
                        }

                        MessageDao.getInstance(bizId).updateSentMessage(message.getTarget(), targetType, preResponse.messageId,
                                preResponse.seq, preResponse.timestamp, preResponse.priority,
                                preResponse.categoryId, preResponse.impactUnread);

                        // The same server fields go back to the caller inside SendResult; seqRange
                        // stays null on any failure.
                        seqRange = new SendResult.MessageUpdate(preResponse.messageId, preResponse.seq, preResponse.timestamp, preResponse.priority, preResponse.categoryId,
                                preResponse.impactUnread);

                    } else {
                        success = false;
                    }
                } catch (IOException e) {
                    MyLog.e(e);
                    success = false;
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }


        // Failure clears the sending mark and stores status 2; success switches the mark to sent
        // instead.
        if (!success) {
            SendingTracker.getInstance().unmarkSending(message.getClientSeq());
            // 消息未发送成功
            message.setOutboundStatus(2);
            MessageDao.getInstance(bizId).updateMessage(message);
        } else {
            // 发送成功的消息从正在发送列表中删除
            SendingTracker.getInstance().markSent(message.getClientSeq());
        }
        SendResult sendResult = null;
        // Any response passes its own code, message and error data through; without a response, a
        // message with a target and non-negative clientSeq reports a send timeout, anything else a
        // wrong message body.
        if (response != null) {
            sendResult = new SendResult(response.getErrorCode(), response.getErrorMsg(), response.getErrorData(), seqRange);
        } else if (message != null && !TextUtils.isEmpty(message.getTarget()) && message.getClientSeq() >= 0) {    // 网络不佳，超时情况
            sendResult = new SendResult(MessageSDKErrorCode.ERROR.SEND_MSG_TIMEOUT,
                    null);
        } else {
            sendResult = new SendResult(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL,
                    null);
        }
        return sendResult;
    }

    private PacketData sendReceiptCountRequest(MessageProto.Tag2 request, List<Long> seqList) {
        String command = null;
        // A null seq list returns null and nothing is sent.
        if (seqList == null) {
            return null;
        }
        MessageProto.IdList countPacket = new MessageProto.IdList();
        countPacket.tag = request;
        // Unboxes the seq list into the primitive array the request uses; a null element would
        // throw here.
        long[] seqs = new long[seqList.size()];
        for (int i = 0; i < seqs.length; ++i) {
            seqs[i] = seqList.get(i);
        }
        countPacket.ids = seqs;
        // Types 0, 4 and 5 pick the command; any other type returns null without sending.
        switch (request.type) {
            case 0:
                command = "Message.ReceiptCount";
                break;
            case 4:
                command = "Message.Group.ReceiptCount";
                break;
            case 5:
                command = "Message.CHANNEL.ReceiptCount";
                break;
            default:
                return null;
        }

        PacketData response = KwaiSignalManager.getInstance(bizId).sendSync(command,
                MessageNano.toByteArray(countPacket));
        return response;
    }

    /**
     * 以新消息方式拉取
     */
    private PacketData sendPullNew(long afterSeq, int count, String target, int targetType, int timeout) {
        // Picks the pull-new command from the target type, encodes the request built by
        // MessageConverter, and sends it synchronously; the timeout argument is not passed on.
        PacketData senderPacket = new PacketData();
        switch (targetType) {
            case 0:
                senderPacket.setCommand("Message.PullNew");
                break;
            case 4:
                senderPacket.setCommand("Message.Group.PullNew");
                break;
            case 5:
                senderPacket.setCommand("Message.Channel.PullNew");
                break;
        }

        senderPacket.setData(MessageNano.toByteArray(MessageConverter.buildPullNewRequest(afterSeq, count, target, targetType)));
        MyLog.v("sendPullNewWithResponse minSeq=" + afterSeq + ", target=" + target + ", targetType=" + targetType + ", count=" + count);

        PacketData responsePacket = KwaiSignalManager.getInstance(bizId).sendSync(
                senderPacket.getCommand(), senderPacket.getData());
        return responsePacket;
    }

    /**
     * 以旧消息方式拉取
     */
    private PacketData sendPullOld(long beforeSeq, long afterSeq, int count, String target, int targetType, int timeout) {
        // Picks the pull-old command from the target type; unlike the send and delete paths, the
        // type check comes before the target check below.
        PacketData senderPacket = new PacketData();
        switch (targetType) {
            case 0:
                senderPacket.setCommand("Message.PullOld");
                break;
            case 4:
                senderPacket.setCommand("Message.Group.PullOld");
                break;
            case 5:
                senderPacket.setCommand("Message.Channel.PullOld");
                break;
        }
        // An empty target returns a local 1004 error packet without contacting the server.
        if (TextUtils.isEmpty(target)) {
            return buildErrorPacket(1004, "target is empty");
        }

        senderPacket.setData(MessageProto.PullOldRequest.toByteArray(MessageConverter.buildPullOldRequest(beforeSeq, afterSeq, count, target, targetType)));
        MyLog.v("sendPullOldWithResponse maxSeq=" + afterSeq + ", minSeq=" + beforeSeq + ", target=" + target + ", targetType=" + targetType + ", count=" + count);

        PacketData responsePacket = null;
        // afterSeq must be positive; otherwise a local 1004 packet naming the command is returned.
        if (afterSeq > 0) {
            responsePacket = KwaiSignalManager.getInstance(bizId).sendSync(
                    senderPacket.getCommand(), senderPacket.getData());
        } else {
            responsePacket = buildErrorPacket(1004, "command is " + senderPacket.getCommand() + "param maxSeq must >0");
        }

        return responsePacket;
    }

    private PacketData sendKwaiMessage(BaseMessage message, int targetType, int timeout) {
        // Null message, empty target or clientSeq 0 or less returns null without sending; the
        // caller treats that as a missing response.
        if (message == null || TextUtils.isEmpty(message.getTarget()) || message.getClientSeq() <= 0) {
            return null;
        }
        PacketData senderPacket = new PacketData();
        // Converts the message to the wire item before the command is chosen.
        MessageProto.ForwardItem messageItem = MessageUtils.toProtoMessage(message, targetType);
        switch (targetType) {
            case 0:
                senderPacket.setCommand("Message.Send");
                break;
            case 4:
                senderPacket.setCommand("Message.Group.Send");
                break;
            case 5:
                senderPacket.setCommand("Message.Channel.Send");
                break;
        }
        senderPacket.setData(MessageProto.ForwardItem.toByteArray(messageItem));

        MyLog.v("sendKwaiMessageWithResponse clientSeq=" + message.getClientSeq() + ", target=" + message.getTarget() + ", targetType=" + targetType);
        PacketData responsePacket = KwaiSignalManager.getInstance(bizId).sendSync(
                senderPacket.getCommand(), senderPacket.getData());
        return responsePacket;
    }

    /**
     * 发送删除请求.
     */
    private PacketData sendDeleteRequest(String target, int targetType,
                                         long seq, int timeout) {
        // Request target type is set only for types 0, 4 and 5; any other type returns a local
        // 1004 packet, which deleteMessageAndNotify rethrows as an exception.
        String command = "";
        MessageProto.DeleteRequest request = new MessageProto.DeleteRequest();
        switch (targetType) {
            case 0:
                command = "Message.Delete";
                request.targetType = targetType;
                break;
            case 4:
                command = "Message.Group.Delete";
                request.targetType = targetType;
                break;
            case 5:
                command = "Message.Channel.Delete";
                request.targetType = targetType;
                break;
            default:
                return buildErrorPacket(1004, "targetType not support");
        }
        // Deletes a single seq per request, wrapped in a one-element array.
        long[] seqs = new long[]{seq};
        request.target = target;
        request.seqs = seqs;
        PacketData packetData = KwaiSignalManager.getInstance(bizId).sendSync(command,
                MessageNano.toByteArray(request));
        return packetData;
    }

    /**
     * Builds a local packet carrying only an error code and message, with no command or data set
     * here.
     */
    private PacketData buildErrorPacket(int errorCode, String errorMessage) {
        PacketData packetData = new PacketData();
        packetData.setErrorCode(errorCode);
        packetData.setErrorMsg(errorMessage);
        return packetData;
    }
}
