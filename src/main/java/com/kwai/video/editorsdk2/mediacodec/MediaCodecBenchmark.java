/*
 * Measures video decoding and hardware encoding at four portrait sizes (4K, 1080, 720 and 540) by
 * copying a bundled H.264 asset to a temporary path and handing it to native check routines. The
 * fast entry points probe sizes from largest to smallest and stop at the first that passes,
 * copying that result to every smaller size. The full benchmark runs every size and records
 * speeds, decoder counts and a suggested decode type. Encode tests first detect whether the
 * encoder accepts 2-aligned sizes or needs 16-aligned ones, and that alignment chooses the encode
 * dimensions. Multi-job checks run each decode or encode job on its own thread, join them with a
 * latch and merge per-thread progress into one minimum.
 */
package com.kwai.video.editorsdk2.mediacodec;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * MediaCodec测速工具
 */
@Deprecated
public class MediaCodecBenchmark {
    private static final String TAG = "MediaCodecBenchmark";

    /**
     * Every caller in this class treats progress as 0 to 1 and maps each sub-step's range into a
     * slice of its parent's range before forwarding it.
     */
    public interface OnProgressListener {
        void onProgress(float progress);
    }


    /**
     * Runs the fast encode pass and then the fast decode pass, and merges them per size. Encode
     * support comes from the encode pass, while every decode flag and the suggested type come from
     * the decode pass. Speeds and decoder counts are not set. With a null context it returns an
     * empty result before either pass starts.
     */
    public static MediaCodecBenchmarkResult runFastBenchmark(MediaCodecBenchmarkParams params) {
        BenchmarkResultImpl result = new BenchmarkResultImpl();
        if (params.context == null) {
            return result;
        }

        MediaCodecBenchmarkResult encodeResult = runFastEncodeBenchmark(params);
        MediaCodecBenchmarkResult decodeResult = runFastDecodeBenchmark(params);

        // encodeAlignment comes only from the encode pass, which leaves it unset below API 18 or
        // when no alignment is accepted.
        result.encodeAlignment = encodeResult.getEncodeAlignment();
        result.result4k = combineResults(encodeResult.get4kResult(), decodeResult.get4kResult());
        result.result1080 = combineResults(encodeResult.get1080Result(), decodeResult.get1080Result());
        result.result720 = combineResults(encodeResult.get720Result(), decodeResult.get720Result());
        result.result540 = combineResults(encodeResult.get540Result(), decodeResult.get540Result());

        return result;
    }

    /**
     * Builds a fresh size result instead of changing either input, so an object that the fast
     * passes share across several sizes is left as it was.
     */
    private static BenchmarkSizeResultImpl combineResults(MediaCodecBenchmarkSizeResult encodeResult, MediaCodecBenchmarkSizeResult decodeResult) {
        BenchmarkSizeResultImpl result = new BenchmarkSizeResultImpl();
        result.supportEncode = encodeResult.isSupportEncode();
        result.supportDecode = decodeResult.isSupportDecode();
        result.supportMcsDecode = decodeResult.isSupportMcsDecode();
        result.supportMcbbDecode = decodeResult.isSupportMcbbDecode();
        result.suggestDecodeType = decodeResult.getSuggestDecodeType();
        return result;
    }

