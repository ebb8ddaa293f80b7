package com.kwai.imsdk.internal.init;

import android.content.Context;

import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.middleware.azeroth.utils.NetworkUtils2;

/**
 * Fills the SDK's process-wide state once the signal manager is up: whether this is the app's
 * main process, and the screen measures the image sizes are computed from.
 */
public class SdkInitializer {

  public static void init(Context context) {
    String processName = NetworkUtils2.getProcessName(context);
    GlobalData.setMainProcess(processName == null || processName.equals(context.getPackageName()));
    GlobalData.calculateScreenRate(context);
  }
}
