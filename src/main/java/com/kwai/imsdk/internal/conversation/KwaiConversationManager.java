package com.kwai.imsdk.internal.conversation;

import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.MessageCenter;
import com.kwai.imsdk.internal.biz.KwaiConversationBiz;
import com.kwai.imsdk.internal.biz.MessageDao;
import com.kwai.imsdk.internal.data.MsgSeqInfo;

import java.util.Set;

/**
 * One per user: keeps the conversation lists of the message center in step with the store while
 * the user's client is registered (from initClient to destroyClient).
 */
public class KwaiConversationManager {

  private static final BizDispatcher<KwaiConversationManager> INSTANCES =
      new BizDispatcher<KwaiConversationManager>() {
        @Override
        protected KwaiConversationManager create(String userId) {
          return new KwaiConversationManager(userId);
        }
      };

  public static KwaiConversationManager getInstance(String userId) {
    return INSTANCES.get(userId);
  }

  private final String userId;
  private volatile boolean registered;

  private KwaiConversationManager(String userId) {
    this.userId = userId;
  }

  public void register() {
    registered = true;
  }

  public void unregister() {
    registered = false;
  }

  /**
   * Reloads the cached conversation list of each category from the store.
   */
  public void refreshConversations(Set<Integer> categoryIds) {
    if (!registered || categoryIds == null) {
      return;
    }
    for (Integer categoryId : categoryIds) {
      if (categoryId != null) {
        MessageCenter.getInstance(userId).onProgress(categoryId);
      }
    }
  }

  /**
   * The conversation was read up to readSeq (here or on another device): its messages up to that
   * seq are marked read and its unread count becomes the number of seqs after it. Returns false
   * when the conversation was already read that far.
   */
  public boolean updateUnreadCount(String target, int targetType, long readSeq) {
    MsgSeqInfo info = MsgSeqStore.getInstance(userId).getMsgSeqInfo(target, targetType);
    if (info != null) {
      if (info.getReadSeq() >= readSeq) {
        return false;
      }
      info.setReadSeq(readSeq);
      MsgSeqStore.getInstance(userId).updateMsgSeqInfo(info);
    }
    MessageDao.getInstance(userId).markRead(target, targetType, readSeq, true);
    Conversation conversation = KwaiConversationBiz.getInstance(userId).getConversation(target, targetType);
    if (conversation != null) {
      long maxSeq = info != null ? info.getMaxSeq() : readSeq;
      conversation.setUnreadCount((int) Math.max(0L, maxSeq - readSeq));
      KwaiConversationBiz.getInstance(userId).saveConversation(conversation);
    }
    return true;
  }
}
