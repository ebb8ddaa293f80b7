// Stand-in for the MiPush SDK's message (a push service, not rebuilt; nothing delivers one here).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
  public String messageId;
  public String content;
  public String title;
  public String description;
}