    /**
     * Returns an empty result below API 18 or without a context. Alignment detection runs with no
     * progress listener, and if neither alignment is accepted, no size is tested. The first size
     * that encodes is also stored for every smaller size. For example, when 1080 passes, 720 and
     * 540 point to that same object and are never tested.
     */
    public static MediaCodecBenchmarkResult runFastEncodeBenchmark(MediaCodecBenchmarkParams params) {
        BenchmarkResultImpl result = new BenchmarkResultImpl();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return result;
        }
        if (params.context == null) {
            return result;
        }
        // detect alignment first
        AlignmentMode alignmentMode = detectAlignment(null);
        if (alignmentMode == null) {
            return result;
        }
        result.encodeAlignment = alignmentMode.alignment;
        // benchmark 4k
        if (params.test4k) {
            result.result4k = benchmarkEncode(params.context, alignmentMode, SizeMode.K_4K);
            if (result.result4k.isSupportEncode()) {
                result.result1080 = result.result4k;
                result.result720 = result.result4k;
                result.result540 = result.result4k;
                return result;
            }
        }
        // benchmark 1080
        result.result1080 = benchmarkEncode(params.context, alignmentMode, SizeMode.K_1080);
        if (result.result1080.isSupportEncode()) {
            result.result720 = result.result1080;
            result.result540 = result.result1080;
            return result;
        }
        // benchmark 720
        result.result720 = benchmarkEncode(params.context, alignmentMode, SizeMode.K_720);
        if (result.result720.isSupportEncode()) {
            result.result540 = result.result720;
            return result;
        }
        // benchmark 540
        result.result540 = benchmarkEncode(params.context, alignmentMode, SizeMode.K_540);
        return result;
    }

    /**
     * Mirrors runFastEncodeBenchmark for decoding but needs no alignment detection, since
     * benchmarkDecode takes no dimensions.
     */
    public static MediaCodecBenchmarkResult runFastDecodeBenchmark(MediaCodecBenchmarkParams params) {
        BenchmarkResultImpl result = new BenchmarkResultImpl();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return result;
        }
        if (params.context == null) {
            return result;
        }
        // benchmark 4k decoder
        if (params.test4k) {
            result.result4k = benchmarkDecode(params.context, SizeMode.K_4K);
            if (result.result4k.isSupportDecode()) {
                result.result1080 = result.result4k;
                result.result720 = result.result4k;
                result.result540 = result.result4k;
                return result;
            }
        }
        // benchmark 1080 decoder
        result.result1080 = benchmarkDecode(params.context, SizeMode.K_1080);
        if (result.result1080.isSupportDecode()) {
            result.result720 = result.result1080;
            result.result540 = result.result1080;
            return result;
        }
        // benchmark 720 decoder
        result.result720 = benchmarkDecode(params.context, SizeMode.K_720);
        if (result.result720.isSupportDecode()) {
            result.result540 = result.result720;
            return result;
        }
        // benchmark 540 decoder
        result.result540 = benchmarkDecode(params.context, SizeMode.K_540);
        return result;
    }

    /**
     * Copies the asset for the size to a native-supplied path, runs one decode check with each
     * decode type, and deletes the file on both exit paths. It passes factors 0.2 and 5, where the
     * full benchmark passes 1.0 and 5.
     */
    private static BenchmarkSizeResultImpl benchmarkDecode(Context context, SizeMode resolution) {
        BenchmarkSizeResultImpl result = new BenchmarkSizeResultImpl();
        String videoPath = createTestVideoPathNative();
        if (!copyAssetForMode(context, videoPath, resolution)) {
            deleteTestVideo(videoPath);
            return result;
        }

        CheckResult mcsResult = runDecodeCheck(videoPath, MediaCodecDecodeType.K_MCS, 0.2, 5, null);
        CheckResult mcbbResult = runDecodeCheck(videoPath, MediaCodecDecodeType.K_MCBB, 0.2, 5, null);

        result.supportDecode = mcsResult.success || mcbbResult.success;
        result.supportMcsDecode = mcsResult.success;
        result.supportMcbbDecode = mcbbResult.success;

        // The suggested type is set only when at least one type decodes. On equal values the
        // strict comparison picks K_MCBB; for example, 30.0 versus 30.0 gives K_MCBB.
        if (result.supportDecode) {
            //set suggestDecodeType
            result.suggestDecodeType = mcsResult.value > mcbbResult.value ? MediaCodecDecodeType.K_MCS : MediaCodecDecodeType.K_MCBB;
        }
        deleteTestVideo(videoPath);
        return result;
    }

    /**
     * Runs one decode thread and one encode thread together on the copied asset. Encode support is
     * reported only when the encoder is accepted and the decode also succeeds. A 4K request is
     * encoded at the 1080 aligned size, for example 1078 by 1918 under 2-alignment, so only the
     * decode side uses the 4K asset.
     */
    private static BenchmarkSizeResultImpl benchmarkEncode(Context context, AlignmentMode alignment, SizeMode resolution) {
        BenchmarkSizeResultImpl result = new BenchmarkSizeResultImpl();
        if (alignment == null) {
            return result;
        }
        String videoPath = createTestVideoPathNative();
        if (!copyAssetForMode(context, videoPath, resolution)) {
            deleteTestVideo(videoPath);
            return result;
        }

        // The positional arguments are one decode job and one encode job, decode end factor 5,
        // encoder scale factor 5 and decode start factor 0.2. That start factor is also handed to
        // the encode task as its quality factor.
        CheckResult checkResult = runMultiThreadCheck(videoPath,
                getAlignedWidth(alignment, resolution == SizeMode.K_4K ? SizeMode.K_1080 : resolution),
                getAlignedHeight(alignment, resolution == SizeMode.K_4K ? SizeMode.K_1080 : resolution),
                MediaCodecDecodeType.K_MCS, 1, 1, 5, 5, 0.2, null);
        result.supportEncode = checkResult.encodeSupported && checkResult.success;
        deleteTestVideo(videoPath);
        return result;
    }


    /**
     * Runs the full benchmark and always calls the listener with 0 first and 1 last, including on
     * the early returns below API 18 or with no context. Unlike the fast passes, every size is
     * measured even when a larger one passes. A failed alignment detection does not stop the run:
     * decoding is still measured, and encoding is skipped inside benchmarkSize.
     */
    public static MediaCodecBenchmarkResult runBenchmark(MediaCodecBenchmarkParams params,
                                                         final OnProgressListener progressListener) {
        if (progressListener != null) {
            progressListener.onProgress(0);
        }
        BenchmarkResultImpl result = new BenchmarkResultImpl();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (progressListener != null) {
                progressListener.onProgress(1);
            }
            return result;
        }
        if (params.context == null) {
            if (progressListener != null) {
                progressListener.onProgress(1);
            }
            return result;
        }
        // detect alignment first
        OnProgressListener alignmentProgress = new OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                if (progressListener != null) {
                    progressListener.onProgress(progress * 0.05f);
                }
            }
        };
        AlignmentMode alignmentMode = detectAlignment(alignmentProgress);
        // A null alignment leaves encodeAlignment unassigned but is still passed on, and
        // benchmarkSize uses it to skip encoding.
        if (alignmentMode != null) {
            result.encodeAlignment = alignmentMode.alignment;
        }

        // benchmark 4k
        if (params.test4k) {
            OnProgressListener progress4k = new OnProgressListener() {
                @Override
                public void onProgress(float progress) {
                    if (progressListener != null) {
                        progressListener.onProgress(progress * 0.35f + 0.05f);
                    }
                }
            };
            result.result4k = benchmarkSize(params.context, alignmentMode, SizeMode.K_4K, progress4k);
        }

        OnProgressListener progress1080 = new OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                if (progressListener != null) {
                    // For example, 1080 stage progress of 0.5 is reported as 0.5 * 0.25 + 0.4 =
                    // 0.525.
                    progressListener.onProgress(progress * 0.25f + 0.4f);
                }
            }
        };
        // benchmark 1080 p
        result.result1080 = benchmarkSize(params.context, alignmentMode, SizeMode.K_1080, progress1080);

        OnProgressListener progress720 = new OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                if (progressListener != null) {
                    progressListener.onProgress(progress * 0.2f + 0.65f);
                }
            }
        };
        // benchmark 720 p
        result.result720 = benchmarkSize(params.context, alignmentMode, SizeMode.K_720, progress720);

        OnProgressListener progress540 = new OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                if (progressListener != null) {
                    progressListener.onProgress(progress * 0.15f + 0.85f);
                }
            }
        };
        // benchmark 540 p
        result.result540 = benchmarkSize(params.context, alignmentMode, SizeMode.K_540, progress540);

        if (progressListener != null) {
            progressListener.onProgress(1);
        }
        return result;
    }

    /**
     * Measures one size fully: each decode type alone, then two decoders at once with the
     * suggested type, then one decode alongside one encode when an alignment is known. Within the
     * size, progress slices are 0.2 to 0.4 for the first decode type, 0.4 to 0.6 for the second,
     * 0.6 to 0.7 for the two-decoder run and 0.7 to 1 for encoding, ending with an explicit 1.
     */
    private static MediaCodecBenchmarkSizeResult benchmarkSize(Context context, AlignmentMode alignment, SizeMode resolution, OnProgressListener progressListener) {
        BenchmarkSizeResultImpl result = new BenchmarkSizeResultImpl();
        String videoPath = createTestVideoPathNative();
        // On a copy failure the freshly constructed result is returned, and no progress is
        // reported for this size.
        if (!copyAssetFile(context, resolution, videoPath)) {
            return result;
        }

        // 解码
        // mcs
        OnProgressListener mcsProgress = new OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                if (progressListener != null) {
                    progressListener.onProgress(progress * 0.2f + 0.2f);
                }
            }
        };
        CheckResult mcsResult = runDecodeCheck(videoPath, MediaCodecDecodeType.K_MCS, 1.0, 5, mcsProgress);
        result.supportMcsDecode = mcsResult.success;
        if (result.supportMcsDecode) {
            result.mcsDecodeSpeed = mcsResult.value;
            // One working decoder sets the count to 1. The two-decoder run below may raise it to
            // 2, and nothing here tests more than two.
            result.maxDecoderNumber = 1;
            result.supportDecode = true;
        }
        // mcbb
        OnProgressListener mcbbProgress = new OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                if (progressListener != null) {
                    progressListener.onProgress(progress * 0.2f + 0.4f);
                }
            }
        };
        CheckResult mcbbResult = runDecodeCheck(videoPath, MediaCodecDecodeType.K_MCBB, 1.0, 5, mcbbProgress);
        result.supportMcbbDecode = mcbbResult.success;
        if (result.supportMcbbDecode) {
            result.mcbbDecodeSpeed = mcbbResult.value;
            result.maxDecoderNumber = 1;
            result.supportDecode = true;
        }
        if (result.supportMcsDecode || result.supportMcbbDecode) {
            // The suggested type is the only working type, or the faster one when both work, with
            // ties going to K_MCS; for example, 40.0 versus 40.0 picks K_MCS.
            OnProgressListener multiDecodeProgress = new OnProgressListener() {
                @Override
                public void onProgress(float progress) {
                    if (progressListener != null) {
                        progressListener.onProgress(progress * 0.1f + 0.6f);
                    }
                }
            };
            // benchmark max decoder number
            result.suggestDecodeType = result.supportMcsDecode && !result.supportMcbbDecode ? MediaCodecDecodeType.K_MCS :
                    !result.supportMcsDecode && result.supportMcbbDecode ? MediaCodecDecodeType.K_MCBB :
                            result.mcsDecodeSpeed >= result.mcbbDecodeSpeed ? MediaCodecDecodeType.K_MCS : MediaCodecDecodeType.K_MCBB;
            // With two decode jobs and no encode job, success requires both decodes to succeed.
            // The merged encode fields stay at their initial true and 0 and are not read here.
            CheckResult m2Result = runMultiThreadCheck(videoPath, 0, 0, result.suggestDecodeType, 2, 0, 5, 0, 0.5, multiDecodeProgress);
            if (m2Result.success) {
                result.maxDecoderNumber = 2;
            }
        }

        // 编码
        if (alignment != null) {
            OnProgressListener encodeProgress = new OnProgressListener() {
                @Override
                public void onProgress(float progress) {
                    if (progressListener != null) {
                        progressListener.onProgress(progress * 0.3f + 0.7f);
                    }
                }
            };
            // Like benchmarkEncode, this encodes at the 1080 aligned size for a 4K request, but
            // passes decode start factor 1 instead of 0.2. The recorded encode speed is the
            // minimum across encode threads, which here is the single one.
            CheckResult encResult = runMultiThreadCheck(videoPath, getAlignedWidth(alignment, resolution == SizeMode.K_4K ? SizeMode.K_1080 : resolution),
                    getAlignedHeight(alignment, resolution == SizeMode.K_4K ? SizeMode.K_1080 : resolution),
                    MediaCodecDecodeType.K_MCS, 1, 1, 5, 5, 1, encodeProgress);
            result.supportEncode = encResult.encodeSupported && encResult.success;
            if (result.supportEncode) {
                result.encodeSpeed = encResult.encodeValue;
            }
        }
        // The temporary copy is removed only after every check on this size has used it.
        deleteTestVideo(videoPath);

        if (progressListener != null) {
            progressListener.onProgress(1);
        }
        return result;
    }

    /**
     * Sizes listed from largest to smallest, the order the fast cascades walk them.
     */
    private enum SizeMode {
        K_4K,
        K_1080,
        K_720,
        K_540,
    }

    /**
     * The alignment the encoder was found to accept; its value is what callers store as
     * encodeAlignment.
     */
    private enum AlignmentMode {
        K_2_ALIGNMENT(2),
        K_16_ALIGNMENT(16);

        private int alignment;

        AlignmentMode(int alignment) {
            this.alignment = alignment;
        }
    }

    /**
     * An empty path or a missing file is ignored, and the result of delete is not checked.
     */
    private static void deleteTestVideo(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            File f = new File(videoPath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Reorders the arguments for copyAssetFile; a false result stops the fast tests for that size.
     */
    private static boolean copyAssetForMode(Context context, String fullPath, SizeMode resolution) {
        return copyAssetFile(context, resolution, fullPath);
    }

    /**
     * Probes the encoder first at 538 by 958, which are even but not multiples of 16. It then
     * falls back to 544 by 960, both multiples of 16. Null means neither probe was accepted. The
     * same listener receives both probes in turn.
     */
    private static AlignmentMode detectAlignment(OnProgressListener progressListener) {
        // {538, 958} 2 alignment
        // {544, 960} 16 alignment
        CheckResult checkResult = runHwEncodeCheck(538, 958, 5, 1, progressListener);
        if (checkResult.encodeSupported) {
            return AlignmentMode.K_2_ALIGNMENT;
        } else {
            checkResult = runHwEncodeCheck(544, 960, 5, 1, progressListener);
            if (checkResult.encodeSupported) {
                return AlignmentMode.K_16_ALIGNMENT;
            } else {
                return null;
            }
        }
    }

    /**
     * 2-aligned widths are 2 below the nominal width (2160, 1080, 720, 540). 16-aligned widths are
     * multiples of 16 near it: 2160, 1072, 720 and 544. Any size not matched earlier falls to the
     * last branch, which is the 540 value.
     */
    private static int getAlignedWidth(AlignmentMode alignment, SizeMode resolution) {
        if (alignment == AlignmentMode.K_2_ALIGNMENT) {
            return resolution == SizeMode.K_4K ? 2158 : resolution == SizeMode.K_1080 ? 1078 : resolution == SizeMode.K_720 ? 718 : 538;
        } else {
            return resolution == SizeMode.K_4K ? 2160 : resolution == SizeMode.K_1080 ? 1072 : resolution == SizeMode.K_720 ? 720 : 544;
        }
    }

    /**
     * Heights follow the same pattern: 3838, 1918, 1278 and 958 for 2-alignment, and 3840, 1920,
     * 1280 and 960, all multiples of 16, otherwise.
     */
    private static int getAlignedHeight(AlignmentMode alignment, SizeMode resolution) {
        if (alignment == AlignmentMode.K_2_ALIGNMENT) {
            return resolution == SizeMode.K_4K ? 3838 : resolution == SizeMode.K_1080 ? 1918 : resolution == SizeMode.K_720 ? 1278 : 958;
        } else {
            return resolution == SizeMode.K_4K ? 3840 : resolution == SizeMode.K_1080 ? 1920 : resolution == SizeMode.K_720 ? 1280 : 960;
        }
    }

    /**
     * Each size maps to its own bundled asset name. Any exception from the copy is logged and
     * turned into false, so callers only see a boolean.
     */
    private static boolean copyAssetFile(Context context, SizeMode resolution, String path) {
        try {
            if (resolution == SizeMode.K_4K) {
                MediaCodecUtils.copyAsset(context.getAssets(), "h264_4k.mp4", path);
            } else if (resolution == SizeMode.K_1080) {
                MediaCodecUtils.copyAsset(context.getAssets(), "h264_1080.mp4", path);
            } else if (resolution == SizeMode.K_720) {
                MediaCodecUtils.copyAsset(context.getAssets(), "h264_720.mp4", path);
            } else if (resolution == SizeMode.K_540) {
                MediaCodecUtils.copyAsset(context.getAssets(), "h264_540.mp4", path);
            }
            return true;
        } catch (Exception e) {
            EditorSdkLogger.e(TAG, "Copy asset file failed: ", e);
            return false;
        }
    }

    /**
     * success and value come from decode checks, and encodeSupported and encodeValue from encode
     * checks. secondaryValue is filled by runDecodeCheck but is not copied across threads by
     * DecodeTask.
     */
    private static class CheckResult {
        boolean success;
        double value;
        boolean encodeSupported;
        double encodeValue;
        double secondaryValue;
    }

    /**
     * Runs one decode check on its own thread and writes into the CheckResult slot it was given.
     * countDown comes after the writes, so a thread returning from await sees them.
     */
    private static class DecodeTask implements Runnable {
        private CheckResult output;
        private String path;
        private double startFactor;
        private double endFactor;
        private MediaCodecDecodeType decodeType;
        private CountDownLatch latch;
        private OnProgressListener listener;

        DecodeTask(CheckResult output, String path, double startFactor, double endFactor, MediaCodecDecodeType decodeType, CountDownLatch latch, OnProgressListener listener) {
            this.output = output;
            this.path = path;
            this.latch = latch;
            this.decodeType = decodeType;
            this.endFactor = endFactor;
            this.listener = listener;
            this.startFactor = startFactor;
        }

        @Override
        public void run() {
            CheckResult result = runDecodeCheck(path, decodeType, startFactor, endFactor, listener);
            this.output.success = result.success;
            this.output.value = result.value;
            latch.countDown();
        }
    }

    /**
     * The encode counterpart of DecodeTask; it copies only encodeSupported and encodeValue into
     * its slot before counting down.
     */
    private static class HwEncodeTask implements Runnable {
        private CheckResult result;
        private int width;
        private int height;
        private double scaleFactor;
        private double qualityFactor;
        private CountDownLatch latch;
        private OnProgressListener listener;

        HwEncodeTask(CheckResult output, int width, int height, double scaleFactor, double qualityFactor, CountDownLatch latch, OnProgressListener listener) {
            this.result = output;
            this.width = width;
            this.height = height;
            this.scaleFactor = scaleFactor;
            this.qualityFactor = qualityFactor;
            this.latch = latch;
            this.listener = listener;
        }

        @Override
        public void run() {
            CheckResult encResult = runHwEncodeCheck(this.width, this.height, this.scaleFactor, this.qualityFactor, this.listener);
            this.result.encodeSupported = encResult.encodeSupported;
            this.result.encodeValue = encResult.encodeValue;
            latch.countDown();
        }
    }

    /**
     * Tags each thread's progress with its slot index so the aggregator knows which entry to
     * update.
     */
    private static class ThreadProgressListener implements OnProgressListener {
        private int index;
        private ProgressAggregator aggregator;

        ThreadProgressListener(int index, ProgressAggregator aggregator) {
            this.index = index;
            this.aggregator = aggregator;
        }

        @Override
        public void onProgress(float progress) {
            this.aggregator.updateProgress(this.index, progress);
        }
    }

    /**
     * Reports the minimum progress over all threads, meaning the slowest one, and only when that
     * minimum changes. The stored minimum starts at 0, so nothing is forwarded until every thread
     * has reported above 0. For example, with two threads at 0.3 and 0, updating the second to 0.1
     * forwards 0.1.
     */
    private static class ProgressAggregator {
        private float[] values;
        private float minimum;
        private OnProgressListener listener;

        ProgressAggregator(int number, OnProgressListener listener) {
            this.values = new float[number];
            this.listener = listener;
        }

        public void updateProgress(int index, float progress) {
            this.values[index] = progress;
            // Float.MAX_VALUE seeds the scan so that the first stored value always becomes the
            // running minimum.
            float minimum = Float.MAX_VALUE;
            for (float v : this.values) {
                minimum = Math.min(minimum, v);
            }
            if (minimum != this.minimum) {
                this.minimum = minimum;
                if (listener != null) {
                    listener.onProgress(minimum);
                }
            }
        }
    }

    /**
     * Uses single-element arrays as out-parameters for the main and secondary values; success is
     * the native return value.
     */
    private static CheckResult runDecodeCheck(String path, MediaCodecDecodeType decodeType, double startFactor, double endFactor, OnProgressListener listener) {
        CheckResult result = new CheckResult();
        double[] value = new double[1];
        double[] secondaryValue = new double[1];
        result.success = checkVideoDecodeNative(path, decodeType.getValue(), startFactor, endFactor, value, secondaryValue, listener);
        result.value = value[0];
        result.secondaryValue = secondaryValue[0];
        return result;
    }

    /**
     * Starts decodeNum decode threads in slots 0 to decodeNum-1 and encNum encode threads after
     * them, waits on a latch sized to their total, then merges. Decode success is the AND over
     * decode slots, and value is their minimum. Encode support and encodeValue are merged the same
     * way over encode slots. With no jobs of a kind, its flag stays true and its value 0; for
     * example, decodeNum 2 with encNum 0 gives encodeSupported true.
     */
    private static CheckResult runMultiThreadCheck(String path, int encWidth, int encHeight, MediaCodecDecodeType decodeType, int decodeNum, int encNum,
                                                   double decodeEndFactor, double encScaleFactor, double decodeStartFactor, OnProgressListener listener) {
        int opNum = decodeNum + encNum;
        CountDownLatch latch = new CountDownLatch(opNum);
        CheckResult[] threadResults = new CheckResult[decodeNum + encNum];
        ProgressAggregator aggregator = new ProgressAggregator(decodeNum + encNum, listener);

        for (int i = 0; i < decodeNum; i++) {
            threadResults[i] = new CheckResult();
            OnProgressListener p = new ThreadProgressListener(i, aggregator);
            DecodeTask task = new DecodeTask(threadResults[i], path, decodeStartFactor, decodeEndFactor, decodeType, latch, p);
            new Thread(task).start();
        }

        for (int i = decodeNum; i < opNum; i++) {
            threadResults[i] = new CheckResult();
            OnProgressListener p = new ThreadProgressListener(i, aggregator);
            HwEncodeTask task = new HwEncodeTask(threadResults[i], encWidth, encHeight, encScaleFactor, decodeStartFactor, latch, p);
            new Thread(task).start();
        }

        // If the wait is interrupted, the stack trace is printed and merging goes ahead with
        // whatever the slots hold at that point.
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        CheckResult result = new CheckResult();
        result.success = true;
        result.encodeSupported = true;
        for (int i = 0; i < decodeNum; i++) {
            // The first slot seeds the minimum, since starting from the default 0 would make every
            // minimum of non-negative values 0.
            if (i == 0) {
                result.value = threadResults[i].value;
            }
            result.success = result.success && threadResults[i].success;
            result.value = Math.min(result.value, threadResults[i].value);
        }
        for (int i = decodeNum; i < opNum; i++) {
            if (i == decodeNum) {
                result.encodeValue = threadResults[i].encodeValue;
            }
            result.encodeSupported = result.encodeSupported && threadResults[i].encodeSupported;
            result.encodeValue = Math.min(result.encodeValue, threadResults[i].encodeValue);
        }
        return result;
    }

    /**
     * The bitrate comes from the area. qualityFactor is passed in the native startFactor position
     * and scaleFactor in the endFactor position, and the measured value returns through a
     * one-element array.
     */
    private static CheckResult runHwEncodeCheck(int width, int height, double scaleFactor, double qualityFactor, OnProgressListener listener) {
        CheckResult result = new CheckResult();
        double[] value = new double[1];
        result.encodeSupported = checkVideoHWEncodeNative(width, height, getBitrateForSize(width, height), qualityFactor, scaleFactor, value, listener);
        result.encodeValue = value[0];
        return result;
    }

    /**
     * Picks a bitrate by pixel area against three thresholds. For example, 1078 * 1918 = 2067604
     * is at least 2025856 and gives 20000. 720 * 1280 = 921600 gives 10000, and 544 * 960 = 522240
     * falls through to 5000.
     */
    private static int getBitrateForSize(int width, int height) {
        int area = width * height;
        if (area >= 8198656) {
            return 40000;
        } else if (area >= 2025856) {
            return 20000;
        } else if (area >= 889856) {
            return 10000;
        } else {
            return 5000;
        }
    }

    /**
     * Returns the path that the test asset is copied to and later deleted from.
     */
    private static native String createTestVideoPathNative();

    private static native boolean checkVideoDecodeNative(String videoPath, int decodeType, double startFactor, double endFactor, double[] result,
                                                         double[] secondaryResult, OnProgressListener listener);

    private static native boolean checkVideoHWEncodeNative(int width, int height, int bitrate, double startFactor, double endFactor, double[] result, MediaCodecBenchmark.OnProgressListener listener);
}
