/*
 * Static helpers for message lists. They filter and order messages and rebuild them through one
 * shared `DefaultMessageProvider`. They build a sender-and-seq key, copy a template into a new
 * local outgoing message, and convert messages into `ForwardItem` protos. They also swap
 * server-rejected messages for the replacement carried in their content, and attach read receipts.
 * Where a receipt helper takes a list, the first message's target and target type are used for all
 * of it, so each list should belong to one conversation.
 */
package com.kwai.imsdk.internal.util;

import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.model.ProtoMessages.Counter;
import com.kuaishou.proto.model.MessageProto.ForwardItem;
import com.kuaishou.proto.model.MessageProto.Group;
import com.kuaishou.proto.model.MessageProto.RemindItem;
import com.kuaishou.protobuf.im.packet.MessageData;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.imsdk.internal.DefaultMessageProvider;
import com.kwai.imsdk.internal.MessageConverter;
import com.kwai.imsdk.internal.conversation.ReceiptManager;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.resultcode.ResultCodes;
import com.kwai.imsdk.internal.dataobj.KwaiRemindBody;
import com.kwai.imsdk.internal.entity.KwaiTransferProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

public abstract class MessageUtils {
  /**
   * Keeps non-null messages whose type lies outside the client-error range.
   */
  public static CollectionUtils.Predicate<BaseMessage> messageFilter = new CollectionUtils.Predicate<BaseMessage>() {
    @Override
    public boolean test(BaseMessage message) {
      return (message != null
          && !ResultCodes.isClientErrorRange(message.getMsgType()));
    }
  };

  /**
   * Orders messages by seq, oldest first.
   */
  public static final Comparator<BaseMessage> SEQ_COMPARATOR = new Comparator<BaseMessage>() {
    @Override
    public int compare(BaseMessage left, BaseMessage right) {
      return Long.compare(left.getSeq(), right.getSeq());
    }
  };

  /**
   * Orders messages by seq, and messages of the same seq (unsent ones) by client seq.
   */
  public static final Comparator<BaseMessage> MESSAGE_COMPARATOR = new Comparator<BaseMessage>() {
    @Override
    public int compare(BaseMessage left, BaseMessage right) {
      // Example: (seq 5, clientSeq 9) and (seq 5, clientSeq 3) tie on seq, so the one with
      // clientSeq 3 sorts first.
      int bySeq = Long.compare(left.getSeq(), right.getSeq());
      return bySeq != 0 ? bySeq : Long.compare(left.getClientSeq(), right.getClientSeq());
    }
  };

  public static void sortBySeq(List<BaseMessage> messages) {
    // Lists of zero or one element are left alone, and null is accepted.
    if (messages != null && messages.size() > 1) {
      Collections.sort(messages, SEQ_COMPARATOR);
    }
  }

  /**
   * Builds each message again through the registered message factory, so that every one has the
   * class of its type; null messages are dropped.
   */
  public static List<BaseMessage> convert(String subBiz, List<BaseMessage> messages) {
    List<BaseMessage> converted = new ArrayList<>();
    if (messages != null) {
      for (BaseMessage message : messages) {
        if (message != null) {
          BaseMessage result = getMessageManager().convert(message);
          if (result != null) {
            converted.add(result);
          }
        }
      }
    }
    return converted;
  }

  public static MessageConverter getMessageManager() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Holder class: the provider is created on the first `getMessageManager` call, and JVM class
   * initialisation makes that creation happen once.
   */
  private static class InstanceHolder {
    static final MessageConverter INSTANCE = new DefaultMessageProvider();
  }

  public static String getMessageKey(BaseMessage message) {
    if (message != null) {
      // Only the sender and seq end up in the key. For example, sender "100" with seq 7 gives
      // "100_7", and a null message gives "".
      return buildMessageKey(message.getSender(), message.getSeq(), message.getClientSeq());
    } else {
      return "";
    }
  }

  private static String buildMessageKey(String groupId, long clientAppId, long receiverUid) {
    return groupId + "_" + clientAppId;
  }

