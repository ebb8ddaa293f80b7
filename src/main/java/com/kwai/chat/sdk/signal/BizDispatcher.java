/*
 * Keeps one lazily created V per business key in a ConcurrentHashMap, with null or empty keys
 * folded into the main key "0". get returns the stored value or, failing that, asks
 * createInstance, which builds the value through the subclass's create and stores it. all exposes
 * a live view of the stored values, and clear removes one key or all of them.
 */
package com.kwai.chat.sdk.signal;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public abstract class BizDispatcher<V> {
  public static final int INIT_CAPACITY = 4;
  /** 默认赋值为主账号id */
  private static final String MAIN_BIZ = "0";
  protected final Map<String, V> mMultiton;

  protected BizDispatcher() {
    mMultiton = new ConcurrentHashMap<>(INIT_CAPACITY);
  }

  protected abstract V create(final String key);

  public V get(String key) {
    key = getStringOrMain(key);

    if (mMultiton.containsKey(key)) {
      return mMultiton.get(key);
    } else {
      return createInstance(key);
    }
  }

  public Collection<V> all() {
    return mMultiton.values();
  }

  protected V createInstance(String key) {
    // On API 24 and above, computeIfAbsent creates and stores the value in one atomic step. Below
    // that, the check, lock and recheck on the map itself stops two threads from both calling
    // create for the same key.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return mMultiton.computeIfAbsent(key, this::create);
    }
    // 7.0 以下版本使用双重检查加锁创建实例
    if (!mMultiton.containsKey(key)) {
      synchronized (mMultiton) {
        if (!mMultiton.containsKey(key)) {
          V instance = create(key);
          mMultiton.put(key, instance);
          return instance;
        }
      }
    }
    return mMultiton.get(key);
  }

  protected void clear(String key) {
    key = getStringOrMain(key);
    mMultiton.remove(key);
  }

  public void clear() {
    synchronized (mMultiton) {
      mMultiton.clear();
    }
  }

  /**
   * Null or empty becomes "0", so get(null), get("") and get("0") all return the same instance.
   */
  public static String getStringOrMain(String key) {
    return (TextUtils.isEmpty(key) ? MAIN_BIZ : key);
  }

  public static String getNonMainOrNull(String key) {
    return (isMainBiz(key) ? null : key);
  }

  /**
   * True for null, empty or "0"; getNonMainOrNull turns these into null and passes any other key
   * through unchanged.
   */
  public static boolean isMainBiz(String key) {
    return (TextUtils.isEmpty(key) || TextUtils.equals(MAIN_BIZ, key));
  }

  public static boolean notMainBiz(String key) {
    return !isMainBiz(key);
  }
}
