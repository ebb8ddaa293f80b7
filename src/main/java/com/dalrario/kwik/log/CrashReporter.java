package com.dalrario.kwik.log;

import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.lifecycle.LaunchTracker;
import com.dalrario.util.StringUtils2;
import com.dalrario.util.ProcessUtils;
import com.dalrario.util.memory.DeviceMemory;
import com.dalrario.util.memory.ProcessStatusReader;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.NetworkEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.TimeoutException;

/**
 * Handles uncaught exceptions: logs the crash, then always passes it to the handler that was the
 * default when this one was built.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Read at construction, so any handler installed later is not chained.
     */
    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private StringBuffer memoryBuffer = new StringBuffer(1024);

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only the main process tracks launches.
        if (ProcessUtils.isMainProcess()) {
            LaunchTracker.getInstance().onLaunchCancel();
        }

        if (ex instanceof OutOfMemoryError) {
            // Memory info goes into memoryBuffer first, so for an OOM the flattened trace is
            // appended after it and both are reported together.
            appendMemoryInfo();
            Log.e("GifShowUncaughtExceptionHandler", memoryBuffer.toString());
            // The heap dump is written only when the flag is on, named by the crash time, e.g.
            // "2024-01-31-13:05:09.hprof".
            if (ConfigFlags.isDumpHprofOnOomEnabled()) {
                String time = StringUtils2.newDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date());
                String mPath = AppDirectories.getDiagnosisDir().getAbsolutePath() + "/" + time + ".hprof";
                try {
                    Debug.dumpHprofData(mPath);
                } catch (IOException e1) {
                    // A failed dump is only printed, and reporting continues.
                    e1.printStackTrace();
                }
            }
        }

        NetworkEvent event = new NetworkEvent();
        String trace = stackTraceToString(ex);
        // The message is a single line: newlines and tabs in the trace become '#'.
        event.message = trace;
        event.type = 1;
        LogManager.getInstance().logNetworkEvent(event);
        writeCrashLog(ex);
        boolean notBadNotification = isNotBadNotificationCrash(ex);
        // The flag is cleared only when it was set and this crash is the startForeground
        // bad-notification one. Only that case pauses 300 ms before the crash is passed on.
        if (CachedLoginInfo.isSupportEmptyNotification() && !notBadNotification) {
            CachedLoginInfo.setSupportEmptyNotification(notBadNotification);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        if (ex instanceof TimeoutException) {
            String einfo = ex.getMessage();
            // Timeouts are also posted to Bugly, but only when their message mentions "finalize".
            if (!TextUtils.isEmpty(einfo) && einfo.indexOf("finalize") != -1) {
                Bugly.postCaughtException(ex);
            }
        }
        defaultHandler.uncaughtException(thread, ex);
    }

    /**
     * False only for a RemoteServiceException whose message contains the startForeground
     * bad-notification text.
     */
    private boolean isNotBadNotificationCrash(Throwable e) {
        return e == null || !TextUtils.equals(e.getClass().getName(), "android.app.RemoteServiceException")
                || !e.getMessage().contains("Bad notification for startForeground");
    }

    private String stackTraceToString(Throwable t) {
        String s = "";
        StringWriter sw = null;
        if (t != null) {
            try {
                sw = new StringWriter();
                t.printStackTrace(new PrintWriter(sw));
                s = sw.toString();
                // Only the trace is flattened. For an OOM, the memory text that comes before it
                // keeps its newlines and tabs.
                s = s.replace("\n", "#").replace("\t", "#");
                if (t instanceof OutOfMemoryError) {
                    memoryBuffer.append(s);
                    s = memoryBuffer.toString();
                }
            } finally {
                if (sw != null) {
                    try {
                        sw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return s;
    }

    private void appendMemoryInfo() {

        // 我们在log的时候打印总的mem信息和进程mem相关信息
        ProcessStatusReader.ProcessStatus pInfo = ProcessStatusReader.read();

        // Device RAM is in bytes and divided twice, e.g. 4294967296 gives 4096 MB. Vss and rss are
        // divided once, so they must be in KB. Debug.getPss returns KB.
        memoryBuffer.append("崩溃前内存状态:\n")
                .append("\t总RAM容量: ").append(DeviceMemory.getTotalRam() / 1024 / 1024).append(" (MB)\n")
                .append("\t剩余RAM容量: ").append(DeviceMemory.getAvailableRam() / 1024 / 1024).append(" (MB)\n")

                        // heap-size
                .append("\t本进程Java堆上限: ").append(Runtime.getRuntime().maxMemory() / 1024 / 1024).append(" (MB)\n")
                .append("\t本进程Java堆已使用: ").append(Runtime.getRuntime().freeMemory() / 1024 / 1024).append(" (MB)\n")

                        // 虚拟地址空间使用量
                .append("\t虚拟地址空间已使用Vss: ").append(pInfo.vss / 1024).append(" (MB)\n")

                        // 进程实际物理内存的使用量，包含共享库的部分
                .append("\t实际空间使用量(包含共享库) Rss: ").append(pInfo.rss / 1024).append(" (MB)\n")

                        // 共享库按比例均摊后的内存使用量
                .append("\t实际空间使用量(共享库已经均摊)(高内存杀进程的依据）Pss: ").append(Debug.getPss() / 1024).append(" (MB)\n")

                        // 正在运行的线程。
                .append("\t正在运行线程数: ").append(pInfo.threads).append("\n");
    }

    /**
     * Overwrites the same file on every crash, and only when the diagnosis directory already
     * exists.
     */
    private void writeCrashLog(Throwable e) {
        File sdCard = AppDirectories.getDiagnosisDir();
        // directory not ready
        if (!sdCard.exists()) {
            return;
        }

        PrintStream ps = null;
        try {
            ps = new PrintStream(sdCard.getAbsoluteFile() + "/last_crash_log.txt");
            ps.println(StringUtils2.newDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            e.printStackTrace(ps);
            if (e instanceof OutOfMemoryError) {
                ps.print(memoryBuffer.toString());
            }
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
    }
}
