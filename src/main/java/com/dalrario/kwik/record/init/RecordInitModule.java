/*
 * Prepares recording at app start and reports device capabilities to obtain encoding settings. On
 * app creation it installs the camera sdk's logger and host, but only in the main or compatibility
 * process. After the first activity, a delayed task measures how long writing a 720x960 frame into
 * a native buffer takes, or reuses a cached measurement. It posts that time with screen, memory,
 * CPU and storage figures through CodecApi and stores the returned encode configuration.
 */
package com.dalrario.kwik.record.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.camerasdk.CameraManager;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.media.NativeLibraryLoader;
import com.dalrario.kwik.media.buffer.NativeBuffer;
import com.dalrario.kwik.media.util.MediaUtility;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.model.response.EncodeConfigResponse;
import com.dalrario.kwik.publish.encode.PublishConfigs;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.api.CodecApiProvider;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.ProcessUtils;
import com.dalrario.util.device.CpuInfo;
import com.dalrario.util.memory.DeviceMemory;
import com.dalrario.util.io.StorageStats;
import com.dalrario.util.loader.NativeLibLoader;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.utils.CameraSdkLogger;
import com.kwai.video.kscamerakit.hardware.HardwareEncodeManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class RecordInitModule extends InitModule {
    /**
     * Returns the cached per-frame time if it is positive. Otherwise it measures, caching only a
     * positive result, so a failed measurement (0) is retried on the next call.
     */
    private static long getAverageWriteTime(int width, int height) {
        long time = CachedLoginInfo.getAverageTimeOfWriteOneFrame();
        if (time <= 0) {
            // The native libraries must be loaded before NativeBuffer is used; without them
            // nothing is measured (0).
            try {
                NativeLibraryLoader.loadLibraries();
            } catch (UnsatisfiedLinkError e) {
                Log.e("RecordInitModule", "loadLibraries", e);
                return 0;
            }
            time = measureAverageWriteTime(width, height);
            Log.i("RecordInitModule", "averageTime:" + time);
            if (time > 0) {
                CachedLoginInfo.setAverageTimeOfWriteOneFrame(time);
            }
        }
        return time;
    }

    /**
     * Times 22 rounds of appending one frame into a native buffer and reading it back into a
     * bitmap, pausing 500 ms between rounds. The call therefore blocks for at least about 11
     * seconds.
     */
    private static long measureAverageWriteTime(int width, int height) {
        NativeBuffer buffer = null;
        try {
            buffer = new NativeBuffer(26, width, height, 1);
            byte[] tmp = new byte[MediaUtility.getNumberBytes(26, width, height)];
            Bitmap image = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
            long sum = 0;
            long maxTime = 0;
            // Starts high so the first successful round sets the minimum.
            long minTime = Integer.MAX_VALUE;
            int okCount = 0;
            for (int i = 0; i < 22; i++) {
                long now = SystemClock.elapsedRealtime();
                // The frame is appended with width and height in swapped order and a rotation of
                // 90, in line with the bitmap created above with swapped dimensions.
                if (!buffer.appendFrame(tmp, tmp.length, 26, height, width, 90, true, 1)) {
                    Log.e("RecordInitModule", "testAverageTimeOfWriteOneFrame addBuffer error");
                } else if (buffer.loadBitmap(0, image)) {
                    // A round covers one append and one load, so half its elapsed time is taken as
                    // the sample; for example, 30 ms elapsed gives 15.
                    long time = (SystemClock.elapsedRealtime() - now) / 2;
                    sum += time;
                    maxTime = Math.max(maxTime, time);
                    minTime = Math.min(minTime, time);
                    okCount++;
                } else {
                    Log.e("RecordInitModule", "testAverageTimeOfWriteOneFrame getBitmap error");
                }
                // Emptying the buffer each round makes every round write into the same empty
                // buffer.
                buffer.trimTo(0);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt is reported and the loop continues with the next round.
                    ErrorReporter.report(e);
                }
            }
            // Worked example: 22 successful rounds, sum 220, max 20, min 5 gives (220 - 20 - 5) / 20 = 9.
            if (okCount >= 10) {
                // average of the successful runs without the fastest and the slowest one
                return ((sum - maxTime) - minTime) / (okCount - 2);
            }
            // Reached with fewer than 10 successful rounds, which count as no measurement; the
            // threshold also keeps the divisor okCount - 2 at 8 or more.
            return 0;
        } catch (Exception e) {
            Log.e("RecordInitModule", "testAverageTimeOfWriteOneFrame", e);
            return 0;
        } finally {
            // The buffer's file is deleted on every exit path, including failures after the buffer
            // was created.
            if (buffer != null) {
                buffer.deleteFile();
            }
        }
    }

    /**
     * Reloads publish configs, reads the display size and starts an asynchronous chain. The
     * measurement runs on KwaiSchedulers.ASYNC because of subscribeOn; the chain then sends the
     * request, unwraps the ApiResponse, and saves on success or logs on error. The method returns
     * before the chain finishes.
     */
    static void reportEncodeConfig() {
        PublishConfigs.reload();
        Map<String, String> configureInfo = new HashMap<>();
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = ((WindowManager) Activities.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics, available from API 17, gives the full display including system bar
            // areas; older versions fall back to getMetrics.
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        // The returned instance is not used; the call is made here on the calling thread, before
        // work moves to the async scheduler.
        HardwareEncodeManager.getInstance();
        Observable.fromCallable(() -> measureWriteTimeOf720p()).flatMap(averageWriteTime -> requestEncodeConfig(metrics, averageWriteTime)).subscribeOn(KwaiSchedulers.ASYNC).map(new ResponseMapFunction<>()).subscribe(response -> onEncodeConfigLoaded(response), throwable -> onEncodeConfigError(throwable));
        for (Map.Entry<String, String> entry : configureInfo.entrySet()) {
            Log.v("EncodeConfig", (entry.getKey()) + " " + (entry.getValue()));
        }
    }

    private static Long measureWriteTimeOf720p() {
        // Measured at 720 wide by 960 high; the result is sent as writeFrameTimeOf720p.
        return Long.valueOf(getAverageWriteTime(720, 960));
    }

    private static ObservableSource<ApiResponse<EncodeConfigResponse>> requestEncodeConfig(DisplayMetrics metrics, Long averageWriteTime) {
        // Memory and storage values are shifted right by 20, that is, divided by 1,048,576; for
        // example, 4,294,967,296 becomes 4096. Storage is read for the data directory.
        return CodecApiProvider.getCodecApi().reportCodecInfo(metrics.widthPixels, metrics.heightPixels, Build.VERSION.SDK_INT, DeviceMemory.getTotalRam() >> 20, DeviceMemory.getAvailableRam() >> 20, CpuInfo.getCoreCount(), (int) CpuInfo.getFrequency(), StorageStats.getTotalBytes2(Environment.getDataDirectory().getPath()) >> 20, StorageStats.getAvailableBytes2(Environment.getDataDirectory().getPath()) >> 20, averageWriteTime.longValue());
    }

    private static void onEncodeConfigLoaded(EncodeConfigResponse response) {
        AppConfigStore.saveEncodeConfigs(response);
        PublishConfigs.updateFromResponse(response);
    }

    private static void onEncodeConfigError(Throwable throwable) {
        // Failures are only logged; nothing is saved or applied.
        Log.e("RecordInitModule", "error", throwable);
    }

    private static boolean isCompatibilityProcess() {
        String name = ProcessUtils.getProcessName();
        // Matches when the process name ends with the formatted compatibility_process string; an
        // empty name never matches.
        return !TextUtils.isEmpty(name) && name.endsWith(ResourceUtils.getFormattedString(R.string.compatibility_process, new Object[0]));
    }

    private static void initCameraSdk() {
        // Other processes skip this, leaving the camera sdk without this logger or host there.
        if (ProcessUtils.isMainProcess() || isCompatibilityProcess()) {
            CameraSdkLogger.setLogger(message -> logCameraSdkMessage(message));
            CameraManager.setHost(new CameraManager.CameraHost() {
                // Loaded on the first getApiVersion call and then kept for the host's lifetime.
                AppConfigResponse.DeviceConfig deviceConfig;

                @Override
                public Context getContext() {
                    return Activities.getContext();
                }

                @Override
                public File getFilesDir() {
                    return AppDirectories.getFilesDir();
                }

                @Override
                public CameraApiVersion getApiVersion() {
                    if (this.deviceConfig == null) {
                        this.deviceConfig = AppConfigStore.getDeviceConfig();
                    }
                    // A configured 1 selects Camera1, 2 selects Camera2, and any other value maps
                    // to kAndroidCameraAuto.
                    switch (this.deviceConfig.mCameraApiVer) {
                        case 1:
                            return CameraApiVersion.kAndroidCamera1;
                        case 2:
                            return CameraApiVersion.kAndroidCamera2;
                        default:
                            return CameraApiVersion.kAndroidCameraAuto;
                    }
                }

                @Override
                public boolean isLogEnabled() {
                    return true;
                }

                @Override
                public boolean isPreviewEnabled() {
                    return false;
                }

                @Override
                public String getDeviceModel() {
                    return null;
                }

                @Override
                public String getDeviceId() {
                    return null;
                }

                @Override
                public String getAppVersion() {
                    return null;
                }

                @Override
                public String getCachePath() {
                    return null;
                }
            });
        }
    }

    private static void logCameraSdkMessage(String message) {
        NativeLibLoader.log(message);
    }

    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        initCameraSdk();
    }

    @Override
    public void onFirstActivityCreated(Activity activity) {
        super.onFirstActivityCreated(activity);
        // Reporting is deferred until after the first activity is created instead of running
        // inside it.
        runAfterShortDelay(RecordInitModule::reportEncodeConfig);
    }
}
