package com.kwai.chat.components.mylogger;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MyLog {
  public static final String LOG_LEVEL_CONTROL_NAME = "log_control_global_mylog";
  /**
   * Needed only to derive the file prefix during MSG_INIT; the log thread sets it back to null
   * right after, so it is held just until init has run.
   */
  private static Context sContext;
  private static MyLogConfig sConfig;

  /*
   * performance traces
   */

  /**
   * Task ID -> Start time
   */
  final static ConcurrentMap<Integer, Long> START_TIMES = new ConcurrentHashMap<Integer, Long>(16);

  /**
   * Task ID -> Action Name
   */
  final static ConcurrentMap<Integer, String> ACTION_NAMES = new ConcurrentHashMap<Integer, String>(16);

  /**
   * Records handled before init ran; MyLog adds to it and drains it only from the handler
   * callback, so every access in this class happens on the log thread even though LinkedList has
   * no locking of its own.
   */
  static final List<TraceRecord> sPendingList = new LinkedList<TraceRecord>();

  private static FileTracer sFileTracer;
  private static LogcatTracer sLogcatTracer;

  /**
   * incrementAndGet is applied before first use, so the first code handed out is 2, then 3, and so
   * on.
   */
  private static AtomicInteger sCodeGenerator = new AtomicInteger(1);

  /**
   * Values of msg.what dispatched by sHandlerCallback; the setter messages carry no payload
   * because the handler rereads the current value from sConfig.
   */
  final static byte MSG_INIT = 0;
  final static byte MSG_PENDING = 1;
  final static byte MSG_LOG = 2;
  final static byte MSG_SET_FLUSH_BUFF_SIZE = 3;
  final static byte MSG_SET_FLUSH_TIME_THRESHOLD = 4;
  final static byte MSG_SET_LOG_LEVEL = 5;
  final static byte MSG_SET_FILE_KEEP_PERIOD = 6;
  final static byte MSG_SET_ENABLE_FILE_TRACER = 7;
  final static byte MSG_SET_ENABLE_LOGCAT_TRACER = 8;
  /**
   * Runs only on sThread, so tracer construction, tracer setting changes, sPendingList access and
   * record recycling are all serialized on one thread in message order.
   */
  private static Handler.Callback sHandlerCallback = new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_LOG:
          // MSG_LOG is posted only after sInited is true, and sInited is set only after both
          // tracers exist, so neither tracer is null here.
          TraceRecord traceRecord = (TraceRecord) msg.obj;
          if (sConfig.isEnableLogcatTracer()) {
            sLogcatTracer.trace(traceRecord);
          }
          if (sConfig.isEnableFileTracer()) {
            sFileTracer.trace(traceRecord);
          }
          // The record goes back to the pool once both tracers return, so a later log() call may
          // reuse and overwrite it.
          ObjectPools.recycleTraceRecord(traceRecord);
          break;

        case MSG_INIT:
          String processName = (String) msg.obj;
          // Runs on the log thread, where the process name may be resolved through Utils; for
          // example "com.app:push" gives "push", which makes the extension below ".push.log" with
          // the default fileExt.
          String prefix = getPrefixFromCurrentProcessName(processName, sContext);
          FileTracerConfig config = new FileTracerConfig(
              sConfig.getLogFileRootFolder(),
              sConfig.getMaxFileBlockCount(),
              sConfig.getFileBlockSize(),
              sConfig.getFlushBuffSize(),
              "MyLog.FileTracer",
              sConfig.getFlushTimeThreshold(),
              10,
              "." + prefix + sConfig.getFileExt(),
              sConfig.getFileKeepPeriod());

          // The file tracer is handed sThread, the same thread that delivers these messages.
          MyLog.sFileTracer = new FileTracer(sConfig.getLogLevel(), sConfig.isEnableFileTracer(), TraceFormat.DEFAULT, config, sThread);
          MyLog.sLogcatTracer = new LogcatTracer(sConfig.getLogLevel(), sConfig.isEnableLogcatTracer(), sConfig.getLogcatTAG());
          if (!sConfig.getLogFileRootFolder().exists()) {
            sConfig.getLogFileRootFolder().mkdirs();
          }
          // Set before draining the queue so new log() calls go straight to MSG_LOG; records
          // queued as MSG_PENDING before this flip still arrive later and are traced directly.
          sInited = true;
          sContext = null;
          // Buffered records are traced in the order they arrived, ahead of any MSG_PENDING still
          // queued behind MSG_INIT, so output stays chronological.
          traceAllPendingTraceRecord();
          break;

        case MSG_PENDING:
          TraceRecord pending = (TraceRecord) msg.obj;
          // Because init() puts MSG_INIT at the front of the queue, MSG_PENDING messages posted
          // before init() but not yet handled land here with sInited true and are traced directly;
          // only those handled before MSG_INIT go to the list.
          if (sInited) {
            if (sConfig.isEnableLogcatTracer()) {
              sLogcatTracer.trace(pending);
            }
            if (sConfig.isEnableFileTracer()) {
              sFileTracer.trace(pending);
            }
            ObjectPools.recycleTraceRecord(pending);
          } else {
            sPendingList.add(pending);
          }
          break;

        // Each setter case reads sConfig when handled, so several quick calls end with the tracer
        // holding the latest value.
        case MSG_SET_FLUSH_BUFF_SIZE:
          sFileTracer.setMaxBufferSize(sConfig.getFlushBuffSize());
          break;

        case MSG_SET_FLUSH_TIME_THRESHOLD:
          sFileTracer.setFlushInterval(sConfig.getFlushTimeThreshold());
          break;

        case MSG_SET_LOG_LEVEL:
          sFileTracer.setTraceLevel(sConfig.getLogLevel());
          sLogcatTracer.setTraceLevel(sConfig.getLogLevel());
          break;

        case MSG_SET_FILE_KEEP_PERIOD:
          sFileTracer.setFileKeepPeriod(sConfig.getFileKeepPeriod());
          break;

        case MSG_SET_ENABLE_FILE_TRACER:
          sFileTracer.setEnabled(sConfig.isEnableFileTracer());
          break;

        case MSG_SET_ENABLE_LOGCAT_TRACER:
          sLogcatTracer.setEnabled(sConfig.isEnableLogcatTracer());
          break;

      }
      // Returning true marks every message as handled, including a what value that matches no
      // case.
      return true;
    }
  };

  private static HandlerThread sThread = new LogThread();
  private static Handler sHandler;

  static {
    // HandlerThread.getLooper() blocks until the started thread has prepared its looper, so
    // sHandler is usable as soon as the class is initialized.
    sThread.start();
    sHandler = new Handler(sThread.getLooper(), sHandlerCallback);
  }

  /**
   * volatile because the log thread writes it during MSG_INIT while caller threads read it in
   * log() and the setters.
   */
  private static volatile boolean sInited = false;

  public static boolean enableDebugLog() {
    return LogLevelControlManager.enableDebugLog(LOG_LEVEL_CONTROL_NAME);
  }

  public static boolean enableWarnLog() {
    return LogLevelControlManager.enableWarnLog(LOG_LEVEL_CONTROL_NAME);
  }

  public static boolean enableErrorLog() {
    return LogLevelControlManager.enableErrorLog(LOG_LEVEL_CONTROL_NAME);
  }

  public static void setEnableDebugLog(boolean enable) {
    LogLevelControlManager.setEnableDebugLog(LOG_LEVEL_CONTROL_NAME, enable);
  }

  public static void setEnableWarnLog(boolean enable) {
    LogLevelControlManager.setEnableWarnLog(LOG_LEVEL_CONTROL_NAME, enable);
  }

  public static void setEnableErrorLog(boolean enable) {
    LogLevelControlManager.setEnableErrorLog(LOG_LEVEL_CONTROL_NAME, enable);
  }

  /**
   * Guards the config accessors below: any of them called before init() throws
   * IllegalArgumentException rather than a NullPointerException.
   */
  private static void checkConfigNotNull() {
    if (sConfig == null) {
      throw new IllegalArgumentException("WTF! sConfig is null, please call init()");
    }
  }

  /**
   * Validates arguments on the caller thread, then leaves the rest to the log thread; a null or
   * empty processName is allowed and is resolved there from the context. MSG_INIT goes to the
   * front of the queue so it runs before records already queued.
   */
  public static void init(final MyLogConfig config, String processName, Context context) {
    if (config == null) {
      throw new IllegalArgumentException("WTF！MyLogConfig is null");
    }

    if (context == null) {
      throw new IllegalArgumentException("WTF！context is null");
    }

    if (config.getLogFileRootFolder() == null) {
      throw new IllegalArgumentException("WTF！MyLogConfig.getLogFileRootFolder() is null");
    }

    sConfig = config;
    sContext = context;

    Message msg = sHandler.obtainMessage(MSG_INIT);
    msg.obj = processName;
    sHandler.sendMessageAtFrontOfQueue(msg);
  }

  /**
   * Examples with package "com.app": "com.app" gives "main", "com.app:push" gives "push", and a
   * name with no colon that differs from the package, or a name that cannot be resolved, gives "",
   * making the extension "..log".
   */
  private static String getPrefixFromCurrentProcessName(String processName, Context context) {
    if (TextUtils.isEmpty(processName)) {
      processName = Utils.getCurrentProcessName(context);
    }

    if (!TextUtils.isEmpty(processName)) {
      if (processName.equals(context.getPackageName())) {
        return "main";
      }
      final int p = processName.lastIndexOf(":");
      if (p > -1) {
        return processName.substring(p + 1);
      }
    }

    return "";
  }

  /**
   * Runs on the caller thread and does nothing before MSG_INIT has created sFileTracer.
   */
  public static void cleanAllNonRetentionLogs(int[] retentionDays) {
    if (sFileTracer != null) {
      sFileTracer.cleanAllNonRetentionDays(retentionDays);
    }
  }

  /**
   * Levels passed to log() by the short methods: v 1, d 2, i 4, w 8, e 16; overloads without a tag
   * pass the empty string.
   */
  @Deprecated
  public static void v(String msg) {
    log(1, "", msg, null);
  }

  @Deprecated
  public static void v(String tag, String msg) {
    log(1, tag, msg, null);
  }

  @Deprecated
  public static void v(Object[] args) {
    // Arguments are joined with commas, so {"a", 1} logs "a,1".
    log(1, "", TextUtils.join(",", args), null);
  }

  @Deprecated
  public static void v(String tag, Object[] args) {
    log(1, tag, TextUtils.join(",", args), null);
  }

  @Deprecated
  public static void i(String msg) {
    log(4, "", msg, null);
  }

  @Deprecated
  public static void i(String tag, String msg) {
    log(4, tag, msg, null);
  }

  public static void d(String msg) {
    log(2, "", msg, null);
  }

  public static void d(String tag, String msg) {
    log(2, tag, msg, null);
  }

  public static void w(String msg) {
    log(8, "", msg, null);
  }

  public static void w(String tag, String msg) {
    log(8, tag, msg, null);
  }

  public static void e(String msg, Throwable tr) {
    log(16, "", msg, tr);
  }

  public static void e(String tag, String msg, Throwable tr) {
    log(16, tag, msg, tr);
  }

  public static void e(Throwable tr) {
    log(16, "", "", tr);
  }

  public static void e(String msg) {
    log(16, "", msg, null);
  }

  public static void e(String tag, String msg) {
    log(16, tag, msg, null);
  }

  public static void traceError(String msg) {
    traceError(null, msg, null);
  }

  public static void traceError(Throwable tr) {
    traceError(null, "", tr);
  }

  public static void traceError(String tag, String msg) {
    traceError(tag, msg, null);
  }

  public static void traceError(String tag, Throwable tr) {
    traceError(tag, "", tr);
  }

  /**
   * Logs at level 16 with the tag wrapped, e.g. tag "net" becomes "[TRACE_ERROR][net]"; a null or
   * empty tag gives just "[TRACE_ERROR]".
   */
  public static void traceError(String tag, String msg, Throwable tr) {
    if (!TextUtils.isEmpty(tag)) {
      log(16, "[TRACE_ERROR][" + tag + "]", msg, tr);
    } else {
      log(16, "[TRACE_ERROR]", msg, tr);
    }
  }

  /**
   * @param action
   * @return the generated unique code for this task
   */
  @Deprecated
  public static Integer psv(String action) {
    return psInLevel(1, action);
  }

  @Deprecated
  public static void pev(Integer code) {
    peInLevel(1, code);
  }

  /**
   * @param action
   * @return the generated unique code for this task
   */
  @Deprecated
  public static Integer psi(String action) {
    return psInLevel(4, action);
  }

  @Deprecated
  public static void pei(Integer code) {
    peInLevel(4, code);
  }

  /**
   * @param action
   * @return the generated unique code for this task
   */
  public static Integer psd(String action) {
    return psInLevel(2, action);
  }

  public static void ped(Integer code) {
    peInLevel(2, code);
  }

  /**
   * @param action
   * @return the generated unique code for this task
   */
  public static Integer psw(String action) {
    return psInLevel(8, action);
  }

  public static void pew(Integer code) {
    peInLevel(8, code);
  }

  /**
   * Fields are captured on the caller thread, so the record keeps the caller's thread name, id
   * (cast to int) and wall-clock time rather than the log thread's. If the pool yields null the
   * message is dropped without notice.
   */
  static void log(int level, String tag, String message, Throwable tr) {
    TraceRecord traceRecord = ObjectPools.getTraceRecord();
    if (traceRecord != null) {
      traceRecord.update(
          level,
          tag,
          message,
          tr,
          Thread.currentThread().getName(),
          (int) Thread.currentThread().getId(),
          System.currentTimeMillis());

      // A caller that reads false while init is in progress posts MSG_PENDING, which the log
      // thread traces either from the list or directly, depending on when it is handled.
      if (sInited) {
        Message msg = sHandler.obtainMessage(MSG_LOG);
        msg.obj = traceRecord;
        sHandler.sendMessage(msg);
      } else {
        addPendingTraceRecord(traceRecord);
      }
    }
  }

  static Integer psInLevel(int level, String action) {
    final Integer code = sCodeGenerator.incrementAndGet();
    // elapsedRealtime is monotonic, so durations computed in peInLevel are not affected by
    // wall-clock changes.
    START_TIMES.put(code, SystemClock.elapsedRealtime());
    ACTION_NAMES.put(code, action);

    StringBuilderObject builderObject = ObjectPools.getStringBuilderObject(action);
    // The message is "<action> starts" logged under tag "perf"; for action "load" the capacity
    // asked of the pool is 60 + 4 = 64.
    builderObject.getStringBuilder().append(action).append(" starts");
    String message = builderObject.getStringBuilder().toString();
    ObjectPools.recycleStringBuilderObject(builderObject);

    MyLog.log(level, "perf", message, null);
    return code;
  }

  static void peInLevel(int level, Integer code) {
    // An unknown code, or one already ended, returns without logging, so calling an end method
    // twice logs once.
    if (!START_TIMES.containsKey(code)) {
      return;
    }

    final long start = START_TIMES.remove(code);
    String action = ACTION_NAMES.remove(code);
    // For example a start of 1000 and a current elapsedRealtime of 1250 logs "load ends in 250
    // ms".
    final long duration = SystemClock.elapsedRealtime() - start;

    StringBuilderObject builderObject = ObjectPools.getStringBuilderObject(action);
    builderObject.getStringBuilder().append(action).append(" ends in ").append(duration).append(" ms");
    String message = builderObject.getStringBuilder().toString();
    ObjectPools.recycleStringBuilderObject(builderObject);

    MyLog.log(level, "perf", message, null);
  }

  /**
   * Writes the config at once; before init no message is needed because MSG_INIT builds the
   * tracers from sConfig and picks the new value up. The same pattern holds for the setters below.
   */
  public static void setFlushBuffSize(int buffSize) {
    checkConfigNotNull();
    sConfig.setFlushBuffSize(buffSize);
    if (sInited) {
      Message msg = sHandler.obtainMessage(MSG_SET_FLUSH_BUFF_SIZE);
      sHandler.sendMessage(msg);
    }
  }

  public static void setFlushTimeThreshold(int timeThreshold) {
    checkConfigNotNull();
    sConfig.setFlushTimeThreshold(timeThreshold);
    if (sInited) {
      Message msg = sHandler.obtainMessage(MSG_SET_FLUSH_TIME_THRESHOLD);
      sHandler.sendMessage(msg);
    }
  }

  public static void setLogLevel(int logLevel) {
    checkConfigNotNull();
    sConfig.setLogLevel(logLevel);
    if (sInited) {
      Message msg = sHandler.obtainMessage(MSG_SET_LOG_LEVEL);
      sHandler.sendMessage(msg);
    }
  }

  public static void setFileKeepPeriod(long fileKeepPeriod) {
    checkConfigNotNull();
    sConfig.setFileKeepPeriod(fileKeepPeriod);
    if (sInited) {
      Message msg = sHandler.obtainMessage(MSG_SET_FILE_KEEP_PERIOD);
      sHandler.sendMessage(msg);
    }
  }

  public static int getLogLevel() {
    checkConfigNotNull();
    return sConfig.getLogLevel();
  }

  public static void setEnableFileTracer(boolean enable) {
    checkConfigNotNull();
    sConfig.setEnableFileTracer(enable);
    if (sInited) {
      Message msg = sHandler.obtainMessage(MSG_SET_ENABLE_FILE_TRACER);
      sHandler.sendMessage(msg);
    }
  }

  public static boolean isEnableLogcatTracer() {
    checkConfigNotNull();
    return sConfig.isEnableLogcatTracer();
  }

  public static void setEnableLogcatTracer(boolean enable) {
    checkConfigNotNull();
    sConfig.setEnableLogcatTracer(enable);
    if (sInited) {
      Message msg = sHandler.obtainMessage(MSG_SET_ENABLE_LOGCAT_TRACER);
      sHandler.sendMessage(msg);
    }
  }

  public static boolean isEnableFileTracer() {
    checkConfigNotNull();
    return sConfig.isEnableFileTracer();
  }

  /**
   * Captures the current stack by printing a fresh Throwable and logs the tag, thread id and name,
   * and the frames as one debug message with an empty tag.
   */
  public static void printCallStack(String tag) {
    StringWriter callStackWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(callStackWriter);
    printWriter.println(tag);
    printWriter.println(String.format("Current thread id (%s); thread name (%s)",
        Thread.currentThread().getId(), Thread.currentThread().getName()));
    Throwable callStack = new Throwable("Call stack");
    callStack.printStackTrace(printWriter);
    MyLog.d(callStackWriter.toString());
  }

  /**
   * Asks ActivityManager for memory info of this process only, so info[0] is its entry; the PSS
   * figures are in kilobytes. A null tag appends the text "null".
   */
  public static void printHeapInfo(Context ctx, String tag) {
    ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
    Debug.MemoryInfo[] info = activityManager.getProcessMemoryInfo(
        new int[]{android.os.Process.myPid()});
    int len = tag != null ? tag.length() : 0;
    StringBuilder sb = new StringBuilder(len + 100);
    sb.append("---------Heap Info---------").append(tag)
        .append(" total:").append(info[0].getTotalPss())
        .append(", managed:").append(info[0].dalvikPss)
        .append(", native:").append(info[0].nativePss);
    MyLog.d(sb.toString());
  }

  /**
   * Looks up and calls Debug.dumpReferenceTables by reflection; any Exception along the way is
   * ignored, so this method never throws one.
   */
  public static void printReferenceTables() {
    try {
      Class debugClass = Class.forName("android.os.Debug");
      Method getInstance = debugClass.getDeclaredMethod("dumpReferenceTables");
      Constructor constructor = debugClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      Object instance = constructor.newInstance();
      getInstance.invoke(instance);
    } catch (Exception ignore) {
    }
  }

  /**
   * Hands the record to the log thread instead of adding to sPendingList here, keeping all list
   * access on that thread.
   */
  static void addPendingTraceRecord(TraceRecord traceRecord) {
    Message msg = sHandler.obtainMessage(MSG_PENDING);
    msg.obj = traceRecord;
    sHandler.sendMessage(msg);
  }

  static boolean hasPendingTraceRecord() {
    return !sPendingList.isEmpty();
  }

  /**
   * Traces and removes each buffered record, then writes a summary at level 8 straight to the
   * enabled tracers, bypassing log(); three buffered records give "pending count = 3".
   */
  static void traceAllPendingTraceRecord() {
    if (hasPendingTraceRecord()) {
      int pendingCount = sPendingList.size();
      final Iterator<TraceRecord> it = sPendingList.iterator();
      while (it.hasNext()) {
        TraceRecord traceRecord = it.next();
        if (traceRecord != null) {
          if (sConfig.isEnableLogcatTracer()) {
            sLogcatTracer.trace(traceRecord);
          }
          if (sConfig.isEnableFileTracer()) {
            sFileTracer.trace(traceRecord);
          }
          ObjectPools.recycleTraceRecord(traceRecord);
          it.remove();
        }
      }
      final String message = "pending count = " + pendingCount;
      if (sConfig.isEnableLogcatTracer()) {
        sLogcatTracer.trace(8, null, -1, System.currentTimeMillis(), null, message, null);
      }
      if (sConfig.isEnableFileTracer()) {
        sFileTracer.trace(8, Thread.currentThread(), System.currentTimeMillis(), null, message, null);
      }
    }
  }

  /**
   * Runs the looper at background priority; a Throwable escaping a message handler ends the loop
   * here instead of propagating out of the thread.
   */
  static class LogThread extends HandlerThread {

    public LogThread() {
      super("my_log_async", android.os.Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    public void run() {
      try {
        super.run();
      } catch (Throwable t) {
      }
    }
  }
}
