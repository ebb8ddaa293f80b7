/*
 * Keeps one manager per sub-business and routes its incoming server packets, by command, onto a
 * private handler thread whose queued messages are handed to MessageHandler. Session lists are
 * turned into SessionInfo entries and parsed latest messages, which are published as a
 * SessionUpdateEvent, saved, and reconciled against the stored read and max seqs. That
 * reconciliation shares MsgSeqStore state with the read-ack path, which records failed acks in
 * ReadAckDao so sendPendingReadAcks can resend them. Gaps between the local and server max seq
 * trigger pull-old requests of at most 20 messages each.
 */
package com.kwai.imsdk.internal.conversation;

import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.basic.UserProto;
import com.kuaishou.proto.model.ProtoMessages;
import com.kuaishou.proto.model.MessageProto;
import com.kwai.chat.components.clogic.async.CustomHandlerThread;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.executor.MainThreadTaskRunner;
import com.kwai.imsdk.internal.biz.MessageDao;
import com.kwai.imsdk.internal.biz.ReadAckDao;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.SessionInfo;
import com.kwai.imsdk.internal.data.TargetInfo;
import com.kwai.imsdk.internal.dataobj.KwaiRemindBody;
import com.kwai.imsdk.internal.model.SessionUpdateEvent;
import com.kwai.imsdk.internal.read.MessageHandler;
import com.kwai.imsdk.internal.util.MessageCacheHelper;
import com.kwai.imsdk.internal.util.RxSchedulers;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * kwai IM的消息管理类, 处理各类消息
 */
 public class MessageManager {
  /**
   * Builds the manager for a sub-business key on demand; syncAll walks every manager this
   * dispatcher holds.
   */
  private static final BizDispatcher<MessageManager> managers = new BizDispatcher<MessageManager>() {
    @Override
    protected MessageManager create(String subBiz) {
      return new MessageManager(subBiz);
    }
  };
  private          long                            lastSeq    = 0;
  private final String subBiz;
  /**
   * Set once in the constructor; every packet dispatch and session-list step goes through this one
   * thread.
   */
  private       MessageProcessor processor = null;
  /**
   * Handler thread whose queued messages carry a PacketData in obj and a what code that
   * MessageHandler interprets.
   */
  class MessageProcessor extends CustomHandlerThread {

    MessageProcessor() {
      super("MessageProcessor");
    }

    @Override
    protected void processMessage(Message msg) {
      // Runs on this thread for every message queued by enqueue or enqueueAtFront, so packets are
      // handled one at a time in queue order.
      MessageHandler.dispatch(msg);
    }

    // what值由MessageHandler处理
    private void dispatchPacket(PacketData packetData) {
      MyLog.v("processPacketData data.getCommand=" + packetData.getCommand());
      // Maps each command to the what code MessageHandler expects; a command not listed queues
      // nothing. handlePackets checks isSupportedPacket first, so both switches must list the same
      // commands.
      switch (packetData.getCommand()) {
        case "Push.Message": {
          enqueue(packetData, 1);
          break;
        }
        case "Push.Group.Message": {
          enqueue(packetData, 2);
          break;
        }
        case "Message.Session": {
          // A session list is queued in arrival order with the pushes, so session state is applied
          // after the messages queued before it.
          enqueue(packetData, 3);
          break;
        }
        case "Message.PullOld": {
          enqueue(packetData, 7);
          break;
        }
        case "Message.Group.PullOld": {
          enqueue(packetData, 6);
          break;
        }
        case "Message.Read": {
          enqueue(packetData, 4);
          break;
        }
        case "Push.SyncSession": {
          enqueue(packetData, 8);
          break;
        }
        case "Push.DataUpdate": {
          enqueue(packetData, 12);
          break;
        }
        case "Push.Message.PassThrough": {
          enqueue(packetData, 13);
          break;
        }
        case "Push.Channel.Message": {
          enqueue(packetData, 9);
          break;
        }
        case "Message.Channel.PullOld": {
          enqueue(packetData, 10);
          break;
        }
        case "Push.Channel.BasicInfo.Changed":{
          enqueue(packetData, 11);
        }
      }
    }

    private boolean isSupportedPacket(PacketData packetData) {
      // A null packet or one with no command is rejected before the command switch.
      if (packetData == null || TextUtils.isEmpty(packetData.getCommand())) {
        return false;
      }
      switch (packetData.getCommand()) {
        case "Push.Message":
        case "Push.Group.Message":
        case "Push.Channel.Message":
        case "Push.Channel.BasicInfo.Changed":
        case "Message.Session":
        case "Message.Read":
        case "Message.Group.PullOld":
        case "Message.Channel.PullOld":
        case "Message.PullOld":
        case "Push.SyncSession":
        case "Push.DataUpdate":
        case "Push.Message.PassThrough":
          return true;
      }
      return false;
    }
    /**
     * Puts the packet ahead of everything already queued, so it is handled before earlier pushes.
     */
    void enqueueAtFront(PacketData packetData, int what) {
      Message packetMessage = obtainMessage();
      packetMessage.what = what;
      packetMessage.obj = packetData;
      sendMessageAtFrontOfQueue(packetMessage);
    }

    void enqueue(PacketData packetData, int what) {
      Message packetMessage = obtainMessage();
      packetMessage.what = what;
      packetMessage.obj = packetData;
      sendMessage(packetMessage);
    }

    /**
     * Does nothing for a null or empty list. Sessions keyed by (targetType, target) feed the
     * event; parsed latest messages are saved and the seqs reconciled on the default scheduler.
     */
    void processSessionList(List<MessageProto.PushMessage> pushMessages, boolean isDirty, int categoryId) {
      if (pushMessages != null && !pushMessages.isEmpty()) {
        HashMap<Pair<Integer, String>, SessionInfo> sessionList = new HashMap<>();
        final ArrayList<BaseMessage> messages = new ArrayList<>(); //所有的lastest message
        for (int i = 0; i < pushMessages.size(); i++) {
          MessageProto.PushMessage session = pushMessages.get(i);
          String target = null;
          int targetType = -1;
          if (session != null) {
            // Status 4 takes the title as target; status 0 with a user takes the user count, e.g.
            // count 123 gives key (0, "123"). Any other status keeps targetType -1 and the session
            // is skipped.
            if (session.status == 4) {
              targetType = 4;
              target = session.title;
            } else if (session.status == 0
                    && session.user != null) {
              targetType = 0;
              target = String.valueOf(session.user.count);
            }
            if (targetType > -1) {
              SessionInfo sessionInfo = new SessionInfo();
              sessionInfo.setUnreadCount(session.type);
              sessionInfo.setPriority(session.level);
              sessionInfo.setMute(session.visible);
              sessionInfo.setJumpCategoryId(session.count);
              sessionInfo.setAccountType(session.width);
              sessionInfo.setMarkUnread(session.enabled);
              sessionInfo.setExtra(session.caption);
              // Sessions without reminders get an empty list, so reminders are never left null.
              if (session.metrics != null && session.metrics.length > 0) {
                List<KwaiRemindBody> remindList = new ArrayList<>();
                for (MessageProto.RemindItem remindItem : session.metrics) {
                  KwaiRemindBody remindBody = new KwaiRemindBody();
                  remindBody.type = remindItem.state;
                  remindBody.msgId = remindItem.first;
                  remindBody.targetId = String.valueOf(remindItem.last);
                  remindBody.startIndex = remindItem.retries;
                  remindBody.length = remindItem.priority;
                  remindList.add(remindBody);
                }
                sessionInfo.setReminders(remindList);
              } else {
                sessionInfo.setReminders(Collections.emptyList());
              }
              //报文转DB实体
              MyLog.v("start processSessionMsg unreadCount=" + session.type + " target:" + target);
              // Messages from a session list never affect the unread count, and their read state
              // is derived from the server read seq in createTime. lastMsg comes from the last
              // event even when parsing it returned null.
              if (session.events != null && session.events.length > 0) {
                MyLog.v("start processSessionMsg target=" + session.user + " latesetMessage:" + session.events.length);
                for (int j = 0; j < session.events.length; j++) {
                  BaseMessage message = MessageConverter.parseMessage(subBiz, session.events[j], target, targetType);
                  if (message != null) {
                    message.setImpactUnread(0);
                    message.setTarget(target);
                    message.setAccountType(session.width);
                    message.setCategoryId(categoryId);
                    MessageConverter.updateMessageReadState(session.createTime, message);
                    messages.add(message);
                  }
                  //更新最近一条
                  if (j == session.events.length - 1) {
                    sessionInfo.setLastMsg(message);
                  }
                }
              }
              // Two sessions with the same key leave only the later one in the map.
              sessionList.put(Pair.create(targetType, target), sessionInfo);
            }
          }
        }
        // Both tasks run asynchronously, so the event and conversation refresh below may happen
        // before the messages are saved or the seqs updated.
        RxSchedulers.DEFAULT_SCHEDULER.scheduleDirect(() -> scheduleSeqSync(pushMessages));
        RxSchedulers.DEFAULT_SCHEDULER.scheduleDirect(() -> saveMessages(messages));
        EventBus.getDefault().post(new SessionUpdateEvent(sessionList, isDirty, categoryId).setTag(subBiz));
        Set<Integer> categoryIds = new HashSet<>(2);
        categoryIds.add(categoryId);
        KwaiConversationManager.getInstance(subBiz).refreshConversations(categoryIds);
      }
    }


    private void scheduleSeqSync(List<MessageProto.PushMessage> sessions) {
      syncReadSeqs(sessions);
    }

    private void saveMessages(final ArrayList<BaseMessage> messages) {
      MessageDao.getInstance(subBiz).saveMessages(messages, false);
    }

    /**
     * 同步readSeq到本地
     */
    void syncReadSeqs(List<MessageProto.PushMessage> pushMessages) {
      // Loads the stored seq info of all sessions in one lookup, keyed like toSessionKey. If
      // building the key list throws, the error is logged and targets stays null.
      ArrayList<MsgSeqInfo> changedInfos = new ArrayList<>(pushMessages.size());

      List<Pair<Integer, String>> targets = null;
      try {
        targets = Observable.fromIterable(pushMessages)
                .map(pushMessage -> toSessionKey(pushMessage))
                .toList().blockingGet();
      } catch (Exception e) {
         MyLog.e("MessageProcessor", e);
      }
      Map<String, MsgSeqInfo> seqMap = MsgSeqStore.getInstance(subBiz).getMsgSeqInfoMap(targets);

      int processMsgCounter = 0;
      //每轮最多为20个会话自动拉取历史消息
      for (int i = 0; i < pushMessages.size(); i++) {
        MessageProto.PushMessage pushMessage = pushMessages.get(i);
        if (pushMessage == null) {
          continue;
        }
        String target = getTarget(pushMessage);
        // Unlike processSessionList, the raw status is the type here, so only negative statuses
        // are skipped; statuses other than 0 and 4 get target "".
        int targetType = pushMessage.status;
        if (targetType <= -1) {
          continue;
        }
        long serverReadSeq = pushMessage.createTime;
        long serverMaxSeq = pushMessage.updateTime;
        MyLog.v("start processSessionMsg serverReadSeq=" + serverReadSeq + ", serverMaxSeq=" + serverMaxSeq);
        MsgSeqInfo info = seqMap.get(MsgSeqStore.getInstance(subBiz).getKey(target, targetType));
        if (info == null) {
          info = new MsgSeqInfo(target, targetType);
        }

        MyLog.v("start processSessionMsg localReadSeq=" + info.getReadSeq() + ", localMaxSeq=" + info.getMaxSeq());
        // A session is touched only when the server has newer messages or a different read seq.
        if(info.getMaxSeq() < serverMaxSeq || info.getReadSeq() !=  serverReadSeq){
          boolean dirty = false;
          //判断消息完整性
          if (info.getMaxSeq() < serverMaxSeq) {
            dirty = true;
            // At most 20 sessions per call start a pull; later lagging sessions still get maxSeq
            // advanced without a pull. With 25 lagging sessions, the first 20 pull and 5 do not.
            if (processMsgCounter < 20) {
              processMsgCounter++;
              autoPullOld(serverMaxSeq, info.getMaxSeq(), target, targetType, 0);
            }
            info.setMaxSeq(serverMaxSeq);
          }
          //readAck以本地为准，没读完的readSeq以服务端为准
          if (info.getReadSeq() > serverReadSeq) {
            long localReadSeq = info.getReadSeq();
            MainThreadTaskRunner.submit2(new Runnable() {
              @Override
              public void run() {
                updateReadAck(target, targetType, localReadSeq);
              }
            });
          } else {
            info.setReadSeq(serverReadSeq);
            dirty = true;
          }
          if (dirty) {
            changedInfos.add(info);
          }
        }

      }
      // All changed entries are written back in one batch after the loop.
      MsgSeqStore.getInstance(subBiz).updateMsgSeqInfos(changedInfos);
    }

    private Pair<Integer, String> toSessionKey(MessageProto.PushMessage message) {
      return new Pair<>(message.status, getTarget(message));
    }

    /**
     * Same target rule as processSessionList; statuses other than 0 and 4 yield "".
     */
    private String getTarget(MessageProto.PushMessage message) {
      if (message.status == 4) {
        return message.title;
      } else if (message.status == 0 && message.user != null) {
        return String.valueOf(message.user.count);
      } else {
        return "";
      }
    }
  }

  /**
   * Private, so instances come only from getInstance through the dispatcher.
   */
  private MessageManager(String subBiz) {
    this.subBiz = subBiz;
    processor = new MessageProcessor();
  }

  public static MessageManager getInstance(String subBiz) {
    return managers.get(subBiz);
  }

  /**
   * Clears only the message cache; seq state and the processor are left as they are.
   */
  public void reset() {
    MyLog.v("KwaiMessageManagerreset kwiMessageManager");
    MessageCacheHelper.clear();
  }
  /**
   * Supported packets are queued in list order; null or unsupported ones are dropped silently.
   */
  public void handlePackets(final List<PacketData> packetList) {
    if(packetList != null && !packetList.isEmpty()) {
      for(int i = 0; i < packetList.size(); i++) {
        if(processor.isSupportedPacket(packetList.get(i))) {
          processor.dispatchPacket(packetList.get(i));
        }
      }
    }
  }

  /**
   * 发送已读信息
   */
  private void updateReadAck(String target, int targetType, long readSeq) {
    // Blocks on the send. A null packet, including the one returned when readSeq is not positive,
    // counts as failure: the flag is cleared and the target is recorded in ReadAckDao for
    // sendPendingReadAcks; success sets the flag and removes the record.
    PacketData data = buildReadPacket(target, targetType, readSeq);
    if (data == null || data.getErrorCode() != 0) {
      MsgSeqInfo info = MsgSeqStore.getInstance(subBiz).getMsgSeqInfo(target, targetType);
      info.setSendReadAckSuccess(false);
      MsgSeqStore.getInstance(subBiz).updateMsgSeqInfo(info);

      ReadAckDao.getInstance(subBiz).addTarget(target, targetType);
    } else {
      MsgSeqInfo info = MsgSeqStore.getInstance(subBiz).getMsgSeqInfo(target, targetType);
      info.setSendReadAckSuccess(true);
      MsgSeqStore.getInstance(subBiz).updateMsgSeqInfo(info);

      ReadAckDao.getInstance(subBiz).removeTarget(target, targetType);
    }
  }

  /**
   * Returns null without sending when readSeq is 0 or less. The returned packet is the response of
   * sendSync, not the one built here.
   */
  private PacketData buildReadPacket(String target, int targetType, long readSeq) {
    PacketData data = null;
    if (readSeq > 0) {
      MyLog.v("sendReadAck readSeq=" + readSeq + ", target=" + target + ", targetType=" + targetType);
      data = new PacketData();
      //request content
      MessageProto.ReadRequest request = new MessageProto.ReadRequest();
      // One-to-one targets go as an app id plus the target parsed as a long, so a non-numeric
      // target throws; groups and channels send the target as a label, and other types set only
      // the type.
      switch (targetType) {
        case 0: {
          ProtoMessages.Counter endpoint = new ProtoMessages.Counter();
          endpoint.index = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
          endpoint.count = Long.parseLong(target);
          request.photo = endpoint;
          break;
        }
        case 4:
        case 5: {
          request.label = target;
          break;
        }
      }
      request.type = targetType;
      data.setCommand("Message.Read");
      request.startTime = readSeq;

      data = KwaiSignalManager.getInstance(subBiz).sendSync("Message.Read", MessageNano.toByteArray(request));
    }
    return data;
  }

  /**
   * 发送已读信息
   *
   * @param target
   * @param targetType
   * @param forceSend  为true时即使没有新的未读也发送
   */
  public void sendReadAck(String target, int targetType, boolean forceSend) {
    // No stored seq info means nothing is sent. Otherwise the local read seq is raised to maxSeq
    // and saved before the ack, e.g. max 30, read 25 stores and acks 30, then the DAO marks
    // messages up to 30 read.
    MsgSeqInfo info = MsgSeqStore.getInstance(subBiz).getMsgSeqInfo(target, targetType);
    if (info != null) {
      MyLog.v("KwaiMessageManagersendReadAck target:" + target + " info maxSeq:" + info.getMaxSeq() + " info readSeq:" + info.getReadSeq() + " isAggregateSession:" + forceSend + " info.isSendReadAckSuccess:" + info.isSendReadAckSuccess());
      if (info.getMaxSeq() > info.getReadSeq() || forceSend || !info.isSendReadAckSuccess()) {
        info.setReadSeq(info.getMaxSeq());
        MsgSeqStore.getInstance(subBiz).updateMsgSeqInfo(info);

        updateReadAck(target, targetType, info.getReadSeq());
        //更新当前会话未读数
        MessageDao.getInstance(subBiz).markRead(target, targetType, info.getReadSeq(), false);
      }
    }
  }

  /**
   * Each manager's session sync is dispatched on the calling thread.
   */
  public static void syncAll() {
    for (MessageManager manager : managers.all()) {
      manager.sendSessionSync();
    }
  }
  private void sendSessionSync() {
    // Uses what 8 with a Message.Session command and hands it straight to MessageHandler,
    // bypassing the processor queue, so it is not ordered behind queued packets.
    Message packetMessage = new Message();
    packetMessage.what = 8;
    PacketData data = new PacketData();
    data.setCommand("Message.Session");
    data.setSubBiz(subBiz);
    packetMessage.obj = data;
    MessageHandler.dispatch(packetMessage);
  }
  /**
   * 转发消息(同步接口)
   *
   * @param targetType 消息需要发送到的端
   */
  public PacketData sendForward(int targetType, MessageProto.ForwardItem[] forwardItems) {
    //request content
    MessageProto.ForwardRequest request = new MessageProto.ForwardRequest();
    // Clears parentId on the caller's items in place. Empty or null items, or a target type other
    // than 0, 4 or 5, return null without sending.
    if (forwardItems != null && forwardItems.length > 0) {
      for (MessageProto.ForwardItem forwardItem : forwardItems) {
        forwardItem.parentId = 0;
      }
      request.items = forwardItems;
      String command = null;
      if (0 == targetType) {
        command = "Message.Forward";
      } else if (4 == targetType) {
        command = "Message.Group.Forward";
      } else if (5 == targetType) {
        command = "Message.Channel.Forward";
      }

      if (TextUtils.isEmpty(command)) {
        return null;
      }
      // Sent through the instance from getInstance() with no sub-business, unlike the other sends
      // here.
      return KwaiSignalManager.getInstance().sendSync(command, MessageNano.toByteArray(request));
    }
    return null;
  }

  public void processSessions(List<MessageProto.PushMessage> pushSessions, boolean isDirty, int categoryId) {

    // Runs on the caller's thread; any exception is logged and swallowed, so callers never see a
    // failure.
    try {
      processor.processSessionList(pushSessions, isDirty, categoryId);
    } catch (Exception e) {
      MyLog.e(e);
    }
  }


  //重发之前发送失败的已读回执, 然后同步会话
  public PacketData sendPendingReadAcks() {
    // Resends only entries whose last ack failed, then always requests a session sync; the result
    // is always null.
    List<TargetInfo> targets = ReadAckDao.getInstance(subBiz).getAllTargets();
    List<MsgSeqInfo> seqInfos = MsgSeqStore.getInstance(subBiz).getMsgSeqInfos(targets);
    if(seqInfos != null && !seqInfos.isEmpty()) {
      int size = seqInfos.size();
      for( int i = 0; i < size; i++) {
        MsgSeqInfo info = seqInfos.get(i);
        if(!info.isSendReadAckSuccess()) {
          updateReadAck(info.getTarget(), info.getTargetType(), info.getReadSeq());
        }
      }
      sendSessionSync();
      return null;
    }
    sendSessionSync();
    return null;
  }

  /**
   * 拉取历史消息
   *
   * @param minSeq     最小seq
   * @param maxSeq     最大seq
   * @param limit      拉取多少条
   * @param target     好友id或group目标id
   * @param targetType 0-单聊, 4-群聊, 5-频道
   */
  public void pullOldMessages(long minSeq, long maxSeq, int limit, String target, int targetType) {
    PacketData packetData = new PacketData();
    // A target type other than 0, 4 or 5 leaves the command unset.
    switch (targetType) {
      case 0: {
        packetData.setCommand("Message.PullOld");
      }
      break;
      case 4: {
        packetData.setCommand("Message.Group.PullOld");
      }
      break;
      case 5: {
        packetData.setCommand("Message.Channel.PullOld");
      }
      break;
    }
    // An empty target is only logged; the request is still built.
    if (TextUtils.isEmpty(target)) {
      MyLog.e("target is empty");
    }
    packetData.setData(MessageProto.PullOldRequest.toByteArray(MessageConverter.buildPullOldRequest(minSeq,maxSeq, limit, target, targetType)));
    MyLog.v("sendPullOld maxSeq=" + maxSeq + ", minSeq="+minSeq+", count=" + limit + ", target=" + target
        + ", targetType=" + targetType);
    // A maxSeq of 0 or less sends nothing; otherwise the request goes out asynchronously and its
    // reply comes back as a PullOld packet.
    if (maxSeq > 0) {
        KwaiSignalManager.getInstance(subBiz).sendAsync(packetData.getCommand(), packetData.getData(), true);
    }else{
      MyLog.e("maxSeq value must > 0");
    }
  }

  /**
   * Pulls the messages the store misses between the local and the server's max seq of a
   * conversation. With serverOrder the server's max seq is the upper end; otherwise whichever of
   * the two is higher, so seqs taken locally but not confirmed are checked too.
   */
  public void pullGap(String target, int targetType, boolean serverOrder) {
    MsgSeqInfo info = MsgSeqStore.getInstance(subBiz).getMsgSeqInfo(target, targetType);
    if (info == null) {
      return;
    }
    // Example: server max 100, local max 120. Without serverOrder the range is 100 to 120 and is
    // pulled; with serverOrder it is upper 100, lower 120, which gives a negative gap and pulls
    // nothing.
    long upper = serverOrder ? info.getMaxSeq() : Math.max(info.getMaxSeq(), info.getLocalMaxSeq());
    long lower = serverOrder ? info.getLocalMaxSeq() : Math.min(info.getMaxSeq(), info.getLocalMaxSeq());
    autoPullOld(upper, lower, target, targetType, 0);
  }

  //本地与服务端seq有缺口时自动拉取历史消息, 每次最多20条
  public void autoPullOld(long serverMaxSeq, long localMaxSeq, String target, int targetType, int limit) {
    // limit lowers both the gap and the top of the pull. Example: server 100, local 70, limit 0
    // gives a gap of 30 and one pull of 20 messages below seq 100 with minSeq -1; the rest waits
    // for a later call.
    final long intervalCount = serverMaxSeq - localMaxSeq - limit;
    final long pullMaxSeq = serverMaxSeq - limit;
    if (intervalCount > 0) {
      MainThreadTaskRunner.submit2(new Runnable() {
        @Override
        public void run() {
          MyLog.v("start auto pull old intervalCount=" + intervalCount);
          pullOldMessages(-1, pullMaxSeq, intervalCount > 20 ? 20 : (int) intervalCount, target, targetType);
        }
      });
    }
  }
}
