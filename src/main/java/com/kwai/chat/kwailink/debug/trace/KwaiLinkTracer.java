/*
 * Sends SDK log messages to a logcat tracer and to a file tracer, each switched on by the
 * LinkLogConfig passed to init. checkTracer creates both tracers lazily on the first trace after
 * init, and only while the config enables link logging and that tracer. Before init every enabled
 * check returns false, so nothing is written. A file write that throws is kept in a shared
 * in-memory cache and written ahead of the next message that reaches the file tracer. stop and
 * flush act only on the file tracer.
 */
package com.kwai.chat.kwailink.debug.trace;

import android.text.TextUtils;

import com.kwai.chat.components.mylogger.FileTracer;
import com.kwai.chat.components.mylogger.FileTracerConfig;
import com.kwai.chat.components.mylogger.LogcatTracer;
import com.kwai.chat.components.mylogger.TraceLevel;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.data.LinkLogConfig;

import java.io.File;

public class KwaiLinkTracer implements TraceLevel
{
    protected LogcatTracer logcatTracer;
    protected FileTracer fileTracer;
    private FileTracerConfig serviceConfig;
    protected LinkLogConfig linkLogConfig;
    protected volatile boolean inited;

    /**
     * This is static, so messages cached after a failed file write by any instance are written out
     * by whichever instance traces next.
     */
    static final TraceItemDataMemCache TRACE_ITEM_CACHE = new TraceItemDataMemCache(10);

    public KwaiLinkTracer()
    {
        this.inited = false;
    }

    /**
     * Returns early before init, so no tracer is created without a config. The inner synchronized
     * blocks re-enter the monitor that is already held, and each tracer field is assigned only
     * while it is null.
     */
    protected void checkTracer()
    {
        synchronized (this)
        {
            if (!this.inited)
            {
                return;
            }

            if (isEnableLinkLog())
            {
                if (isFileTracerEnabled() && this.fileTracer == null)
                {
                    synchronized (this)
                    {
                        if (this.fileTracer == null)
                        {
                            this.fileTracer = new FileTracer(getServiceConfig());
                            this.fileTracer.setTraceLevel(63);
                        }
                    }
                }

                if (isLogcatTracerEnabled())
                {
                    boolean isInternalDevice = true;
                    {
                        // The logcat tag is "<app name> SDKServer" when an app name is available,
                        // and plain "SDKServer" when the app info is absent or its name is empty.
                        String appName = "";
                        if (KwaiLinkGlobal.getClientAppInfo() != null)
                        {
                            appName = KwaiLinkGlobal.getClientAppInfo().getAppName();
                        }
                        if (this.logcatTracer == null)
                        {
                            synchronized (this)
                            {
                                if (this.logcatTracer == null)
                                {
                                    if (!TextUtils.isEmpty(appName))
                                    {
                                        this.logcatTracer = new LogcatTracer(63, isInternalDevice,
                                                appName + " SDKServer");
                                    }
                                    else
                                    {
                                        this.logcatTracer = new LogcatTracer(63, isInternalDevice,
                                                "SDKServer");
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Returns null when no config is set. Otherwise it returns the config's root folder and
     * creates it with its parents if missing. A null folder throws a RuntimeException, which
     * passes out through getServiceConfig and checkTracer to the caller of trace.
     */
    protected File getLogFilePath()
    {
        File fileFolder = null;
        if (this.linkLogConfig != null)
        {
            fileFolder = this.linkLogConfig.getLogFileRootFolder();

            if (fileFolder == null)
            {
                throw new RuntimeException("logFile is null");
            }

            if (!fileFolder.exists())
            {
                fileFolder.mkdirs();
            }
        }

        return fileFolder;
    }

    protected FileTracerConfig getServiceConfig()
    {
        // Built once and cached, so a later init with another config does not rebuild it. It stays
        // null while no config is set.
        if (this.linkLogConfig != null && this.serviceConfig == null)
        {
            this.serviceConfig = new FileTracerConfig(getLogFilePath(), this.linkLogConfig.getMaxFileBlockCount(),
                    this.linkLogConfig.getFileBlockSize(), this.linkLogConfig.getFlushBuffSize(), "KwaiLink.File.Tracer",
                    this.linkLogConfig.getFlushTimeThreshold(),10,linkLogConfig.getFileExt(),this.linkLogConfig.getFileKeepPeriod());
        }

        return this.serviceConfig;
    }

    public void init(LinkLogConfig logConfig)
    {
        this.linkLogConfig = logConfig;
        this.inited = true;
    }

    public void stop()
    {
        if (this.fileTracer != null)
        {
            this.fileTracer.flush();
            this.fileTracer.quit();
        }
    }

    public void flush()
    {
        if (this.fileTracer != null)
        {
            this.fileTracer.flush();
        }
    }

    public void trace(int level, String tag, String msg, Throwable t)
    {
        if (isEnableLinkLog())
        {
            // Runs on every message, so the tracers come into being as soon as init and the config
            // allow it, with no separate setup call.
            checkTracer();

            long nowTime = System.currentTimeMillis();
            String threadName = Thread.currentThread().getName();
            int threadID = (int) Thread.currentThread().getId();
            if (isLogcatTracerEnabled())
            {
                try
                {
                    // The changed tag also reaches the file tracer below. If reading the app info
                    // throws, the exception is swallowed, logcat output is skipped for this
                    // message and the file gets the original tag.
                    tag = tag + "(KwaiLinkSDK)(" + KwaiLinkGlobal.getClientAppInfo().getAppName()
                            + ")";
                    if (this.logcatTracer != null)
                    {
                        this.logcatTracer.trace(level, threadName, threadID, nowTime, tag, msg, t);
                    }
                }
                catch (Throwable throwable)
                {
                }
            }

            if (isFileTracerEnabled() && this.fileTracer != null)
            {
                //先写出之前缓存的日志
                TRACE_ITEM_CACHE.traceAllCacheData(this.fileTracer);
                // If this write fails, the message goes into the cache so it can be written before
                // the next traced message.
                try
                {
                    this.fileTracer.trace(level, threadName, threadID, nowTime, tag, msg, t);
                }
                catch (Throwable e)
                {
                    //尝试缓存起来
                    TRACE_ITEM_CACHE.add(level, tag, msg, t, threadName, threadID, nowTime);
                }
            }
        }
    }

    /**
     * Master switch: it is false without a config, and while it is false trace does nothing at
     * all, not even writing out the cache.
     */
    public final boolean isEnableLinkLog()
    {
        if (this.linkLogConfig != null)
        {
            return this.linkLogConfig.isEnableLinkLog();
        }
        return false;
    }

    public final boolean isFileTracerEnabled()
    {
        if (this.linkLogConfig != null)
        {
            return this.linkLogConfig.isEnableFileTracer();
        }
        return false;
    }

    public final boolean isLogcatTracerEnabled()
    {
        if (this.linkLogConfig != null)
        {
            return this.linkLogConfig.isEnableLogcatTracer();
        }

        return false;
    }
}
