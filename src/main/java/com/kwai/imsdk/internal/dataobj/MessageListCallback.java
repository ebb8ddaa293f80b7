/*
 * Receives loaded conversations with total and saved counts; reporting progress is optional
 * through a no-op default.
 */
package com.kwai.imsdk.internal.dataobj;

import com.kwai.imsdk.Conversation;

import java.util.List;

public interface MessageListCallback {
  void onMessagesLoaded(int totalCount, int savedCount,List<Conversation> conversations);

  default void onProgress(int progress) {}
}
