/*
 * Keeps a server-based wall clock. syncInBackground queries the listed HTTP time servers in order
 * on the HTTP executor, stops at the first that answers, and records that server time together
 * with SystemClock.elapsedRealtime. currentTimeMs advances the recorded server time by the elapsed
 * real time, and getOffsetMs gives its difference from the device clock. Until a sync succeeds,
 * both fall back to the device clock.
 */
package com.dalrario.kwik.ntp;

import android.os.SystemClock;

import com.dalrario.kwik.AppConfig;
import com.dalrario.util.ThreadPools;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.OkHttpClient;

public class NtpClock {
  private OkHttpClient client;

  private long elapsedBaseMs;
  private long serverTimeBaseMs;

  static final List<String> ntpServers = Arrays.asList(
      "http://ntp.nc.clock.example",
      "http://ntp.en.clock.example"
  );

  public NtpClock(OkHttpClient client) {
    this.client = client;
  }

  /**
   * @return 服务器时间和手机时钟时间偏差
   */
  public long getOffsetMs() {
    // 0 before any sync; otherwise, for example, currentTimeMs of 1005000 against a device clock
    // of 1000000 gives 5000.
    return serverTimeBaseMs <= 0 ? 0 : currentTimeMs() - System.currentTimeMillis();
  }

  public long currentTimeMs() {
    if (serverTimeBaseMs <= 0) {
      return System.currentTimeMillis();
    }

    // elapsedRealtime is monotonic, so changing the device clock after a sync does not shift this
    // value.
    return serverTimeBaseMs + (SystemClock.elapsedRealtime() - elapsedBaseMs);
  }

  public void syncInBackground() {
    ThreadPools.HTTP_EXECUTOR.execute(() -> trySyncServers());
  }

  private void trySyncServers() {
    for (String server : ntpServers) {
      if (syncFromServer(server)) {
        // 只需要从第一个访问成功的服务器获取时间
        break;
      }
    }
  }

  boolean syncFromServer(String url) {
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.header("User-Agent", AppConfig.getEncodedUserAgent()).url(url);

    try {
      // Any failure, such as a null body or a response without a comma, is caught and returns
      // false, so the next server is tried.
      String timeLine = client.newCall(requestBuilder.build()).execute().body().string();
      // 响应为逗号分隔的两段：秒数与微秒数
      String[] parts = timeLine.split(",");
      serverTimeBaseMs = TimeUnit.SECONDS.toMillis(Double.valueOf(parts[0]).longValue()) +
          TimeUnit.MICROSECONDS.toMillis(Long.valueOf(parts[1])) / 2;
      elapsedBaseMs = SystemClock.elapsedRealtime();

      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }
}
