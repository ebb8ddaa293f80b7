package com.kwai.video.clipkit.benchmark;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.video.clipkit.ClipLogger;
import com.kwai.video.editorsdk2.benchmark.Benchmark;
import com.kwai.video.editorsdk2.benchmark.BenchmarkDecodeResult;
import com.kwai.video.editorsdk2.benchmark.BenchmarkDecodeType;
import com.kwai.video.editorsdk2.benchmark.BenchmarkParams;
import com.kwai.video.editorsdk2.benchmark.BenchmarkResult;

/**
 * Measures once per device which decoder backend plays 720p H264 fastest, and keeps the answer.
 * A run is skipped once the user has entered creation in this session, so it never competes with
 * the editor for the codecs.
 */
public class BenchmarkManager {
    private static final String TAG = "BenchmarkManager";
    private static final String PREFS = "clipkit_benchmark";
    private static final String KEY_DECODE_TYPE = "suggest_decode_type";
    private static final BenchmarkManager INSTANCE = new BenchmarkManager();

    private Context context;
    private volatile boolean creationEntered;

    private BenchmarkManager() {
    }

    public static BenchmarkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    void onCreationEntered() {
        creationEntered = true;
    }

    /**
     * Runs on the calling thread, and only when no result is kept yet.
     */
    public void startBenchmark() {
        if (context == null || creationEntered || getSuggestDecodeType() != null) {
            return;
        }
        BenchmarkParams params = new BenchmarkParams();
        params.context = context;
        params.testSizeMask = Benchmark.TEST_FLAG_SIZE_720P;
        params.testDecodeTypeMask = Benchmark.TEST_FLAG_DECODE_SW | Benchmark.TEST_FLAG_DECODE_MCS
                | Benchmark.TEST_FLAG_DECODE_MCBB;
        params.testDecodeMimeMask = Benchmark.TEST_FLAG_DECODE_H264;
        try {
            BenchmarkResult result = Benchmark.runBenchmark(params,
                    progress -> ClipLogger.logDebug(TAG, "progress " + progress));
            BenchmarkDecodeResult decode = result.getTest720Result() != null
                    ? result.getTest720Result().getH264DecodeResult() : null;
            if (decode != null) {
                prefs().edit().putString(KEY_DECODE_TYPE, decode.getSuggestDecodeType().name()).apply();
            }
        } catch (Throwable e) {
            ClipLogger.logErrorWithThrowable(TAG, "benchmark failed", e);
        }
    }

    /**
     * @return the fastest decoder backend measured, or null before a benchmark finished
     */
    public BenchmarkDecodeType getSuggestDecodeType() {
        if (context == null) {
            return null;
        }
        String name = prefs().getString(KEY_DECODE_TYPE, null);
        try {
            return name != null ? BenchmarkDecodeType.valueOf(name) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
