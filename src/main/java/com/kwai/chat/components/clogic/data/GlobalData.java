/*
 * Keeps process-wide app state in static fields: the app context, one shared UI Handler, the
 * main-process flag, the Application, and screen metrics. initialize must run before the screen
 * getters. Each getter passes sAppContext to calculateScreenRate, and with a null context it
 * computes nothing and returns zeros. Metrics are read from the display once and then cached, so
 * later orientation or display changes are not picked up.
 */
package com.kwai.chat.components.clogic.data;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.kwai.chat.components.mylogger.MyAssert;
import com.kwai.chat.components.utils.AndroidUtils;

/**
 * 一个app的上下文管理对象
 *
 * <p>
 * 使用方法：
 * <p>
 * 在application 的onCreate()里面得调用 GlobalData.initialize(this); 否则一些接口无法使用
 */
public class GlobalData {

  private static boolean sIsMainProcess;

  /**
   * 保证所有的线程 handler 获取到的都是同一个 handler
   */
  private static volatile Handler sGlobalUIHandler;

  /**
   * Once true, calculateScreenRate never recomputes, even when called with a different context.
   */
  private static volatile boolean sHasCalculate = false;

  /**
   * 屏幕的比例(基于240DPI的屏幕) ，使用时候最好不要直接使用这里的值，而是使用DimenUtil 的DP和SP
   * 转换函数
   */
  private static float sScreenRate;

  private static float sScreenDensity;

  /**
   * 屏幕的宽与高,横屏的时候是高比宽
   */
  private static int sScreenWidth;
  /**
   * After calculation sScreenWidth <= sScreenHeight always holds, because of the swap in
   * calculateScreenRate.
   */
  private static int sScreenHeight;

  /**
   * 屏幕真正的高度
   */
  private static int sScreenRealHeight;

  public static boolean isMainProcess() {
    return sIsMainProcess;
  }

  public static void setMainProcess(boolean mainProcess) {
    sIsMainProcess = mainProcess;
  }

  public static Handler getGlobalUIHandler() {
    return sGlobalUIHandler;
  }

  /**
   * 获取屏幕宽比
   */
  public static float getScreenRate() {
    calculateScreenRate(sAppContext);
    return sScreenRate;
  }

  public static float getScreenDensity() {
    calculateScreenRate(sAppContext);
    return sScreenDensity;
  }

  /**
   * 获取屏幕宽度
   */
  public static int getScreenWidth() {
    calculateScreenRate(sAppContext);
    return sScreenWidth;
  }

  /**
   * 获取屏幕高度
   */
  public static int getScreenHeight() {
    calculateScreenRate(sAppContext);
    return sScreenHeight;
  }

  public static int getScreenRealHeight() {
    calculateScreenRate(sAppContext);
    // Taking the max means the result is never below heightPixels, whatever the real-height helper
    // returns.
    return Math.max(sScreenHeight, sScreenRealHeight);
  }

  // ------------------------------------------------------------------------------------------------------------------
  // --------------------------------------------------Application-----------------------------------------------------
  // ------------------------------------------------------------------------------------------------------------------
  private static Context sAppContext;

  private static Application sApplication;

  public static Context app() {
    return sAppContext;
  }

  /**
   * 初始化 Application 信息 请在 Application onCreate 中调用此方法
   *
   * @param context Application 对象
   */
  public static void initialize(Context context) {
    MyAssert.forceAssert(context != null, "Ary you kidding me ? context is null");
    // An Application is replaced by its getApplicationContext(); any other Context is stored as
    // given.
    if (context instanceof Application) {
      sAppContext = context.getApplicationContext();
    } else {
      sAppContext = context;
    }

    if (sGlobalUIHandler == null) {
      // new Handler() binds to the calling thread's Looper, so this must run on the main thread
      // for the handler to post to the UI; it is created only on the first call.
      sGlobalUIHandler = new Handler();
    }
  }

  public static Application getApplication() {
    return sApplication;
  }

  public static void setApplication(Application application) {
    GlobalData.sApplication = application;
  }

  /**
   * 计算屏幕比例，屏幕尺寸信息等
   */
  public static void calculateScreenRate(Context context) {
    // A null context or null resources skips the work and leaves sHasCalculate false, so the next
    // getter retries.
    if (!sHasCalculate && context != null && context.getResources() != null) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      sScreenWidth = metrics.widthPixels;
      sScreenHeight = metrics.heightPixels;
      sScreenRealHeight = AndroidUtils.getRealScreenHeight(context);
      // Scales density against 240 dpi, e.g. densityDpi 480 gives 2.0 and 240 gives 1.0.
      sScreenRate = metrics.densityDpi / 240.0f;
      sScreenDensity = metrics.density;
      // Stores the shorter side as width: a 1920x1080 landscape reading becomes width 1080, height
      // 1920.
      if (sScreenWidth > sScreenHeight) {
        int temp = sScreenWidth;
        sScreenWidth = sScreenHeight;
        sScreenHeight = temp;
      }
      sHasCalculate = true;
    }
  }
}
