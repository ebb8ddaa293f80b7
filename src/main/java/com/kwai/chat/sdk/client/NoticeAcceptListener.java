/*
 * Callback that receives a notice as type, data and extra strings.
 */
package com.kwai.chat.sdk.client;

/** 消息透传 */
public interface NoticeAcceptListener {
  void onNoticeAccept(String type, String data, String extra);
}
