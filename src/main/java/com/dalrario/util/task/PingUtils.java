package com.dalrario.util.task;

import android.os.AsyncTask;
import android.util.Log;

import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.io.IoCloser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * <pre>
 * Shell ping wrapper
 * </pre>
 */
public class PingUtils {

  /**
   * Pings {@code host} with the system ping command.
   *
   * @return the average round-trip time in milliseconds, or -1 on failure.
   */
  public static long ping(String host, int packets, long timeoutMs) {
    final Runtime runtime = Runtime.getRuntime();
    try {
      // The -w deadline is in whole seconds, so 2500 ms becomes 2 and anything below 1000 ms
      // becomes 0.
      final Process process = runtime.exec(String.format(Locale.US,
          "/system/bin/ping -i 0.2 -c %d -w %d %s", packets,
          timeoutMs / 1000, host));
      final PingProcess pingProcess = new PingProcess(process);
      // The kill fires one second after ping's own deadline, as a backstop if the process does not
      // exit by itself.
      pingProcess.scheduleKill(timeoutMs + 1000);
      final int code = process.waitFor();
      pingProcess.cancelKill();
      if (0 == code) {
        long rtt = parseRtt(process.getInputStream());

        Log.i("PingUtils", "Ping[" + host + "]: CmdRtt=" + rtt + "ms");

        // An average of zero or below, including the no-reply case, is reported as failure.
        return rtt <= 0 ? RESULT_FAILED:rtt;
      } else {
        return RESULT_FAILED;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return RESULT_FAILED;
    }
  }
  private static final long RESULT_FAILED = -1;

  private static long parseRtt(InputStream stream) {
    long rtt;

    BufferedReader br = null;
    try {
      br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
      String line;
      float rttMs = 0;
      int rttCount = 0;

      // Only lines containing " time=" count; "time=12.3 ms" adds 12.3. A matched line without "
      // ms" makes substring throw, failing the whole parse.
      while (null != (line = br.readLine())) {
        int fromIndex = line.indexOf(" time=");
        if (-1 == fromIndex) {
          continue;
        }
        fromIndex += " time=".length();

        String timeFromLine = line.substring(fromIndex);
        int endIndex = timeFromLine.indexOf(" ms");

        rttCount++;
        rttMs += Float.parseFloat(timeFromLine.substring(0, endIndex));
      }

      // With no matched lines this is 0/0, a float NaN, which casts to 0.
      rtt = (long) (rttMs / rttCount);
    } catch (Exception e) {
      e.printStackTrace();
      rtt = RESULT_FAILED;
    } finally {
      IoCloser.closeQuietly(stream);
      IoCloser.closeQuietly(br);
    }

    return rtt;
  }

  /**
   * Holds the flag that turns a pending delayed kill into a no-op once waitFor has returned.
   */
  static class PingProcess {
    final Process process;
    boolean finished;

    public PingProcess(Process process) {
      this.process = process;
    }

    // Destroys the process after the delay unless it has finished by then
    void scheduleKill(long delay) {
      ThreadUtils3.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (finished) {
            return;
          }

          // destroy is handed to the AsyncTask thread pool rather than run inside the delayed
          // callback.
          final AsyncTask<Void, Void, Void> killProcess = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
              try {
                process.destroy();
              } catch (Throwable ignored) {
              }
              return null;
            }
          };

          killProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
      }, delay);
    }

    void cancelKill() {
      finished = true;
    }
  }
}
