/*
 * Holds a lazily created cold-launch flag and a shared counter array. The counters are cleared
 * when the app resumes more than three hours after it last went to background. The gap uses
 * elapsedRealtime, so wall-clock changes do not affect it and time spent in deep sleep counts.
 */
package com.dalrario.kwik.init.module;

import android.os.SystemClock;
import android.util.SparseIntArray;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.InitModule;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdColdStartInitModule extends InitModule {

  private static AtomicBoolean coldStartFlag;
  private static SparseIntArray sparseCounters = new SparseIntArray();

  private static long lastBackgroundElapsed;
  private static final long maxColdStartGapMillis = TimeUnit.HOURS.toMillis(3);

  /**
   * Synchronized so concurrent first callers get the same instance; its initial value comes from
   * Activities.isColdLaunch() at the first call, not at app start.
   */
  public static synchronized AtomicBoolean getColdStartFlag() {
    if (coldStartFlag == null) {
      coldStartFlag = new AtomicBoolean(Activities.isColdLaunch());
    }
    return coldStartFlag;
  }

  @Override
  public void onAppBackground() {
    super.onAppBackground();
    lastBackgroundElapsed = SystemClock.elapsedRealtime();
  }

  @Override
  public void onAppResume() {
    super.onAppResume();
    // 3 hours is 10,800,000 ms. If no background was recorded, the stored 0 makes the gap equal to
    // time since boot.
    if (SystemClock.elapsedRealtime() - lastBackgroundElapsed > maxColdStartGapMillis) {
      sparseCounters.clear();
    }
  }
}
