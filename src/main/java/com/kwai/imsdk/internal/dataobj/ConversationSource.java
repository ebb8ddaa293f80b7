/*
 * Exposes a conversation's fields read-only: its target and target type, display name, unread
 * count, categories, times, priority, status, mute and pin flags, raw content and extra bytes,
 * reminder, read sequence ids and draft.
 */
package com.kwai.imsdk.internal.dataobj;

import com.kwai.imsdk.internal.data.DataExtra;

public interface ConversationSource {
  String getTarget();

  int getTargetType();

  String getDisplayName();

  int getUnreadCount();

  int getCategoryId();

  int getJumpCategoryId();

  long getUpdatedTime();

  long getSortTime();

  int getPriority();

  int getStatus();

  int getMuteFlag();

  int getAccountType();

  byte[] getLastContentBytes();

  DataExtra getContent();

  byte[] getExtraBytes();

  KwaiReminder getReminder();

  boolean isPinned();

  boolean isMuted();

  String getTargetExt();

  Long getId();

  long getLastReadSeqId();

  long getTargetReadSeqId();

  String getDraft();
}
