/*
 * Converts server pull responses for one conversation into BaseMessage objects and stores them,
 * and builds the request protos that ask for those pulls. The two response parsers decode the
 * packet bytes, pass each ForwardItem to parseMessage, filter the results and save what remains
 * through the MessageDao of the packet's sub-business. The older-message path also raises the
 * stored max sequence in MsgSeqStore. parseMessage decodes the payload as a min/max sequence range
 * through parseSeqInfo for types that ResultCodes.isSuccessCode accepts.
 */
package com.kwai.imsdk.internal.conversation;

import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.model.ProtoMessages.Counter;
import com.kuaishou.proto.model.MessageProto.Batch;
import com.kuaishou.proto.model.MessageProto.EntryBatch;
import com.kuaishou.proto.model.MessageProto.RemindItem;
import com.kuaishou.proto.model.MessageProto.ForwardItem;
import com.kuaishou.proto.model.MessageProto.Info;
import com.kuaishou.proto.model.MessageProto.PullOldRequest;
import com.kuaishou.proto.model.seq.SeqInfoPb;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.biz.MessageDao;
import com.kwai.imsdk.internal.data.DataExtra;
import com.kwai.imsdk.internal.data.MessageBatch;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.dataobj.KwaiRemindBody;
import com.kwai.imsdk.internal.dataobj.KwaiReminder;
import com.kwai.imsdk.internal.resultcode.ResultCodes;
import com.kwai.imsdk.internal.util.Optional;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageConverter {


  /**
   * Returns a MessageBatch whose flag becomes 1 in three cases: the batch has no items, any valid
   * placeholder has min 0, or no message is kept. The message list is null when nothing is kept or
   * decoding throws. On an exception the flag keeps whatever value it had reached.
   */
  public static MessageBatch parsePullOldResponse(final PacketData packetData,
                                                  final String targetId,
                                                  final int targetType,
                                                  final boolean isHistoryFullyFetched) {
    MyLog.v("KwaiMessageUtils processPullOldResponse target=" + targetId
            + ", targetType=" + targetType);
    List<BaseMessage> messages = null;
    int isFirstScreenFullyFetched = 0;
    try {
      ForwardItem[] items = Batch.parseFrom(packetData.getData()).items;
      messages = new ArrayList<>();

      // Tracks the largest getId() among kept messages and is read only when at least one message
      // was kept.
      long maxSeq = -1;
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          BaseMessage message = parseMessage(
                  packetData.getSubBiz(), items[i], targetId, targetType);

          if (message == null) {
            continue;
          }

          // A placeholder-type message is kept only if its range is valid and not zero. A valid
          // placeholder with min 0 still sets the flag even when the message itself is dropped.
          // All other types are kept.
          if (ResultCodes.isSuccessCode(message.getMsgType())) {
            if (message.getPlaceHolder() != null && message.getPlaceHolder().isValid()) {
              if (!message.getPlaceHolder().isZero()) {
                messages.add(message);
                maxSeq = Math.max(maxSeq, message.getId());
              }

              if (message.getPlaceHolder().getMin() == 0) {
                isFirstScreenFullyFetched = 1;
              }
            }
          } else {
            messages.add(message);
            maxSeq = Math.max(maxSeq, message.getId());
          }

          //填充readStatus
          message.setReadStatus(0);

          // 填充messsage.mAccountType
          message.setAccountType(0);

          if (items[i] != null) {
            MyLog.i("pullOldMsgResponse of:[" + i + "]", "seqId:"
                    + items[i].rowId + ", contentType:" + items[i].sortOrder);
          }
        }
      } else {
        // messages.isEmpty, 说明没有更老的了，也就是说拉下来了第一屏
        isFirstScreenFullyFetched = 1;
      }

      // Messages are saved before the sequence update. The stored max only ever rises: with a
      // stored last seq of 120, a kept max of 80 changes nothing, while 130 writes 130.
      if (!messages.isEmpty()) {

        MessageDao.getInstance(packetData.getSubBiz()).saveMessages(messages, isHistoryFullyFetched);
        // 更新消息序列
        if (maxSeq > 0 && maxSeq > MsgSeqStore.getInstance(packetData.getSubBiz()).getLastSeq(targetId, targetType)) {
          // When the store has no entry for this target, a new MsgSeqInfo is created, so the
          // update never works on null.
          MsgSeqInfo info = Optional.fromNullable(MsgSeqStore.getInstance(packetData.getSubBiz())
                  .getMsgSeqInfo(targetId, targetType)).or(new MsgSeqInfo(targetId, targetType));
          info.setMaxSeq(maxSeq);
          MsgSeqStore.getInstance(packetData.getSubBiz()).updateMsgSeqInfo(info);
        }
      } else {
        // An empty result is reported as null plus the first-screen flag, never as an empty list.
        isFirstScreenFullyFetched = 1;
        messages = null;
      }
    } catch (InvalidProtocolBufferNanoException e) {
      MyLog.e(e);
      messages = null;
    } catch (Exception e) {
      MyLog.e(e);
      messages = null;
    }

    return new MessageBatch(isFirstScreenFullyFetched, messages);
  }

  /**
   * Decodes an EntryBatch and keeps messages by the same rules as parseMessages. It saves and
   * returns them, but sets no first-screen flag and does not touch MsgSeqStore. Returns null when
   * nothing is kept or when decoding throws.
   */
  public static List<BaseMessage> parsePullNewResponse(
          final PacketData packetData,
          final String targetId,
          final int targetType,
          final boolean isHistoryFullyFetched) {
    MyLog.v("KwaiMessageUtils processPullNewResponse target=" + targetId
            + ", targetType=" + targetType);
    try {
      final EntryBatch rsp = EntryBatch.parseFrom(packetData.getData());
      List<BaseMessage> messages = parseMessages(packetData.getSubBiz(), targetId, targetType, rsp.items);

      if (!messages.isEmpty()) {

        MessageDao.getInstance(packetData.getSubBiz()).saveMessages(messages, isHistoryFullyFetched);

        return messages;
      }
    } catch (InvalidProtocolBufferNanoException e) {
      MyLog.e(e);
    } catch (Exception e) {
      MyLog.e(e);
    }

    return null;
  }

  /**
   * Applies the same keep rules as the older-message path without tracking min 0. It also resets
   * the account type that parseMessage took from the item's priority to 0. Returns an empty list,
   * never null, for null or empty items.
   */
  private static List<BaseMessage> parseMessages(String subBiz, String targetId, final int targetType, ForwardItem[] items) {
    ArrayList<BaseMessage> list = new ArrayList<>();


    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        BaseMessage message = parseMessage(subBiz, items[i], targetId, targetType);

        if (message == null) {
          continue;
        }

        if (ResultCodes.isSuccessCode(message.getMsgType())) {
          if (message.getPlaceHolder() != null && message.getPlaceHolder().isValid()) {
            if (!message.getPlaceHolder().isZero()) {
              MyLog.d("parse pullNew/AroundResponse of ["
                      + i + "]:seq=" + message.getId());
              list.add(message);
            }
          }
        } else {
          list.add(message);
        }

        // 填充messsage.mAccountType
        message.setAccountType(0);

      }
    }

    return list;
  }


  /**
   * 更新消息的已读状态
   */
  public static void updateMessageReadState(long readSeq, BaseMessage message) {
    // A message from the current user is marked 0 (read). Otherwise it is marked 0 only when its
    // id is at or below readSeq: with readSeq 50, id 50 gets 0 and id 51 gets 1. If the client
    // user info or its id is null, only the sequence comparison applies.
    if (message != null) {
      if (KwaiSignalManager.getInstance().getClientUserInfo() != null && KwaiSignalManager.getInstance().getClientUserInfo().getUserId() != null && KwaiSignalManager.getInstance().getClientUserInfo().getUserId().equals(message.getSender())) {
        //本地自己发出去的消息，认为是已读
        message.setReadStatus(0);
      } else if (message.getId() <= readSeq) {
        message.setReadStatus(0);
      } else {
        message.setReadStatus(1);
      }
    }
  }

  /**
   * The request's first field receives last, and its second field receives first. For target type
   * 0, target must parse as a long, otherwise Long.parseLong throws. Types 4 and 5 set the tag
   * instead, and any other type sets neither user nor tag.
   */
  public final static PullOldRequest buildPullOldRequest(long last, long first, int count, String target, int targetType) {
    PullOldRequest pullNewReq = new PullOldRequest();

    switch (targetType) {
      case 0: {
        Counter owner = new Counter();
        owner.index = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
        owner.count = Long.parseLong(target);
        pullNewReq.user = owner;
        break;
      }
      case 4: {
        pullNewReq.tag = target;
        break;
      }
      case 5: {
        pullNewReq.tag = target;
        break;
      }
    }
    // A last value of -1 or lower leaves first at the proto's default.
    if (last > -1) {
      pullNewReq.first = last;
    }

    pullNewReq.count = count;
    pullNewReq.second = first;

    return pullNewReq;
  }

  /**
   * Negative starts are clamped to 0, so -5 is sent as 0. The count goes into mode. The missing
   * break in case 5 has no effect because it is the last case.
   */
  public final static Info buildPullNewRequest(long first, int count, String target, int targetType) {
    final Info pullOldReq = new Info();
    first = first < 0 ? 0 : first;

    switch (targetType) {
      case 4: {
        pullOldReq.name = target;
        break;
      }
      case 0: {
        Counter owner = new Counter();
        owner.index = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
        owner.count = Long.parseLong(target);
        pullOldReq.owner = owner;
        break;
      }
      case 5: {
        pullOldReq.name = target;
      }
    }
    pullOldReq.mode = count;
    pullOldReq.start = first;

    return pullOldReq;
  }


  /**
   * Returns null only for a null item. Each call draws a new local id from MessageDao.nextId,
   * including for messages the callers later drop.
   */
  public final static BaseMessage parseMessage(final String subBiz, ForwardItem forwardItem, final String targetId, final int targetType) {
    if (forwardItem != null) {
      BaseMessage message = new BaseMessage(MessageDao.getInstance(subBiz).nextId());

      switch (targetType) {
        case 0: {
          Counter creator = forwardItem.creator;
          Counter owner = forwardItem.owner;

          // For type 0 the target is chosen in this order: the alias, if set and not the current
          // user; else a positive creator count that is not the current user; else a positive
          // owner count; else it stays empty and later falls back to targetId. Unlike
          // updateMessageReadState, this code calls getUserId without a null check on the client
          // user info.
          String userId = KwaiSignalManager.getInstance().getClientUserInfo().getUserId();
          if (!TextUtils.isEmpty(forwardItem.alias) && !TextUtils.equals(forwardItem.alias, userId)) {
            message.setTarget(forwardItem.alias);
          } else {
            if (creator != null && creator.count > 0 && !TextUtils.equals(String.valueOf(creator.count), userId)) {
              message.setTarget(String.valueOf(creator.count));
            } else if (owner != null && owner.count > 0) {
              message.setTarget(String.valueOf(owner.count));
            } else {
              MyLog.w("MessagePb" + " to=" + creator + ", from=" + owner + ", strTarget=" + forwardItem.alias);
            }
          }

          if (owner != null) {
            message.setSender(String.valueOf(owner.count));
          }
          break;
        }
        case 4: {
          message.setTarget(forwardItem.alias);

          if (forwardItem.owner != null) {
            message.setSender(String.valueOf(forwardItem.owner.count));
          }
          break;
        }
        case 5: {
          message.setTarget(forwardItem.alias);

          if (forwardItem.owner != null) {
            message.setSender(String.valueOf(forwardItem.owner.count));
          }
          break;
        }
        default: {
          break;
        }

      }


      message.setTargetType(targetType);
      // Both seq and local sort seq start from rowId. For placeholder types, seq is later replaced
      // by the range max.
      message.setSeq(forwardItem.rowId);
      message.setClientSeq(forwardItem.parentId);
      message.setSentTime(forwardItem.groupId);

      message.setOutboundStatus(0);
      message.setMsgType(forwardItem.sortOrder);
      message.setReadStatus(0);
      message.setUnknownTips(forwardItem.description);
      message.setLocalSortSeq(forwardItem.rowId);
      message.setPriority(forwardItem.rangeMin);
      message.setCategoryId(forwardItem.rangeMax);

      //reminders
      if (forwardItem.extra != null) {
        // Builds one remind body per RemindItem. Every body points at this item's rowId as its
        // message id.
        KwaiReminder reminder = new KwaiReminder();
        for (RemindItem tmp : forwardItem.extra.items) {
          KwaiRemindBody remindBody = new KwaiRemindBody();
          remindBody.type = tmp.state;
          remindBody.msgId = forwardItem.rowId;
          remindBody.targetId = String.valueOf(tmp.last);
          remindBody.startIndex = tmp.retries;
          remindBody.length = tmp.priority;
          reminder.remindBodies.add(remindBody);
        }
        message.setReminders(reminder);
      }

      //digest
      if (forwardItem.digest != null) {
        message.setExtra(forwardItem.digest);
      }

      //payload
      if (forwardItem.payload != null) {
        message.setContentBytes(forwardItem.payload);
      }

      // If the payload is missing or cannot be decoded, the placeholder is null and seq stays at
      // rowId. For the client-error range, the placeholder spans only the message's own id, with
      // min and max both equal to getId().
      if (ResultCodes.isSuccessCode(message.getMsgType())) {
        message.setPlaceHolder(parseSeqInfo(forwardItem.payload));

        // 占位消息使用区间的max作为seq
        if (message.getPlaceHolder() != null) {
          message.setSeq(message.getPlaceHolder().getMax());
        }
      } else if (ResultCodes.isClientErrorRange(message.getMsgType())) {
        // 设置占位seq
        message.setPlaceHolder(new DataExtra(message.getId(), message.getId()));
      }

      // When ResultCodes.isSuccess accepts the type, a fixed sender value overwrites any sender
      // set by the target-type branches.
      if (ResultCodes.isSuccess(message.getMsgType())) {
        message.setSender(String.valueOf(-9527L));
      }

      message.setText(forwardItem.name);

      // Falls back to the conversation's targetId when no target was set above.
      if (TextUtils.isEmpty(message.getTarget())) {
        message.setTarget(targetId);
      }

      // A hidden item does not count toward unread (0). A pinned item requires a receipt (1).
      if (forwardItem.hidden) {
        message.setImpactUnread(0);
      } else {
        message.setImpactUnread(1);
      }

      if (forwardItem.pinned) {
        message.setReceiptRequired(1);
      } else {
        message.setReceiptRequired(0);
      }

      // Both callers in this class reset this value to 0 after parsing.
      message.setAccountType(forwardItem.priority);

      message.setNotCreateSessionFlag(forwardItem.locked);

      return message;
    }
    return null;
  }

  /**
   * Returns null for a null payload or one that fails to decode. The decode error is only logged.
   */
  public final static DataExtra parseSeqInfo(final byte[] payload) {
    if (payload != null) {
      try {
        return parseSeqInfoProto(SeqInfoPb.parseFrom(payload));
      } catch (InvalidProtocolBufferNanoException e) {
        MyLog.e(e);
      }
    }
    return null;
  }

  /**
   * Copies only min and max into a new DataExtra. A null proto gives null.
   */
  public final static DataExtra parseSeqInfoProto(final SeqInfoPb seqInfo) {
    if (seqInfo != null) {
      DataExtra result = new DataExtra();
      result.setMin(seqInfo.min);
      result.setMax(seqInfo.max);
      return result;
    }
    return null;
  }


}
