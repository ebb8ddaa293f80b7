/*
 * Eagerly created singleton that holds the log upload config and records link log directories in
 * one comma-separated preference under KEY_LOG_ROOT_DIRS. registerLogRootDir does its work inside
 * a task submitted to MainThreadTaskRunner. That task reads the directory and the login state from
 * KwaiSignalManager when it runs, not when the call is made, and adds the directory only if it is
 * not already stored.
 */
package com.kwai.chat.sdk.logreport.config;

import android.text.TextUtils;

import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.executor.MainThreadTaskRunner;
import com.kwai.chat.sdk.utils.PreferenceUtils;

public class LogConfigManager {
  private static LogConfigManager sInstance = new LogConfigManager();
  private LogUploadConfig config;

  /**
   * 1 MiB, that is 1024 × 1024 = 1,048,576 bytes.
   */
  private int maxLogFileSize = 1024 * 1024; // byte

  public static LogConfigManager getInstance() {
    return sInstance;
  }

  private LogConfigManager() {}

  public void setConfig(LogUploadConfig config) {
    this.config = config;
  }

  public void registerLogRootDir() {
    MainThreadTaskRunner.submit2(
        new Runnable() {
          @Override
          public void run() {
            // The step is skipped when the directory is null or no user is logged in, and nothing
            // is queued to retry it later.
            if (KwaiSignalManager.getInstance().getClientAppInfo().getLinkLogFileDir() != null
                && KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
              String roots = PreferenceUtils.getString(GlobalData.app(), "KEY_LOG_ROOT_DIRS", "");
              // With no stored value, the directory alone becomes the list, with no leading comma.
              if (TextUtils.isEmpty(roots)) {
                PreferenceUtils.putString(
                    GlobalData.app(),
                    "KEY_LOG_ROOT_DIRS",
                    KwaiSignalManager.getInstance().getClientAppInfo().getLinkLogFileDir());
                return;
              } else {
                // Membership is decided by exact string comparison. For example, a stored "a,b"
                // with directory "c" becomes "a,b,c", while directory "b" leaves the preference
                // untouched.
                String[] root = roots.split(",");
                if (root != null && root.length > 0) {
                  boolean find = false;
                  for (String s : root) {
                    if (s.equals(
                        KwaiSignalManager.getInstance().getClientAppInfo().getLinkLogFileDir())) {
                      find = true;
                      break;
                    }
                  }
                  if (!find) {
                    roots =
                        roots
                            + ","
                            + KwaiSignalManager.getInstance().getClientAppInfo().getLinkLogFileDir();
                    PreferenceUtils.putString(GlobalData.app(), "KEY_LOG_ROOT_DIRS", roots);
                  }
                }
              }
            }
          }
        });
  }
}
