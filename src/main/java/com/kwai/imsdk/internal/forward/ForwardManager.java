/*
 * Forwards a batch of chat messages into one conversation through a single Rx chain. The chain
 * validates the input, builds forward copies and inserts them locally, sends clones of them in one
 * batch, then patches the inserted messages with the server's points and saves them. The callback
 * gets onEnd and onStart on the default scheduler and onSuccess or onError on the main scheduler.
 * Each instance is bound to a biz type that selects the per-biz DAO, seq store and client. Each
 * sent clone's seq is marked in a recent-id tracker. Marks are cleared for matched messages on
 * success and for the whole list on error.
 */
package com.kwai.imsdk.internal.forward;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.kuaishou.proto.model.MessageProto;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.MessageListCallback;
import com.kwai.imsdk.internal.KwaiChatManager;
import com.kwai.imsdk.internal.MessageFactory;
import com.kwai.imsdk.internal.biz.MessageDao;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.conversation.MsgSeqStore;
import com.kwai.imsdk.internal.conversation.RecentIdTracker;
import com.kwai.imsdk.internal.data.FailureException;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.ValueHolder;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.internal.util.RxSchedulers;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ForwardManager {
    /**
     * Resolves a ForwardManager per biz type; create builds one for the biz type the dispatcher
     * asks for.
     */
    private static final BizDispatcher<ForwardManager> dispatcher = new BizDispatcher<ForwardManager>() {
        @Override
        protected ForwardManager create(String bizType) {
            return new ForwardManager(bizType);
        }

    };

    /**
     * Selects which per-biz MessageDao, MsgSeqStore and MessageClient instances the chain's steps
     * use.
     */
    private final String bizType;

    private ForwardManager(String bizType) {
        this.bizType = bizType;
    }

    public static ForwardManager forBiz(String bizType) {
        return dispatcher.get(bizType);
    }


    @SuppressLint("CheckResult")
    private Observable<List<BaseMessage>> validateMessages(final List<BaseMessage> messages, final int type) {

        // fromCallable defers the check until subscription, so it runs on the scheduler chosen by
        // subscribeOn, and a thrown FailureException becomes an onError signal. A null verdict
        // maps to code 10031 with an empty message. Any non-zero code throws with that code and
        // text: 60 messages under type 0 give -113.
        return Observable.fromCallable(() -> {
            ForwardError checkForward = checkForward(messages, type);

            if (checkForward == null || checkForward.getCode() != 0) {
                throw new FailureException((null != checkForward ? checkForward.getCode() : 10031),
                        null != checkForward ? checkForward.getMessage() : "");
            }
            return messages;
        });
    }


    /**
     * Results are delivered only through the callback. Validation uses type 0, so at most 50
     * messages and no message of type 3 are allowed. Steps up to doOnNext run on
     * RxSchedulers.DEFAULT_SCHEDULER, and delivery switches to the main scheduler. A failure from
     * any step, including the 10-second timeout, ends in onForwardFailure.
     */
    @SuppressLint("CheckResult")
    public void forward(final KwaiChatManager chatManager, final Conversation conversation, List<BaseMessage> messages, final MessageListCallback callback) {

        //消息合法性校验
        validateMessages(messages, 0).flatMap(new Function<List<BaseMessage>, ObservableSource<List<BaseMessage>>>() {
            @Override
            public ObservableSource<List<BaseMessage>> apply(List<BaseMessage> messages) {
                //生成消息
                if (null != callback) {
                    // onEnd receives the validated input list before any copy or insert happens.
                    callback.onEnd(messages);
                }
                //插库
                if (CollectionUtils.isEmpty(messages)) {
                    // An empty list at this point fails with code 10031 instead of inserting
                    // nothing.
                    return Observable.error(new FailureException(10031, ""));
                }

                List<BaseMessage> finalList = new ArrayList<>();
                //预占seq
                long seq = MessageDao.getInstance(bizType).nextId();
                final MsgSeqInfo msgSeqInfo = MsgSeqStore.getInstance(bizType).getMsgSeqInfo(conversation.getTarget(), conversation.getTargetType());
                // Without stored seq info localSeq stays 0, so copies are built with 1. Otherwise
                // the value is maxSeq + 1: a stored 40 passes 41 for every copy.
                long localSeq = 0;
                if (null != msgSeqInfo) {
                    localSeq = msgSeqInfo.getMaxSeq();
                }

                for (BaseMessage msg : messages) {
                    //已转发且状态为2的消息不再创建新的消息
                    if (msg.getSendStatus() == 2 && msg.getForward()) {
                        // The same object is kept, so the insert and send below act on it
                        // unchanged.
                        finalList.add(msg);
                    } else {
                        BaseMessage copyMsg = MessageUtils.copyMessage(msg, seq++, localSeq + 1);
                        // The copy passes through MessageFactory.createMessage, and the forward
                        // flag and target are set on what that returns, so later steps never see
                        // copyMsg itself.
                        BaseMessage cloneWithParse = MessageFactory.createMessage(copyMsg);
                        cloneWithParse.setForward(true);
                        cloneWithParse.setTargetType(conversation.getTargetType());
                        cloneWithParse.setTarget(conversation.getTarget());
                        finalList.add(cloneWithParse);
                    }
                }

                // The list returned by insertMessages, not finalList, is what the send step, the
                // save and the callback work on.
                List<BaseMessage> insertedMessages = chatManager.insertMessages(conversation.getTarget(), conversation.getTargetType(), finalList, true);

                return Observable.just(insertedMessages);
            }
        })
                .flatMap(new Function<List<BaseMessage>, ObservableSource<ForwardResult>>() {
                    // Clones are sent so the inserted objects can be patched with server data
                    // afterwards. Each clone gets outbound status 2, and its seq is marked in the
                    // tracker before the send.
                    @Override
                    public ObservableSource<ForwardResult> apply(List<BaseMessage> messages) {
                        //复制消息并设置发送状态
                        List<BaseMessage> msgListToSend = new ArrayList<>();
                        for (BaseMessage msg : messages) {
                            BaseMessage copy = msg.cloneMessage();
                            copy.setTarget(conversation.getTarget());
                            copy.setOutboundStatus(2);
                            //去重状态
                            RecentIdTracker.getInstance().markWithCurrentTime(copy.getSeq());
                            msgListToSend.add(copy);
                        }
                        // onStart receives the inserted messages, not the clones being sent.
                        if (null != callback) {
                            //callback 开始发送
                            callback.onStart(messages);
                        }

                        //发送
                        ValueHolder<MessageProto.PointList> result = MessageClient.getInstance(bizType).sendMessageBatch(conversation.getTargetType(), MessageUtils.toProtoMessages(msgListToSend, false));

                        // sendMessageBatch runs synchronously on this thread. Its holder, which
                        // doOnNext checks for null, travels with the inserted list.
                        return Observable.just(new ForwardResult(result, messages));
                    }

                })
                .timeout(10000, TimeUnit.MILLISECONDS)
                .doOnNext(new Consumer<ForwardResult>() {
                    // This step runs before the switch to the main scheduler, so the storage work
                    // stays off the main thread. A null holder throws 1007, which ends the chain
                    // in onForwardFailure rather than onSuccess.
                    @Override
                    public void accept(ForwardResult result) throws Exception {

                        if (null == result || null == result.getResult()) {
                            throw new FailureException(1007, "proto result return null");
                        }

                        ValueHolder<MessageProto.PointList> value = result.getResult();
                        List<BaseMessage> messages = result.getMessages();

                        List<BaseMessage> cloneMsgList = new ArrayList<>();

                        // Success means code 0 and a non-null point list; notifyCallback uses the
                        // same test to pick onSuccess.
                        if (value.getCode() == 0 && value.getValue() != null) {
                            MessageProto.PointList pointList = value.getValue();
                            for (MessageProto.Point point : pointList.items) {
                                // Points with start 0 are skipped. start is matched against each
                                // message's client seq.
                                if (point == null || point.start == 0) {
                                    continue;
                                }
                                // A point whose start matches no inserted message's client seq is
                                // ignored, leaving that message unpatched and unsaved.
                                BaseMessage msg = findMessageById(messages, point.start);
                                if (msg != null) {
                                    msg.setForward(true);

                                    // step becomes both the seq alias and the local sort seq,
                                    // start becomes the client seq, and end becomes the sent time.
                                    msg.setSeqAlias(point.step);
                                    msg.setLocalSortSeq(point.step);

                                    msg.setClientSeq(point.start);
                                    msg.setSentTime(point.end);
                                    msg.setAccountType(point.kind);
                                    msg.setPriority(point.weight);
                                    msg.setCategoryId(point.flags);
                                    msg.setOutboundStatus(1);

                                    // update local max seq
                                    long maxSeq = point.step;
                                    // The stored max seq only grows: a step of 45 over a stored 40
                                    // saves 45, and a step of 38 keeps 40. With no stored info
                                    // nothing is created or saved.
                                    MsgSeqInfo li = MsgSeqStore.getInstance(bizType).getMsgSeqInfo(conversation.getTarget(), conversation.getTargetType());
                                    if (li != null) {
                                        li.setMaxSeq(Math.max(maxSeq, li.getMaxSeq()));
                                        MsgSeqStore.getInstance(bizType).updateMsgSeqInfo(li);
                                    }
                                    //取出去重的key
                                    BaseMessage cloneMsg = msg.cloneMessage();
                                    // The clone, not msg, is saved, and the tracker mark is
                                    // cleared for the clone's seq.
                                    RecentIdTracker.getInstance().remove(cloneMsg.getSeq());
                                    cloneMsgList.add(cloneMsg);
                                }
                            }
                            //批量入库
                            if (!cloneMsgList.isEmpty()) {
                                // All matched messages are saved in one batch; the save is skipped
                                // when no point matched.
                                MessageDao.getInstance(bizType).saveMessages(cloneMsgList);
                            }
                        } else {
                            //错误处理
                            for (BaseMessage p : messages) {
                                // On a non-zero code or null value, each inserted message's
                                // tracker mark is dropped and nothing is saved; notifyCallback
                                // then reports onError.
                                if (null != p) {
                                    //取出去重的key
                                    RecentIdTracker.getInstance().remove(p.getSeq());
                                }
                            }
                        }
                    }
                }).subscribeOn(RxSchedulers.DEFAULT_SCHEDULER)
                .observeOn(RxSchedulers.MAIN_SCHEDULER)
                .subscribe(new Consumer<ForwardResult>() {
                               @Override
                               public void accept(ForwardResult result) throws Exception {
                                   notifyCallback(result);
                               }

                               private void notifyCallback(ForwardResult result) {
                                   // A null holder cannot reach this point because doOnNext throws
                                   // on it. A missing callback or an empty message list ends
                                   // silently.
                                   if (null == callback || null == result.getResult() || CollectionUtils.isEmpty(result.getMessages())) {
                                       return;
                                   }

                                   if (result.getResult().getCode() == 0 && result.getResult().getValue() != null) {
                                       callback.onSuccess(result.getMessages());
                                   } else {
                                       // The error path reports the holder's code and tag together
                                       // with the inserted messages.
                                       callback.onError(result.getMessages(), result.getResult().getCode(), result.getResult().getTag());
                                   }
                               }
                           }
                        , e -> onForwardFailure(messages, callback, e));

    }

    /**
     * Error sink for the whole chain, called with the caller's original list rather than the
     * inserted copies. A null list counts as empty, and each non-null message's tracker mark is
     * dropped. A FailureException supplies its own code and text. Any other throwable, such as the
     * timeout, reports -1 and an empty string. Messages are passed to onError as null.
     */
    private static void onForwardFailure(List messages, MessageListCallback callback, Throwable throwable) {

        for (BaseMessage p : null == messages ? new ArrayList<BaseMessage>() : (List<BaseMessage>) messages) {
            if (null != p) {
                //取出去重的key
                RecentIdTracker.getInstance().remove(p.getSeq());
            }
        }

        if (null != callback && throwable != null) {
            if (throwable instanceof FailureException) {
                FailureException e = (FailureException) throwable;
                callback.onError(null, e.getResultCode(), e.getErrorMsg());
            } else {
                callback.onError(null, -1, "");
            }
        }
    }

    /**
     * Returns the first rule broken, in this order: an empty list gives -109, and more than 50
     * messages under type 0 gives -113. Then, per message, each of these gives 10031: a missing
     * target, a message type of 100, 200, 11 or 10, type 3 under type 0, and under type 1 a send
     * status of 0 or 2. A passing list gets code 0 with a null message.
     */
    private ForwardError checkForward(List<BaseMessage> messages, int type) {

        //校验messages的个数
        if (CollectionUtils.isEmpty(messages)) {
            return new ForwardError(-109, "message list is empty");
        }

        if (type == 0 && (messages.size() > 50 || messages.size() < 1)) {
            return new ForwardError(-113, "转发消息条数超过限制范围");
        }

        for (BaseMessage message : messages) {
            if (TextUtils.isEmpty(message.getTarget())) {
                // 校验会话是否合法
                return new ForwardError(10031, "转发消息的会话不合法");
            }

            //校验类型
            if (100 == message.getMsgType() || 200 == message.getMsgType() || 11 == message.getMsgType() || 10 == message.getMsgType()) {
                return new ForwardError(10031, "转发消息中包含不合法消息类型");
            }

            //校验 是否包含语音
            if (type == 0 && 3 == message.getMsgType()) {
                return new ForwardError(10031, "转发消息中包含语言消息类型");
            }

            //消息状态
            if (type == 1) {
                if (message.getSendStatus() == 2 || message.getSendStatus() == 0) {
                    return new ForwardError(10031, "转发消息中不能包含未发送成功的消息");
                }
            }
        }
        return new ForwardError(0, null);
    }

    /**
     * Pairs the send holder with the inserted messages so doOnNext and notifyCallback both see the
     * two together.
     */
    private static class ForwardResult {
        private ValueHolder<MessageProto.PointList> result;
        private List<BaseMessage> messages;

        ForwardResult(ValueHolder<MessageProto.PointList> result, List<BaseMessage> messages) {
            this.result = result;
            this.messages = messages;
        }

        ValueHolder<MessageProto.PointList> getResult() {
            return result;
        }

        public List<BaseMessage> getMessages() {
            return messages;
        }

    }

    /**
     * Linear scan for the first non-null message whose client seq equals the given value. A null list or
     * no match gives null.
     */
    private BaseMessage findMessageById(List<BaseMessage> messages, long clientSeq) {

        if (null == messages) {
            return null;
        }

        for (BaseMessage ms : messages) {
            if (null != ms && ms.getClientSeq() == clientSeq) {
                return ms;
            }
        }
        return null;
    }

    /**
     * Validation verdict: code 0 means the list passed, and validateMessages throws for any other
     * code.
     */
    private static class ForwardError {
        private String message;
        private int code;

        ForwardError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }
    }
}
