package com.kwai.chat.sdk.executor;

import com.kwai.chat.components.mylogger.MyLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 公共线程池：后台任务在这里执行，慢任务交给 TaskReporter 上报
 */
public class AsyncTaskExecutor {

    private static final int CORE_POOL_SIZE = 4;
    private static final long KEEP_ALIVE_SECONDS = 60L;

    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();
    private static final ExecutorService EXECUTOR = createExecutor();

    private volatile TaskReporter mTaskReporter;

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * 统计耗时的线程池，线程名以 async-task 开头
     */
    public static ExecutorService createExecutor() {
        return newThreadFactory("async-task", CORE_POOL_SIZE);
    }

    /**
     * 固定 poolSize 个线程的线程池，线程名以 name 开头，空闲线程 60 秒后回收
     */
    public static ExecutorService newThreadFactory(String name, int poolSize) {
        ProfilingThreadPoolExecutor executor = new ProfilingThreadPoolExecutor(poolSize, poolSize,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory(name));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public void setTaskReporter(TaskReporter taskReporter) {
        mTaskReporter = taskReporter;
    }

    public void reportSlowTask(String taskDescription, String threadName, int describeCost, int runCost) {
        MyLog.w("AsyncTaskExecutor", "slow task " + taskDescription + " on " + threadName
                + ", describeCost=" + describeCost + ", runCost=" + runCost);
        TaskReporter reporter = mTaskReporter;
        if (reporter != null) {
            reporter.report(taskDescription, threadName);
        }
    }
}
