/*
 * Send-availability listener: subclasses must implement the change callback, while the per-update
 * callback does nothing by default.
 */
package com.kwai.chat.sdk.client;

public abstract class SendStateListener {
  /**
   * 当sendable状态发生变化时被回调
   *
   * <p>该方法只会在状态被初始化或状态被更新时【不相等】时回调 等同于 !mLastSendable.equals(sendable)
   */
  public abstract void onSendAvailableStateChanged(boolean available);

  /** 收发状态更新就会回调 */
  public void onSendAvailableStateUpdated(boolean available) {}
}