  /**
   * 根据模板生成新的消息
   */
  public static BaseMessage copyMessage(BaseMessage template, long clientSeq,
                                          long sorderValue) {
    BaseMessage message = new BaseMessage(clientSeq);
    // The copy is always sent by the current user, whoever sent the template.
    message.setSender(KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
    // Seq and local sort seq both take `sorderValue`, so the copy sorts where the caller places
    // it.
    message.setSeq(sorderValue);
    message.setClientSeq(message.getId());
    message.setMsgType(template.getMsgType());
    message.setReadStatus(0);
    // Messages left at outbound status 2 are excluded by the filter in `attachMessageExtras`.
    message.setOutboundStatus(2);
    message.setImpactUnread(0);
    message.setText(template.getText());
    message.setUnknownTips(template.getUnknownTips());
    message.setContentBytes(template.getContentBytes());
    message.setTargetType(template.getTargetType());
    message.setTarget(template.getTarget());
    message.setLocalCreateTime(System.currentTimeMillis());
    message.setLocalSortSeq(sorderValue);
    message.setReminders(template.getReminder());
    message.setExtra(template.getExtra());
    message.setLocal(true);
    message.setReceiptRequired(template.isReceiptRequired() ? 1 : 0);
    message.setHiddenType(template.getHiddenType());
    return message;
  }

  /**
   * @param message 消息
   */
  public static ForwardItem toProtoMessage(BaseMessage message,
                                           int version) {
    return toProtoMessageWithMeta(message, version, false);
  }

  /**
   * 由KwaiMsg转换为ProtoBuf的Message
   *
   * @param message  KwaiMsg消息
   */
  public static ForwardItem toProtoMessageWithMeta(final BaseMessage message,
                                                             int protoVer,
                                                             boolean copyMeta) {
    ForwardItem item = new ForwardItem();
    // parentId carries the clientSeq, as parseMessage reads it and the send answer echoes it.
    item.parentId = message.getClientSeq();
    item.sortOrder = message.getMsgType();
    // Only version 0 gets a `creator` counter built from the target. Both it and `owner` call
    // `Long.parseLong`, so a non-numeric target or sender throws `NumberFormatException`.
    if (protoVer == 0) {
      Counter counter = new Counter();
      counter.index = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
      counter.count = Long.parseLong(message.getTarget());
      item.creator = counter;
    }
    item.alias = message.getTarget();
    Counter counter = new Counter();
    counter.index = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
    counter.count = Long.parseLong(message.getSender());
    item.owner = counter;
    if (message.getReminder() != null && message.getReminder().remindBodies != null) {
      Group group = new Group();
      group.name = "";
      // The array matches the reminder list's size. A null body still takes its slot as an empty
      // `RemindItem`, so indexes stay aligned.
      group.items = new RemindItem[message.getReminder().remindBodies.size()];
      for (int index = 0; index < group.items.length; index++) {
        RemindItem remindItem = new RemindItem();
        KwaiRemindBody remindBody = message.getReminder().remindBodies.get(index);
        if (remindBody != null) {
          remindItem.state = remindBody.type;
          // A digit-only target id becomes a number and anything else becomes 0. For example,
          // "123" gives 123 while "abc" and "" give 0.
          remindItem.last = (!TextUtils.isEmpty(remindBody.targetId)
              && TextUtils.isDigitsOnly(remindBody.targetId)) ? Long
              .valueOf(remindBody.targetId) : 0;
          remindItem.retries = remindBody.startIndex;
          remindItem.priority = remindBody.length;
        }
        group.items[index] = remindItem;
      }
      item.extra = group;
    }

    if (!TextUtils.isEmpty(message.getText())) {
      item.name = message.getText();
    }
    if (message.getContentBytes() != null) {
      // The bytes are copied so later changes to the message's buffer don't alter the proto, and
      // the same is done for `extra` below.
      byte[] cloneBuffer = new byte[message.getContentBytes().length];
      System.arraycopy(message.getContentBytes(), 0, cloneBuffer, 0, message.getContentBytes().length);
      item.payload = cloneBuffer;
    }

    if (message.getExtra() != null) {
      byte[] cloneBuffer = new byte[message.getExtra().length];
      System.arraycopy(message.getExtra(), 0, cloneBuffer, 0, message.getExtra().length);
      item.digest = cloneBuffer;
    }

    item.pinned = message.isReceiptRequired();
    item.locked = (message.getHiddenType() == 1);

    // Send time, client seq, priority and range are added only when meta is requested.
    if (copyMeta) {
      item.groupId = message.getSentTime();
      item.rowId = message.getClientSeq();
      item.priority = message.getPriority();
      item.rangeMin = message.getRangeMin();
      item.rangeMax = message.getRangeMax();
    }
    return item;
  }


  public static ForwardItem toProtoMessageFull(BaseMessage message,
                                               boolean bytePayload) {
    // The target type is passed as the proto version, so only target type 0 gets a `creator`. Meta
    // is always copied here.
    return toProtoMessageWithMeta(message, message.getTargetType(), true);
  }

  public static List<BaseMessage> processReplacedMessages(String subBiz,
                                                                List<BaseMessage> messageData) {
    List<BaseMessage> processedResult = new ArrayList<>();
    if (messageData != null) {
      for (BaseMessage item : messageData) {
        // Unlike `convert`, a null result from the provider is still added, so the returned list
        // can hold nulls.
        BaseMessage shouldKeep = getMessageManager().convert(item);
        final boolean codeRejected = ResultCodes.isCodeRejected(item.getMsgType());
        // A rejected message is both kept in the result and replaced in storage.
        if (codeRejected) {
          replaceMessage(subBiz, item);
        }
        processedResult.add(shouldKeep);
      }
    }
    return processedResult;
  }

  private static void replaceMessage(String subBiz, BaseMessage msgDataObj) {
    try {
      // The rejected message's content is parsed as `MessageData`, and only its first message is
      // used. Parse and SDK errors are logged, not thrown.
      MessageData messageData = MessageData.parseFrom(msgDataObj.getContentBytes());
      BaseMessage replaceMsgDataObj = messageData.messages.length > 0
          ? com.kwai.imsdk.internal.conversation.MessageConverter.parseMessage(subBiz,
              messageData.messages[0], msgDataObj.getTarget(), msgDataObj.getTargetType())
          : null;
      if (replaceMsgDataObj != null) {
        asyncReplaceMessageOnServer(subBiz, msgDataObj, replaceMsgDataObj);
      } else {
        MyLog.e("MessageUtils", "messageDataObj in ReplaceMsg is null.");
      }
    } catch (InvalidProtocolBufferNanoException e) {
      MyLog.e(e);
    } catch (MessageSDKException e) {
      MyLog.e(e);
    }
  }

  private static void asyncReplaceMessageOnServer(String subBiz, final BaseMessage org,
                                                  final BaseMessage repl) throws MessageSDKException {

    // The replacement's local sort seq is overwritten with this fixed value before it is inserted.
    repl.setLocalSortSeq(-2147389650L);
    // The replacement is inserted before the original is deleted by client seq, so the
    // conversation is never left without either of them.
    MessageClient.getInstance(subBiz).insertMessage(repl, true);
    MessageClient.getInstance(subBiz).deleteMessageAndNotify(org.getTarget(),
        org.getTargetType(),
        org.getClientSeq(), false);
    MyLog.d("MessageUtils", "use replace msg " + org.getClientSeq() + " to replace msg" + repl.getClientSeq());
  }

  public static void attachMessageExtras(List<BaseMessage> msgList) {
    // Keeps messages outside the client-error range that require a receipt and whose outbound
    // status isn't 2. `blockingGet` runs the filter on the calling thread.
    List<BaseMessage> filteredList =
        Observable.fromIterable(msgList).filter(
            new Predicate<BaseMessage>() {
              @Override
              public boolean test(BaseMessage msg) {
                return
                    !ResultCodes.isClientErrorRange(msg.getMsgType())
                        && msg.getOutboundStatus() != 2
                        && msg.isReceiptRequired();
              }
            }).toList().blockingGet();
    if (CollectionUtils.isEmpty(filteredList)) {
      return;
    }

    String target = filteredList.get(0).getTarget();
    int subBizId = filteredList.get(0).getTargetType();
    List<KwaiTransferProgress> receipts = ReceiptManager.getDefault()
        .fetchReceipts(target, subBizId, filteredList);
    if (!CollectionUtils.isEmpty(receipts)) {
      Map<Long, KwaiTransferProgress> map = new HashMap<>();
      for (KwaiTransferProgress item : receipts) {
        // Receipts are indexed by `getTotalBytes` and looked up by each message's client seq. A
        // repeated key keeps the last receipt, and a message with no match gets null.
        map.put(item.getTotalBytes(), item);
      }
      for (BaseMessage om : filteredList) {
        om.setReceiptStatus(map.get(om.getClientSeq()));
      }
    }
  }

  public static void updateRemindStatus(List<BaseMessage> msgList) {
    List<BaseMessage> filteredList = null;
    try {
      // Filtering runs over a copy of the list, and any failure is only logged. `filteredList`
      // then stays null and the method returns without changes.
      filteredList =
          Observable.fromIterable(new ArrayList<>(msgList)).filter(new Predicate<BaseMessage>() {
            @Override
            public boolean test(BaseMessage msg) {
              return msg.isReceiptRequired();
            }
          }).toList().blockingGet();
    } catch (Exception e) {
      MyLog.e(e);
    }

    if (CollectionUtils.isEmpty(filteredList)) {
      return;
    }

    String target = filteredList.get(0).getTarget();
    int subBizId = filteredList.get(0).getTargetType();
    ReceiptManager.getDefault()
        .attachReceiptFromDb(target, subBizId, filteredList);
  }


  public static void updateRemindStatusAsync(final List<BaseMessage> msgList) {
    // The list is read only when the task runs on the scheduler thread, so later changes by the
    // caller before then are seen.
    RxSchedulers.DEFAULT_SCHEDULER.scheduleDirect(new Runnable() {
      @Override
      public void run() {
        saveRemindMessages(msgList);
      }
    });
  }

  private static void saveRemindMessages(final List msgList) {
    List<BaseMessage> filteredList =
        Observable.fromIterable(new ArrayList<BaseMessage>(msgList)).filter(
            new Predicate<BaseMessage>() {
              @Override
              public boolean test(BaseMessage msg) {
                return msg.isReceiptRequired();
              }
            }).toList().blockingGet();
    if (CollectionUtils.isEmpty(filteredList)) {
      return;
    }

    String target = filteredList.get(0).getTarget();
    int subBizId = filteredList.get(0).getTargetType();
    ReceiptManager.getDefault()
        .fetchAndNotify(target, subBizId, filteredList);
  }

  public static ForwardItem[] toProtoMessages(List<BaseMessage> messageList,
                                               boolean bytePayload) {
    List<ForwardItem> messages = new ArrayList<>();
    for (BaseMessage temp : messageList) {
      // The flag is passed on as `copyMeta`, and each message's target type serves as its proto
      // version.
      messages.add(toProtoMessageWithMeta(temp, temp.getTargetType(), bytePayload));
    }
    return messages.toArray(new ForwardItem[messages.size()]);
  }
}
