package com.kwai.xyz.push.core.model.dao;

import com.kwai.xyz.push.core.model.bean.XPushMessage;

import java.util.List;

/**
 * The stored push messages: pending ones are unshown and not expired, newest first.
 */
public interface MessageDao {

  void insertMessages(List<XPushMessage> messages);

  void updateMessage(XPushMessage message);

  int deleteExpiredMessages(long currentTime);

  int deleteExcessUnshownMessages(int maxNum);

  List<Long> getAllIds();

  XPushMessage getLatestPendingMessage(long currentTime);

  XPushMessage getLatestPendingMessageByBusinessId(int businessId, long currentTime);

  List<XPushMessage> getExpiredUnshownMessages(long currentTime);

  List<XPushMessage> getExcessUnshownMessages(int maxNum);
}
