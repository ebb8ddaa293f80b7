package com.kwai.chat.sdk.client;

/** 接收服务器推送 (IM 内部监听接口) */
public interface PushListener {
  /**
   * 是否为需要承接的推送
   *
   * @param cmd 指令
   * @return 命中则为true
   */
  boolean isAcceptCmd(String cmd);

  /**
   * Called with the raw pushed bytes for a command this listener accepts.
   */
  void handlePush(String cmd, byte[] pushData);
}
