package com.dalrario.retrofit.utils;

import com.dalrario.util.ThreadPools;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's schedulers: the main thread, background work (ASYNC), blocking IO and network calls.
 * Callers name each of them in several ways; the aliases below, and the classes that extend this
 * one (AppSchedulers, RxSchedulers, ...), are the same schedulers.
 */
public class KwaiSchedulers {
    public static final Scheduler MAIN = AndroidSchedulers.mainThread();
    public static final Scheduler ASYNC = Schedulers.from(ThreadPools.ioExecutor);
    public static final Scheduler IO = Schedulers.io();
    public static final Scheduler NETWORKING = Schedulers.from(ThreadPools.httpExecutor);

    public static final Scheduler MAIN_THREAD = MAIN;
    public static final Scheduler mainThread = MAIN;
    public static final Scheduler mainScheduler = MAIN;
    public static final Scheduler main = MAIN;
    public static final Scheduler observeScheduler = MAIN;
    public static final Scheduler DEFAULT_SCHEDULER = MAIN;

    public static final Scheduler WORKER = ASYNC;
    public static final Scheduler BACKGROUND = ASYNC;
    public static final Scheduler MESSAGE = ASYNC;
    public static final Scheduler subscribeScheduler = ASYNC;
    public static final Scheduler scheduler = ASYNC;

    public static final Scheduler IO_THREAD = IO;
    public static final Scheduler ioScheduler = IO;
    public static final Scheduler ioThread = IO;
    public static final Scheduler io = IO;
    public static final Scheduler SCHEDULER_IO = IO;

    public static final Scheduler NETWORK = NETWORKING;
    public static final Scheduler DEFAULT = NETWORKING;
    public static final Scheduler apiScheduler = NETWORKING;
    public static final Scheduler biz = NETWORKING;

    protected KwaiSchedulers() {
    }
}
