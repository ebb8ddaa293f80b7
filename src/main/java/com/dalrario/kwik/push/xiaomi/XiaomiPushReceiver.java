/*
 * Handles MiPush SDK callbacks. Pass-through messages and clicked notifications carry JSON
 * content, which is parsed into PushMessageData and dispatched tagged "xiaomi"; failures are
 * printed and dropped. A successful register result hands its token to PushRegistrar. An
 * instance's first register result is handled 5000 ms later through ThreadUtils3, and later ones
 * at once. Command results and arrived notifications are ignored.
 */
package com.dalrario.kwik.push.xiaomi;

import android.content.Context;

import com.google.gson.Gson;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.process.PushDispatcher;
import com.dalrario.kwik.push.core.process.register.PushRegistrar;
import com.dalrario.util.WeakRunnable;
import com.dalrario.util.ThreadUtils3;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiPushReceiver extends PushMessageReceiver {
  /**
   * Kept per instance, so each new receiver instance delays its own first register result.
   */
  private boolean mIsFirstMessage = true;

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    try {
      Gson gson = new Gson();

      PushMessageData pushMessageData = gson
          .fromJson(miPushMessage.content, PushMessageData.class);
      PushDispatcher.dispatch(pushMessageData, "xiaomi");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
    try {
      Gson gson = new Gson();

      PushMessageData pushMessageData = gson
          .fromJson(miPushMessage.content, PushMessageData.class);
      PushDispatcher.dispatch(pushMessageData, "xiaomi");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onReceiveRegisterResult(final Context context,
      final MiPushCommandMessage message) {
    if (!mIsFirstMessage) {
      onMessageReceived(message);
      return;
    }

    ThreadUtils3.postDelayed(new WeakRunnable<XiaomiPushReceiver>(this) {
      @Override
      public final void doRun() {
        XiaomiPushReceiver.this.onMessageReceived(message);
      }
    }, 5000L);

    mIsFirstMessage = false;
  }

  /**
   * The token is the first command argument, or null when there are none. Only the register
   * command with result code 0 is forwarded, with force set to false.
   */
  void onMessageReceived(MiPushCommandMessage message) {
    String command = message.command;
    List<String> arguments = message.commandArguments;
    String token = null;
    if (arguments != null && arguments.size() > 0) {
      token = arguments.get(0);
    }

    if ("register".equals(command) && message.resultCode == 0) {
      PushRegistrar.register("xiaomi", token, false);
    }
  }

  @Override
  public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
  }

  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
  }
}
