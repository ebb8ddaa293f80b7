// Stand-in for the MiPush SDK's command result (a push service, not rebuilt).
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
  public String command;
  public List<String> commandArguments;
  public long resultCode;
  public String reason;
}
