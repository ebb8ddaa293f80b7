/*
 * Static logger for one login session. startSession sets the session id and source that every
 * event carries. logLoginStart records the start time, and the success, step and error events
 * report milliseconds elapsed since then. All methods share these unsynchronized static fields.
 * withDuration carries the event kind: 1 for start, 2 for success, 3 for step, 4 for error.
 */
package com.dalrario.kwik.login.log;

import android.os.SystemClock;
import android.util.Log;

import com.dalrario.kwik.R;
import com.dalrario.kwik.log.event.DataLogBuilder;
import com.dalrario.kwik.log.event.LogReporter;
import com.dalrario.kwik.login.phone.country.LoginStepHost;
import com.dalrario.kwik.login.sso.platform2.SsoPlatform;

import java.util.UUID;

public final class AccountLogger {
  private static String sessionId;
  private static int loginSource;
  /**
   * Stays 0 until logLoginStart runs, so earlier events report time since boot. The int cast wraps
   * once a gap exceeds Integer.MAX_VALUE milliseconds.
   */
  private static long startTime;

  public static void startSession(int source) {
    // Each call starts a new id, so every opening of a login screen is a separate session.
    sessionId = UUID.randomUUID().toString();
    loginSource = source;
  }

  public static void logLoginStart(SsoPlatform platform) {
    createEventBuilder(platform, 0)
        .withDuration(1)
        .send();

    startTime = SystemClock.elapsedRealtime();
  }

  public static void logLoginSuccess(SsoPlatform platform, int loginType) {
    createEventBuilder(platform, loginType)
        .withDuration(2)
        .withCount((int) (SystemClock.elapsedRealtime() - startTime))
        .send();
  }

  public static void logLoginStep(SsoPlatform platform, String loginStep, int loginType) {
    // The result is "step:" for a supported platform and "step:web" otherwise.
    String message = loginStep + ":" + (platform.isSupported() ? "" : "web");

    createEventBuilder(platform, loginType)
        .withDuration(3)
        .withCount((int) (SystemClock.elapsedRealtime() - startTime))
        .withMessage(message)
        .send();
  }

  public static void logLoginError(SsoPlatform platform, Throwable t, int loginType) {
    String message = Log.getStackTraceString(t) + ":" + (platform.isSupported() ? "" : "web");

    createEventBuilder(platform, loginType)
        .withDuration(4)
        .withCount((int) (SystemClock.elapsedRealtime() - startTime))
        .withMessage(message)
        .send();
  }

  public static void logPhoneLogin(LoginStepHost h, int code, boolean status, int duration, String message) {
    // Stores getStep() as level and getAccountType(), passed through toLoginTypeCode, as id.
    DataLogBuilder builder = LogReporter.newDataLogBuilder()
        .withSource(sessionId)
        .withRetry(loginSource)
        .withLevel(h.getStep())
        .withId(toLoginTypeCode(h.getAccountType()))
        .withSize(code)
        .withFlag(status)
        .withCount(duration)
        .withMessage(message);

    builder.send();
  }

  private static DataLogBuilder createEventBuilder(SsoPlatform platform, int loginType) {
    // Example: a phone platform with loginType 4 gives level 2 and id 4. Facebook gives level 8
    // and id 1, whatever its loginType.
    int id = toPlatformCode(platform.getPlatformId());
    // Empty when the platform is supported, and "web" when it is not.
    String message = platform.isSupported() ? "" : "web";

    return LogReporter.newDataLogBuilder()
        .withSource(sessionId)
        .withRetry(loginSource)
        .withLevel(id)
        .withId(id == 2 ? loginType : 1)
        .withMessage(message);
  }

  private static int toPlatformCode(int platformId) {
    if (platformId == R.id.platform_id_facebook) {
      return 8;
    } else if (platformId == R.id.platform_id_google) {
      return 21;
    } else if (platformId == R.id.platform_id_instagram) {
      return 16;
    } else if (platformId == R.id.platform_id_phone) {
      return 2;
    }

    return 0;
  }

  /**
   * Maps types 1 and 4 to 1, types 2 and 8 to 2, and any other value to 0.
   */
  private static int toLoginTypeCode(int loginType) {
    switch (loginType) {
      case 1:
        return 1;

      case 2:
        return 2;

      case 4:
        return 1;

      case 8: {
        return 2;
      }

      default: {
        return 0;
      }
    }
  }

}
