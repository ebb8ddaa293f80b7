/*
 * Keeps one instance per sub-business key, each holding per-type conversation caches and a list of
 * observers. register creates the type 0 cache and subscribes the instance to ClientRegistry,
 * which then calls onProgress and onMessagesLoaded. Changed lists are filtered through the
 * matching cache and posted to a main-thread Handler that calls the observers. fetchMessages
 * creates a cache for its type on first use, while unregister drops every cache and the
 * subscription.
 */
package com.kwai.imsdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.utils.Supplier;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.MessageObserver;
import com.kwai.imsdk.internal.conversation2.MessageCache;
import com.kwai.imsdk.internal.client.ClientRegistry;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.dataobj.MessageListCallback;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageCenter implements MessageListCallback {
  /**
   * Reads the static converter on each get, so caches built before setConverter still see a
   * converter set later.
   */
  private static Supplier<MessageConverter> converterSupplier = MessageCenter::getConverter;

  private static MessageConverter converter;

  private static MessageConverter getConverter() {
    return converter;
  }

  private static final BizDispatcher<MessageCenter> instances = new BizDispatcher<MessageCenter>() {
    @Override
    protected MessageCenter create(String s) {
      return new MessageCenter(s);
    }
  };

  public static MessageCenter getInstance(String subBiz) {
    return instances.get(subBiz);
  }

  public static void setConverter(MessageConverter converter) {
    MessageCenter.converter = converter;
  }

  private final List<MessageObserver> listeners = new CopyOnWriteArrayList<>();

  private final ConcurrentHashMap<Integer, MessageCache> caches = new ConcurrentHashMap<>();

  private final String key;

  /**
   * Earliest time, in milliseconds, that the throttled path may dispatch again; it is written only
   * on the main thread, in case 3.
   */
  private long lastSendTime = 0;

  private MessageCenter(String key) {
    this.key = key;
  }

  private void createCache(int type) {
    caches.put(type, new MessageCache(key, type, converterSupplier));
  }

  public List<Conversation> getMessages(int type) {
    // A type has no cache until fetchMessages or register creates one, and unregister clears them
    // all; both cases yield an empty list.
    if (caches == null || caches.get(type) == null) {
      return Collections.emptyList();
    }
    return CollectionUtils.asList(caches.get(type).getConversations());
  }

  /**
   * Bound to the main looper, so observers are always called on the main thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message message) {
      super.handleMessage(message);

      switch (message.what) {
        // 1: schedule a dispatch, throttled to at most one per second
        case 1: {
          if (!handler.hasMessages(3)) {
            // Positive while the last dispatch was under a second ago: a dispatch at t=5000 sets
            // lastSendTime to 6000, so a request at 5400 waits 600 ms.
            long dur = lastSendTime - System.currentTimeMillis();
            if (dur <= 0) {
              handler.sendEmptyMessage(3);
            } else {
              handler.sendEmptyMessageDelayed(3, dur);
            }
          }
          break;
        }
        // 3: dispatch the changed list to the listeners
        case 3: {
          // Set before notifying, so the next case 1 request waits a full second from now.
          lastSendTime = System.currentTimeMillis() + 1000;
          notifyListeners(message.arg1, message.arg2, ((List<Conversation>) message.obj));
          break;
        }
      }
    }
  };

  @Override
  public void onProgress(int type) {
    // -1 refreshes every cache
    if (type == -1) {
      for (MessageCache chatListCache : caches.values()) {
        chatListCache.refresh();
      }
    } else {
      MessageCache cache = caches.get(type);
      if (cache != null) {
        cache.refresh();
      }
    }
  }

  @Override
  public void onMessagesLoaded(int loadType, int conversationType,
                               List<Conversation> changedList) {
    if (CollectionUtils.isEmpty(changedList)) {
      return;
    }
    // Non-negative types go straight to their own cache. A negative type with loadType 3 is
    // offered to each cache in turn until one takes the whole list: with 4 items, a cache keeping
    // 2 lets the loop go on, and one keeping 4 ends it.
    if (isValidType(conversationType)) {
      dispatchTo(caches.get(conversationType), loadType, changedList);
    } else if (loadType == 3) {
      for (MessageCache messageCache : caches.values()) {
        if (dispatchTo(messageCache, loadType, changedList)) {
          break;
        }
      }
    }
  }

  /**
   * @return 缓存接收的数量与传入数量一致时返回 true
   */
  private boolean dispatchTo(MessageCache messageCache, int loadType,
                             List<Conversation> changedList) {
    if (messageCache == null) {
      return false;
    }
    // The cache returns the part of changedList it keeps; an empty result posts nothing.
    List<Conversation> result = messageCache.onConversationChanged(loadType, changedList);
    if (CollectionUtils.isEmpty(result)) {
      return false;
    }
    Message message = new Message();
    message.what = 3;
    message.arg1 = loadType;
    // In notifyListeners, arg1 is read as changeType and arg2 as conversationType.
    message.arg2 = messageCache.getPageSize();
    message.obj = result;
    handler.sendMessage(message);
    return CollectionUtils.size(result) == CollectionUtils.size(changedList);
  }

  public List<Conversation> fetchMessages(int targetType, int loadType) {
    if (caches.get(targetType) == null) {
      createCache(targetType);
    }
    return caches.get(targetType).loadConversations(loadType);
  }

  private void notifyListeners(int changeType, int conversationType, List<Conversation> conversations) {
    for (MessageObserver listener : listeners) {
      // Only change types 2 (added) and 3 (deleted) reach observers, and each observer gets its
      // own copy of the list.
      if (changeType == 2) {
        listener.onAdded(conversationType, Observable.fromIterable(
                conversations).toList().blockingGet());
      } else if (changeType == 3) {
        listener.onDeleted(conversationType, Observable.fromIterable(conversations).toList().blockingGet());
      }
    }
  }

  public void register() {
    createCache(0);
    ClientRegistry.addMessageListener(key, this);
  }

  public void unregister() {
    // After this, getMessages returns empty until fetchMessages recreates a cache.
    caches.clear();
    ClientRegistry.removeMessageListener(key, this);
  }

  private boolean isValidType(int type) {
    return type >= 0;
  }

  Single<Conversation> queryMessage(final String conversationId, final int conversationType) {
    // Looks the conversation up on the default scheduler and delivers it on the main scheduler; a
    // missing conversation fails with code 1004.
    return Single.create(new SingleOnSubscribe<Conversation>() {
      @Override
      public void subscribe(SingleEmitter<Conversation> emitter) {
        Conversation conversation = MessageClient.getInstance(key)
                .getConversation(conversationId, conversationType);
        if (conversation != null) {
          emitter.onSuccess(conversation);
        } else {
          emitter.onError(new MessageSDKException(1004,
                  "请求的会话不存在,需要先创建.:" + conversationId +
                          " type:" + conversationType));
        }
      }
    }).subscribeOn(RxSchedulers.DEFAULT_SCHEDULER).observeOn(RxSchedulers.MAIN_SCHEDULER);
  }

  public void addListener(MessageObserver listener) {
    // The contains check registers each observer only once, and the copy-on-write list lets
    // removal happen during a notify loop.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeListener(MessageObserver listener) {
    listeners.remove(listener);
  }
}
