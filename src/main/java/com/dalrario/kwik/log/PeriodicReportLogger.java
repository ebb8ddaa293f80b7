/*
 * Stores log records in a database table and uploads them in batches on a timed period. log
 * converts params with toData on a dedicated handler thread, inserts the row and re-arms the
 * timer. When the timer fires, up to 500 rows are read and encoded into one proto message, which
 * is posted Base64-encoded to getApiPath. The rows are deleted only after a successful response,
 * whose period hint sets the next interval. The uploading flag keeps one request in flight, and
 * its completion schedules the next round.
 */
package com.dalrario.kwik.log;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.model.response.LogUploadResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.task.BaseTask;

import io.reactivex.internal.functions.Functions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public abstract class PeriodicReportLogger<DATA, PARAMS extends LogParams2, LOG extends MessageNano> {
    volatile long periodMs = 4000;
    volatile boolean uploading;
    private AbstractDao<DATA, Long> dao;
    private final HandlerThread logThread = new HandlerThread("KWIK-log_thread");
    private final Handler handler;
    private Runnable periodicTask;

    /**
     * The DAO is created on the log thread in a task posted ahead of the first delayed upload, so
     * it exists before queryPending or any log task runs there.
     */
    public PeriodicReportLogger() {
        logThread.start();
        handler = new Handler(logThread.getLooper());
        handler.post(new BaseTask() {
            @Override
            protected void runTask() {
                dao = createDao();
            }
        });
        schedule();
    }

    /**
     * Aligns uploads to multiples of periodMs on the elapsed-realtime clock. At 10500 ms with a
     * period of 4000, 10500 % 4000 = 2500, so the delay is 1500 and the task runs at 12000. An
     * exact multiple gives a full period, never zero.
     */
    private long computeDelay() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        elapsedRealtime %= periodMs;
        return periodMs - elapsedRealtime;
    }

    /**
     * Only one upload task is pending at a time: any existing one is removed and reposted, so
     * repeated calls keep a single timer aimed at the next boundary.
     */
    synchronized void schedule() {
        if (periodicTask != null) {
            handler.removeCallbacks(periodicTask);
        } else {
            periodicTask = () -> uploadPending();
        }
        handler.postDelayed(periodicTask, computeDelay());
    }

    private void uploadPending() {
        List<DATA> toUpload = null;
        try {
            toUpload = queryPending();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no rows, nothing is sent and no timer is set; the next log call schedules again.
        if (CollectionUtils.isEmpty(toUpload)) return;

        LOG log = encode(toUpload);
        upload(log, toUpload);
        Log.i("PeriodReportLogger", "try to upload log");
    }

    @SuppressLint("CheckResult")
    synchronized void upload(LOG log, List<DATA> uploaded) {
        // While a request is in flight, this round is dropped, and that request's doFinally
        // schedules the next one.
        if (uploading) return;
        uploading = true;

        Map<String, String> formBody = buildUploadBody(log, uploaded);
        ServiceRegistry.getApiService().postLog(getApiPath(), formBody)
                .map(new ResponseMapFunction<>())
                .doOnNext(response -> onUploadSuccess(uploaded, response))
                .doFinally(() -> onUploadFinished())
                .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
        Log.i("PeriodReportLogger", "upload log");
    }

    private void onUploadSuccess(List list, LogUploadResponse response) {
        // A non-positive hint restores 4000 ms. Rows are deleted only here, so after a failure
        // they stay in the table and are sent again.
        periodMs = response.mNextRequestPeriodInMs > 0L ? response.mNextRequestPeriodInMs : 4000L;
        dao.deleteInTx(list);
    }

    private void onUploadFinished() {
        uploading = false;
        schedule();
    }

    /**
     * At most 500 rows go into one upload; the rest wait for later rounds.
     */
    List<DATA> queryPending() {
        return dao.queryBuilder()
                .limit(500)
                .list();
    }

    public final void log(final PARAMS params) {
        handler.post(new BaseTask() {
            @Override
            protected void runTask() {
                DATA data = toData(params);
                if (data == null) return;

                dao.insert(data);
                schedule();
            }
        });
    }

    protected Map<String, String> buildUploadBody(LOG log, List<DATA> uploaded) {
        Map<String, String> formBody = new HashMap<>();
        formBody.put("log", Base64.encodeToString(MessageNano.toByteArray(log), Base64.NO_WRAP));
        return formBody;
    }

    protected abstract DATA toData(PARAMS params);

    protected abstract LOG encode(List<DATA> pendingUploads);

    protected abstract AbstractDao<DATA, Long> createDao();

    protected abstract String getApiPath();
}
