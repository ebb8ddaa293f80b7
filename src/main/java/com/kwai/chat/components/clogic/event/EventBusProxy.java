package com.kwai.chat.components.clogic.event;

import com.kwai.chat.components.mylogger.MyLog;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * EventBus 代理
 */
public class EventBusProxy {
  public static final int PRIORITY_MAX = Integer.MAX_VALUE;
  public static final int PRIORITY_HIGH = 100;
  public static final int PRIORITY_NORMAL = 0;
  public static final int PRIORITY_LOW = -100;
  public static final int PRIORITY_MIN = Integer.MIN_VALUE;

  /**
   * 私有的事件异常处理器，不能随便修改，该处理器用来捕获异常，写入log ，方便调试 *
   */
  static class MyEventBusExceptionHandler {
    @Subscribe
    public void onEvent(SubscriberExceptionEvent event) {
      // Logs the subscriber failure carried in the exception event so it is not lost when
      // subscriber exceptions are not thrown.
      MyLog.e("EBEH " + event.throwable.getMessage());
    }
  }

  /**
   * 初始化默认的 EventBus，并注册异常处理器
   */
  public static void init(SubscriberInfoIndex builder, ExecutorService executorService, boolean throwSubscriberException) {
    try {
      // Installs the default bus built from builder; installDefaultEventBus() throws EventBusException if a default bus
      // already exists, which is logged and skipped, and then the exception handler is not
      // registered either.
      EventBus.builder().addIndex(builder).throwSubscriberException(throwSubscriberException).executorService(executorService).installDefaultEventBus();
      // 注册异常处理器，以便更好地调试
      register(new MyEventBusExceptionHandler());
    } catch (EventBusException e) {
      MyLog.w(e.getMessage());
    }
  }

  /**
   * 初始化默认的 EventBus
   */
  public static void init(SubscriberInfoIndex builder) {
    try {
      EventBus.builder().addIndex(builder).installDefaultEventBus();
    } catch (EventBusException e) {
      MyLog.w(e.getMessage());
    }
  }

  /**
   * 注册一个事件监听者，防止重复注册
   */
  static public void register(Object subscriber) {
    if (subscriber != null) {
      // Registering an already registered subscriber would make the bus throw, so it is checked
      // first.
      if (!EventBus.getDefault().isRegistered(subscriber)) {
        EventBus.getDefault().register(subscriber);
      }
    }
  }

  /**
   * 反向注册一个事件监听者
   */
  static public void unregister(Object subscriber) {
    if (subscriber != null) {
      // Only unregisters a known subscriber, so repeated calls are harmless.
      if (EventBus.getDefault().isRegistered(subscriber)) {
        EventBus.getDefault().unregister(subscriber);
      }
    }
  }

  /**
   * 发送一个事件
   */
  static public void post(Object event) {
    if (event != null) {
      EventBus.getDefault().post(event);
    }
  }

  /**
   * 发送一个事件，该类事件会长期保留，便于订阅者第一时间获取，警告：该接口必须慎重使用，用错会导致内存泄露 <p/> <p/>
   * 例如：<p/> 过去你订阅了 onEvent(User user) 事件 现在存在一个new user 的 event , 则你订阅该事件的时候，立即收到了该事件
   * postSticky(new User())
   *
   * @param event 事件
   */
  static public void postSticky(Object event) {
    if (event != null) {
      // The event stays held by the bus until removeSticky or replaced by a later event of the
      // same type, keeping everything it references alive.
      EventBus.getDefault().postSticky(event);
    }
  }

  /**
   * 移除一个常驻事件
   *
   * @param event 要移除的事件
   */
  static public void removeSticky(Object event) {
    if (event != null) {
      EventBus.getDefault().removeStickyEvent(event);
    }
  }

  /**
   * 基于某个指定的事件类型，获取对应的stickytEvent
   *
   * @param eventType ：事件类型
   * @return ： 该事件类型已经存在则返回具体的事件对象 <br/> ：不存在则会返回 null
   */
  static public <T> T getStickyEvent(Class<T> eventType) {
    return EventBus.getDefault().getStickyEvent(eventType);
  }

  /**
   * 如果事件是ThreadMode.PostingThread 可以使用 cancelEventDelivery() 阻止事件处理流程
   *
   * @param event : event must be an event delivered currently. <br/> event delivery对象 <br/> 取消事件的分发
   */
  static public void cancelEvent(Object event) {
    // Only valid from inside a handler currently delivering this event on the posting thread;
    // otherwise the bus throws.
    EventBus.getDefault().cancelEventDelivery(event);
  }

  /**
   * 通过反射替换默认的 EventBus 对象
   *
   * @see EventBusProxy#post(Object)
   * @deprecated
   */
  @Deprecated
  static public void setDefaultEventBus(EventBus eventBus) {
    try {
      // The field name is looked up by string; if it is absent the exception is swallowed and the
      // default bus is left unchanged.
      Class<?> defaultInstenceClass = Class.forName("org.greenrobot.eventbus.EventBus");
      Field field = defaultInstenceClass.getDeclaredField("defaultInstance");
      if (field != null) {
        field.setAccessible(true);
        field.set(null, eventBus);
      }
    } catch (Exception e) {
    }
  }

  /**
   * 通过反射替换默认 EventBus 的线程池
   *
   * @param executorService : 执行事件的线程池
   */
  static public void setExecutorService(ExecutorService executorService) {
    try {
      // Silently does nothing if the field is not found, so the executor passed may never take
      // effect.
      Field field = EventBus.getDefault().getClass().getDeclaredField("executorService");
      if (field != null) {
        field.setAccessible(true);
        field.set(EventBus.getDefault(), executorService);
      }
    } catch (Exception e) {
    }
  }
}
