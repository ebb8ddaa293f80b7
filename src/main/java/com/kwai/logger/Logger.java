/*
 * Static entry point for writing log records and uploading collected logs. init must run first. It
 * routes remote config actions into TaskScheduler, whose tasks come back to handleTask, and it
 * prepares the log writer and storage and sets up the HTTP client. Each log call builds a
 * LogRecord2 and passes it to LogWriter. An upload runs on AsyncExecutor, at most one at a time,
 * and its progress and result callbacks are reposted to the main thread.
 */
package com.kwai.logger;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.kwai.log.MyLog2;
import com.kwai.log.MyLogConfig2;
import com.kwai.log.StringBuilderPool;
import com.kwai.logger.http.HttpClientConfig;
import com.kwai.logger.internal.LogWriter;
import com.kwai.logger.internal.TaskScheduler;
import com.kwai.logger.model.ObiwanConfig;
import com.kwai.logger.upload.LogUploader;
import com.kwai.logger.upload.UploadParams;
import com.kwai.logger.utils.DeviceInfo;
import com.kwai.logger.utils.KwaiLogConstant;
import com.kwai.logger.utils.LogStoreFactory;
import com.kwai.logger.utils.Preconditions;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.async.AsyncExecutor;
import com.kwai.middleware.azeroth.utils.CharSequenceUtils;

import java.util.concurrent.Future;

import org.json.JSONException;

public final class Logger {
    private static Context appContext;
    private static LogConfig config;

    /**
     * Future of the most recent upload; upload refuses a new one while this is neither cancelled
     * nor done.
     */
    private static volatile Future<?> uploadTask;
    private static volatile long lastUploadTime = -1;

    private static MyLogConfig2 logStorage;

