package com.kwai.imsdk.internal.conversation;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.kuaishou.proto.model.ProtoMessages.Counter;
import com.kuaishou.proto.model.MessageProto.Metric;
import com.kuaishou.proto.model.MessageProto.Tag2;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.biz.ReceiptBiz;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.entity.KwaiTransferProgress;
import com.kwai.imsdk.internal.model.ConversationListEvent;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReceiptManager {
  /**
   * This yields the decimal text of count; a count of 42 gives "42".
   */
  private static final Function<Counter, String> keyMapper = new Function<Counter, String>() {

    @Override
    public String apply(Counter counter) {
      return String.valueOf(counter.count);
    }

  };

  /**
   * There is one ReceiptManager per target string, created on the first request for that target.
   */
  private static final BizDispatcher<ReceiptManager> INSTANCES = new BizDispatcher<ReceiptManager>() {
    @Override
    protected ReceiptManager create(final String target) {
      return new ReceiptManager(target);
    }
  };


  /**
   * This returns the instance keyed by a null target.
   */
  public static ReceiptManager getDefault() {
    return getInstance(null);
  }

  public static ReceiptManager getInstance(final String target) {
    return INSTANCES.get(target);
  }

  /**
   * Field mapping: timestamp becomes seq, kind the read count, level the unread count and duration
   * the update time.
   */
  private static KwaiTransferProgress toEntity(final Metric metric) {
    KwaiTransferProgress entity = new KwaiTransferProgress();
    entity.setSeq(metric.timestamp);
    entity.setReadCount(metric.kind);
    entity.setUnreadCount(metric.level);
    entity.setUpdateTime(metric.duration);
    return entity;
  }

  /**
   * Same as toEntity, plus the conversation target and type taken from the tag.
   */
  public static KwaiTransferProgress toEntityWithStatus(final Tag2 tag, final Metric metric) {
    KwaiTransferProgress entity = toEntity(metric);
    entity.setTarget(tag.name);
    entity.setTargetType(tag.type);
    return entity;
  }

  /**
   * The key is the plain concatenation of type, target and seq, with no separator. For example,
   * type 0, target "12" and seq 3 give "0123".
   */
  private static String cacheKey(final int targetType, final String target, final long seq) {
    return String.valueOf(targetType) + target + String.valueOf(seq);
  }

  // 消息不是当前登录用户发出的
  private static boolean isFromOther(final BaseMessage message) {
    return !TextUtils.equals(message.getSender(), KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
  }

  /**
   * The cache holds at most 300 receipts and evicts the least recently used first. After an
   * eviction, getReceipt falls back to the database.
   */
  private final LruCache<String, KwaiTransferProgress> receiptCache = new LruCache<String, KwaiTransferProgress>(300);

  private final String target;

  private ReceiptManager(final String target) {
    this.target = target;
  }

  // 对于本端发出去的消息拉取userCounts
  @SuppressLint("CheckResult")
  public final List<KwaiTransferProgress> fetchReceipts(final String target, final int targetType, final List<BaseMessage> messages) {
    List<KwaiTransferProgress> result = new ArrayList<>();
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.e("KwaiMessageReceiptManager", "not login when fetchReceiptMessagesStatus.");
      return result;
    }

    if (!NetworkUtils.hasNetwork(KwaiSignalManager.getInstance().getApplication())) {
      MyLog.e("KwaiMessageReceiptManager", "no network when fetchReceiptMessagesStatus.");
      return result;
    }

    // A message leaves the fetch list when someone else sent it, or when its known receipt has no
    // unread left or was updated within the last second. Someone else's message gets its stored
    // receipt or a placeholder with one unread. The predicate adds these receipts to result as a
    // side effect.
    List<Long> ids = Observable.fromIterable(messages).filter(new Predicate<BaseMessage>() {
      @Override
      public boolean test(final BaseMessage message) {
        final KwaiTransferProgress entity = getReceipt(target, targetType, message.getId());
        if (isFromOther(message)) {
          result.add(entity == null ? createEntity(message.getId(), message.getTarget(), message.getTargetType(), false) : entity);
          return false;
        } else if (entity != null
                && (entity.getUnreadCount() == 0 || isRecent(entity.getUpdateTime()))) {
          result.add(entity);
          return false;
        }
        return true;
      }
    }).map(new Function<BaseMessage, Long>() {
      @Override
      public Long apply(final BaseMessage message) {
        return message.getId();
      }
    }).toList().blockingGet();


    // Only own messages with a missing or stale receipt reach the server. The fetched counts are
    // stored in both the database and the cache.
    if (!CollectionUtils.isEmpty(ids)) {
      final List<Metric> items = MessageClient.getInstance(this.target).getReceiptCounts(target, targetType, ids);
      final List<KwaiTransferProgress> saveResult = saveReceipts(items, target, targetType);
      result.addAll(saveResult);
    }

    Log.d("KwaiReceipt", "fetchReceipt" + result.toString());
    return result;
  }

  /**
   * Unlike fetchReceipts, this does no login or network check and returns nothing. An event is
   * posted only when at least one receipt was saved, and messages from others are always skipped.
   */
  public final void fetchAndNotify(final String target, final int targetType, final List<BaseMessage> messages) {
    List<Long> ids = Observable.fromIterable(messages).filter(new Predicate<BaseMessage>() {
      @Override
      public boolean test(final BaseMessage message) {
        final KwaiTransferProgress entity = getReceipt(target, targetType, message.getId());
        return !isFromOther(message)
                && (entity == null || entity.getUnreadCount() == 0 || isRecent(entity.getUpdateTime()));
      }
    }).map(new Function<BaseMessage, Long>() {
      @Override
      public Long apply(final BaseMessage message) {
        return message.getId();
      }
    }).toList().blockingGet();

    if (!CollectionUtils.isEmpty(ids)) {
      final List<Metric> items = MessageClient.getInstance(this.target).getReceiptCounts(target, targetType, ids);
      final List<KwaiTransferProgress> saveResult = saveReceipts(items, target, targetType);
      if (!CollectionUtils.isEmpty(saveResult)) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationListEvent(saveResult));
      }
    }
  }

  /**
   * Receipts are attached from the memory cache first and from the database for the rest, with no
   * server call.
   */
  public final void attachReceiptFromDb(final String target, final int targetType, final List<BaseMessage> messages) {
    List<Long> ids = Observable.fromIterable(messages).filter(new Predicate<BaseMessage>() {
      @Override
      public boolean test(final BaseMessage message) {
        // Only the cache is consulted here, not the database as in getReceipt.
        final KwaiTransferProgress entity = receiptCache.get(cacheKey(targetType, target, message.getId()));
        if (isFromOther(message)) {
          message.setReceiptStatus(entity != null ? entity
                  : createEntity(message.getId(), message.getTarget(), message.getTargetType(), false));
          // A message from someone else gets a placeholder receipt now. When nothing was cached,
          // it still goes to the database lookup, so a stored receipt can replace the placeholder
          // below.
          return entity == null;
        } else if (entity != null
                && (entity.getUnreadCount() == 0 || isRecent(entity.getUpdateTime()))) {
          message.setReceiptStatus(entity);
          return false;
        }
        return true;
      }
    }).map(new Function<BaseMessage, Long>() {
      @Override
      public Long apply(final BaseMessage message) {
        return message.getId();
      }
    }).toList().blockingGet();
    final List<KwaiTransferProgress> entities = ReceiptBiz.getInstance(this.target).getReceiptsBySeqs(target, targetType, ids);
    if (CollectionUtils.isEmpty(entities)) {
      MyLog.d("KwaiMessageReceiptManager.attachReceiptFromDb return null.");
      return;
    }
    // The map is keyed by seq, so if two rows share a seq, the later one wins.
    Map<Long, KwaiTransferProgress> map = new HashMap<>();
    for (KwaiTransferProgress entity: entities) {
      map.put(entity.getSeq(), entity);
    }

    for (BaseMessage message: messages) {
      if (map.containsKey(message.getId())) {
        message.setReceiptStatus(map.get(message.getId()));
      }
    }
  }

  private boolean isRecent(final long timeMillis) {
    // An update counts as recent when it happened less than 1000 ms ago. An update 500 ms old is
    // recent; one 1500 ms old is not.
    return System.currentTimeMillis() - timeMillis < 1000;
  }

  /**
   * Outbound placeholders get read count 1 and update time Long.MAX_VALUE. Inbound ones get unread
   * count 1 and update time Long.MIN_VALUE.
   */
  public static KwaiTransferProgress createEntity(final long seq, final String target, final int targetType, final boolean isOutBound) {
    KwaiTransferProgress entity = new KwaiTransferProgress(target, targetType, seq);
    entity.setUpdateTime(isOutBound ? Long.MAX_VALUE : Long.MIN_VALUE);
    return isOutBound ? entity.setReadCount(1) : entity.setUnreadCount(1);
  }

  private List<KwaiTransferProgress> saveReceipts(final List<Metric> items, final String target, final int targetType) {
    List<KwaiTransferProgress> list = new ArrayList<>();
    for (Metric item: items) {
      KwaiTransferProgress entity = toEntity(item);
      entity.setTargetType(targetType);
      entity.setTarget(target);
      // The list gets what the database call returns, while the cache keeps the converted entity.
      // Both use item.timestamp, which toEntity copied into seq, so the key matches the one
      // getReceipt builds.
      list.add(ReceiptBiz.getInstance(this.target).saveIfNewer(entity, false));
      receiptCache.put(cacheKey(targetType, target, item.timestamp), entity);
    }
    return list;
  }

  private KwaiTransferProgress getReceipt(final String target, final int targetType, final long messageSeq) {
    KwaiTransferProgress entity = receiptCache.get(cacheKey(targetType, target, messageSeq));
    // The cache is checked first. On a miss the database is read, and that result is not put into
    // the cache.
    return entity != null ? entity : ReceiptBiz.getInstance(this.target).getReceiptBySeq(target, targetType, messageSeq);
  }

  /**
   * The cache is written before the database, so it holds the new value even if the write fails.
   * With update false, this returns true only when saveReceipt hands back a different object than
   * the one passed in.
   */
  public boolean saveReceipt(final KwaiTransferProgress transferProgress, final boolean update) {
    receiptCache.put(cacheKey(transferProgress.getTargetType(), transferProgress.getTarget(), transferProgress.getSeq()), transferProgress);
    return update ? ReceiptBiz.getInstance(target).upsertReceipt(transferProgress, true)
            : !(ReceiptBiz.getInstance(target).saveIfNewer(transferProgress, true) == transferProgress);
  }
}
