/*
 * Runs speed tests against a list of hosts through a native object. Its handle is kept in mPtr,
 * created in the constructor and destroyed in finalize. testSpeed passes the host arguments and
 * callback to native code, which reports through TestCallback.onTestFinished with a list of
 * per-host results. createTestRequest forwards to the generator supplied at construction.
 */
package com.kuaishou.godzilla.idc;

import com.kuaishou.godzilla.Godzilla;

import java.util.List;

public class SpeedTester {
  public static class HostArgs {
    public String type;
    public boolean isHttps;
    public List<String> hosts;
    public long goodIDCThresholdMs;
    public long timeoutMs;

    public HostArgs(String type, boolean isHttps, List<String> hosts, long goodIDCThresholdMs, long timeoutMs) {
      this.type = type;
      this.isHttps = isHttps;
      this.hosts = hosts;
      this.goodIDCThresholdMs = goodIDCThresholdMs;
      this.timeoutMs = timeoutMs;
    }
  }

  public static class SpeedTestResult {
    public final String mHost;
    public final long mDuration;
    public final int mReponseCode;
    public final boolean mSucceed;
    public final long mStart;
    public final long mEnd;
    public final String mTspCode;
    public final String mException;

    public SpeedTestResult(String host, long start, long end, long duration, int responseCode, boolean succeed, String tspCode, String exception) {
      mHost = host;
      mDuration = duration;
      mReponseCode = responseCode;
      mSucceed = succeed;
      mStart = start;
      mEnd = end;
      mTspCode = tspCode;
      mException = exception;
    }

    @Override
    public String toString() {
      return "{host:" + mHost + ", start:" + mStart + ", end:" + mEnd + ", duration:" + mDuration + ", response code:" + mReponseCode + ", succeed:" + mSucceed + ", tspCode:" + mTspCode + ", exception:" + mException + "}";
    }
  }

  public interface TestCallback {
    void onTestFinished(boolean succeed, String msg, List<SpeedTestResult> results);
  }

  private static final String TAG = "Godzilla";
  private TestCallback mCallback;
  private SpeedTestRequestGenerator mTestRequestGenerator;
  /**
   * This is the native object's handle from nativeInit; finalize sets it to 0 after destroying it.
   */
  private long mPtr;

  public SpeedTester(SpeedTestRequestGenerator generator) {
    if (!Godzilla.isInitialized()) {
      Godzilla.initialize(null);
    }
    mTestRequestGenerator = generator;
    mPtr = nativeInit();
  }

  public void testSpeed(HostArgs hostArgs, TestCallback callback) {
    // Missing arguments or an empty host list return silently, and the callback is never invoked.
    if (callback == null || hostArgs == null || hostArgs.hosts == null || hostArgs.hosts.isEmpty()) {
      return;
    }
    nativeTestSpeed(mPtr, hostArgs, callback);
  }

  private SpeedTestRequest createTestRequest(String type, String server, boolean isHttps) {
    return mTestRequestGenerator.createTestRequest(type, server, isHttps);
  }

  @Override
  protected final void finalize() throws Throwable {
    // The native object is destroyed before the handle is cleared, so nativeDestroy receives the
    // live pointer.
    nativeDestroy(mPtr);
    mPtr = 0;
    super.finalize();
  }

  private native long nativeInit();

  private native void nativeTestSpeed(long ptr, HostArgs hostArgs, TestCallback callback);

  private native void nativeDestroy(long ptr);
}