    /**
     * Only what 3 does anything: it reports a failure to the UploadListener in msg.obj, with
     * msg.arg1 as the code and an empty message; what 1 and 2 are ignored.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    break;
                }
                case 2: {
                    break;
                }case 3: {
                    UploadListener listener = (UploadListener) msg.obj;
                    if (listener != null){
                        listener.onFailure(msg.arg1, "");
                    }
                    break;
                }
            }
        }
    };


    public static void init(Context context, LogConfig config) {
        Preconditions.checkNotNull(config, "config should not be null!");
        Preconditions.checkNotNull(context, "context should not be null!");
        // Stops here if either argument is null, before any registration or state is set.
        if (config == null || context == null) {
            return;
        }

        //初始化
        AzerothAnalyticsClient
                .getInstance()
                .getSdkRegistry()
                .register("obiwan", "2.0.10");

        // Tasks from pushed config actions go to the scheduler, which hands each one to the
        // handleTask set below.
        BaseConfigurator.init(
                 TaskScheduler.getInstance()::schedule
        );

        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by this static field.
        Logger.appContext = context.getApplicationContext();
        Logger.config = config;

        LogWriter.init(appContext, config);
        TaskScheduler.getInstance().setTaskHandler(task ->handleTask(task));

        logStorage = LogStoreFactory
                .builder(config.getServerUrl(), config.getAppName(), config.getLevelMask())
                .build();
        // Creates the storage root folder up front if it is missing.
        if (!logStorage.getRootFolder().exists()){
            logStorage.getRootFolder().mkdirs();
        }
        MyLogConfig2 config2 = LogStoreFactory
                .builder(config.getServerUrl(), config.getAppName(), config.getLevelMask())
                .build();
        config2.setLevelMask(63);
        // Retention is retryCount days in milliseconds: the default 3 gives 3 * 86,400,000 =
        // 259,200,000 ms. The long cast keeps larger counts, such as 25 days (2,160,000,000), from
        // overflowing int.
        config2.setRetentionMillis((long) config.getRetryCount() * 24 * 60 * 60 * 1000);
        config2.setBufferLimit(config.getCacheCount());
        config2.setMaxFileSize(config.getFlushSize());
        MyLog2.init(config2);
        // config::isRemoteEnabled is passed as a method reference, so the flag is read whenever it
        // is invoked rather than fixed at init.
        HttpClientConfig.getInstance().init(config.getChannel(), config.getUserId(), config::isRemoteEnabled);
    }

    /**
     * Runs a scheduled task as an upload named by its taskId. beginTask is paired with endTask in
     * both the failure and success callbacks, after UploadLogListener logs the outcome.
     */
    private static void handleTask(ObiwanConfig.Task task){
        info("KwaiLog", "upload taks:" + task.taskId);
        TaskScheduler.getInstance().beginTask();
        upload(task.taskId, task.extraInfo, new UploadLogListener(){
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                TaskScheduler.getInstance().endTask();
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                TaskScheduler.getInstance().endTask();
            }
        });
    }


    /**
     * Synchronized so two callers cannot both pass the in-flight check and start overlapping
     * uploads.
     */
    private static synchronized void upload(final String bizName, final String extraInfo, final UploadListener listener) {
        if (uploadTask != null
                && !uploadTask.isCancelled()
                && !uploadTask.isDone()) {
            // This rejection calls the listener directly on the caller's thread instead of posting
            // to the main thread like the other outcomes.
            listener.onFailure(KwaiLogConstant.Error.FREQUENCE_EXCEED.getErrCode(), KwaiLogConstant.Error.FREQUENCE_EXCEED.getErrMsg());
            return;
        }
        if (isInitialized()) {
            uploadTask = AsyncExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The inner listener forwards each event through the notify methods, which
                        // repost it to the main thread.
                        LogUploader.upload(appContext, buildParams(), new UploadListener() {
                            @Override
                            public void onProgress(long progress, long total) {
                                notifyProgress(listener, progress, total);
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                notifyFailure(listener, errCode, errMsg);
                            }

                            @Override
                            public void onSuccess() {
                                notifySuccess(listener);
                            }
                        });

                    } catch (JSONException e) {
                        // Writes the stack trace as an error-level record; the message and source
                        // arguments here are in that order.
                        log(16, Log.getStackTraceString(e), "updaload");
                    }
                }

                // Parameters are gathered when the background task runs, so user, device and
                // network values are those current at upload time, not at the call.
                private UploadParams buildParams() {
                    UploadParams params = new UploadParams();
                    params.category = config.getCategory();
                    params.deviceModel = config.getDeviceModel();
                    params.serverUrl = config.getServerUrl();
                    params.userId = config.getUserId();
                    params.deviceToken = config.getDeviceToken();
                    params.appVersion = config.getAppVersion();
                    params.deviceName = DeviceInfo.getDeviceName();
                    params.systemVersion = DeviceInfo.getSystemVersion();
                    params.networkType = DeviceInfo.getNetworkType(appContext);
                    params.bizName = bizName;
                    params.extraInfo = extraInfo;
                    return params;
                }
            });
        } else {
            notifyFailure(listener, KwaiLogConstant.Error.NOT_INIT.getErrCode(), KwaiLogConstant.Error.NOT_INIT.getErrMsg());
        }
    }

    /**
     * A null listener is ignored; otherwise delivery is posted to the main looper, so callbacks
     * sent through these methods run on the main thread.
     */
    private static void notifyFailure(final UploadListener listener, final int errCode, final String errMsg) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> deliverFailure(listener, errCode, errMsg));
    }

    private static void deliverFailure(UploadListener listener, int errCode, String errMsg) {
        listener.onFailure(errCode, errMsg);

    }

    private static void notifySuccess(final UploadListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(listener::onSuccess);
    }

    private static void notifyProgress(final UploadListener listener, final long progress, final long total) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> deliverProgress(listener, progress, total));
    }

    private static void deliverProgress(UploadListener listener, long progress, long total) {
        listener.onProgress(progress, total);
    }


    /**
     * Returns a record with only the business name set; one of its set methods then fills level,
     * tag and message and dispatches it.
     */
    public static LogRecord2 withBusiness(String bizName) {
        return new LogRecord2().setBusinessName(bizName);
    }

    public static void info(String source, String message, Object... args) {
        log(2, message, source, args);
    }

    public static void error(String source, String message, Throwable throwable) {
        log(16, message, source, throwable);
    }

    /**
     * The two private overloads differ only in attaching varargs or a Throwable, and error with a
     * Throwable selects the second. Their order is message then source, the reverse of the public
     * methods.
     */
    private static void log(int level, String message, String source, Object... args) {
        LogRecord2 r = new LogRecord2(level, source, message);
        r.args = args;
        LogWriter.write(r);
    }

    private static void log(int level, String message, String source, Throwable throwable) {
        LogRecord2 r = new LogRecord2(level, source, message);
        r.throwable = throwable;
        LogWriter.write(r);
    }


    private static void dispatch(LogRecord2 record) {
        LogWriter.write(record);
    }


    /**
     * True only when init has stored both config and appContext.
     */
    private static boolean isInitialized() {
        Preconditions.checkNotNull(config, "please call init()");
        Preconditions.checkNotNull(appContext, "please call init()");
        return (config != null && appContext != null);
    }

    /**
     * A single log entry. The level values used here are 2 for verbose/info, 4 for debug, 8 for
     * warning and 16 for error.
     */
    public static class LogRecord2 {

        LogRecord2(){};
        /**
         * Time at which the record was created.
         */
        public final long timestamp = System.currentTimeMillis();

        public int level;

        public String message;

        public String tag;

        public Throwable throwable;

        /**
         * Varargs details, joined into text by getDetails only when no throwable is set.
         */
        private Object[] args;

        String businessName;

        public LogRecord2(int level, String source, String message){
            this();
            this.level = level;
            // A null message or source becomes an empty string; the set methods below assign
            // without this conversion.
            this.message = CharSequenceUtils.nullToEmpty(message);
            this.tag = CharSequenceUtils.nullToEmpty(source);
        }


       LogRecord2 setBusinessName(String name) {
            this.businessName = name;
            return this;
        }


        /**
         * Packs the record into a Bundle, with the details text under log_business_arguments; the
         * timestamp is not included.
         */
        public Bundle toBundle() {
            Bundle b = new Bundle();
            b.putInt("level", this.level);
            b.putString("LogService", this.tag);
            b.putString("msg", this.message);
            b.putString("log_business_name", this.businessName);
            b.putString("log_business_arguments", getDetails());
            return b;
        }

        /**
         * Each set method overwrites level, tag, message and details on this same record and
         * writes it immediately through LogWriter.
         */
        public void setVerbose(String source, String message, Object... args) {
            this.level = 2;
            this.message = message;
            this.tag = source;
            this.args = args;
            dispatch(this);
        }


        public void setError(String source, String message, Object... args) {
            this.level = 16;
            this.message = message;
            this.tag = source;
            this.args = args;
            dispatch(this);
        }

        /**
         * Overload for a Throwable: its stack trace replaces the args as details.
         */
        public void setError(String source, String message, Throwable t) {
            this.level = 16;
            this.message = message;
            this.tag = source;
            this.throwable = t;
            dispatch(this);
        }

        public void setWarning(String source, String message, Object... args) {
            this.level = 8;
            this.message = message;
            this.tag = source;
            this.args = args;
            dispatch(this);
        }

        public void setDebug(String source, String message, Object... args) {
            this.level = 4;
            this.message = message;
            this.tag = source;
            this.args = args;
            Logger.dispatch(this);
        }

        /**
         * A throwable takes precedence over args; with neither set, the result is the empty
         * string.
         */
        public String getDetails() {
            return (this.throwable != null) ? Log.getStackTraceString(this.throwable) : joinArgs(this.args);
        }

        private static String stringify(Object element) {
            return (element != null) ? element.toString() : "null";
        }

        /**
         * Null args give "", one element gives its text (a null one gives "null"), and several are
         * comma-joined with nulls skipped, so ("a", null, 3) becomes "a,3".
         */
        private static String joinArgs(Object... args) {
            if (args == null)
                return "";
            if (args.length == 1)
                return stringify(args[0]);
            StringBuilder sb = StringBuilderPool.obtain();
            for (Object obj : args) {
                if(obj == null){
                    continue;
                }
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(stringify(obj));
            }
            return sb.toString();
        }
    }

}
